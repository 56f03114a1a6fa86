package com.yn.channel.infrastructure.util;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class BeanUtils extends org.springframework.beans.BeanUtils {
	public static <T> T deepClone(T source){
		return (T) JSON.parseObject(JSON.toJSONString(source), source.getClass());
	}
	
	public static void deepClone(Object source, Object target) {
		Class<?> targetClass = target.getClass();
		Class<?> sourceClass = source.getClass();
		Method[] methods = targetClass.getDeclaredMethods();
		Method[] ms = sourceClass.getDeclaredMethods();
		Map<String, Method> map = new HashMap<>();
		for (Method m : ms) {
			if(m.getName().startsWith("get")) {
				map.put(m.getName(), m);
			}
		}
		for (Method targetMethod : methods) {
			String targetMethodName = targetMethod.getName();
			if (targetMethodName.startsWith("set")) {
				// 匹配的源get方法
				Method sourceMethod = map.get(targetMethodName.replaceFirst("set", "get"));
				if (sourceMethod != null) {
					try {
						Type[] types = targetMethod.getGenericParameterTypes();
						if(types == null || types.length <= 0) {
							targetMethod.invoke(target);
							continue;
						}
						Object oSource = sourceMethod.invoke(source);
						Object o = JSON.parseObject(JSON.toJSONString(oSource), types[0]);
						targetMethod.invoke(target, o);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
