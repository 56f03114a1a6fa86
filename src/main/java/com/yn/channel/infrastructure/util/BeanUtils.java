/*
 * Adds deep-copy helpers to Spring's bean utilities. Both helpers copy values by serializing them
 * to JSON and parsing the text back with fastjson.
 */
package com.yn.channel.infrastructure.util;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class BeanUtils extends org.springframework.beans.BeanUtils {
	public static <T> T deepClone(T source){
		// The copy is parsed into the source's runtime class, so a subclass instance comes back as
		// the same subclass.
		return (T) JSON.parseObject(JSON.toJSONString(source), source.getClass());
	}
	
	public static void deepClone(Object source, Object target) {
		Class<?> targetClass = target.getClass();
		Class<?> sourceClass = source.getClass();
		Method[] targetMethods = targetClass.getDeclaredMethods();
		Method[] sourceMethods = sourceClass.getDeclaredMethods();
		Map<String, Method> sourceGetters = new HashMap<>();
		for (Method m : sourceMethods) {
			if(m.getName().startsWith("get")) {
				sourceGetters.put(m.getName(), m);
			}
		}
		for (Method targetMethod : targetMethods) {
			String targetMethodName = targetMethod.getName();
			if (targetMethodName.startsWith("set")) {
				// 匹配的源get方法
				Method sourceMethod = sourceGetters.get(targetMethodName.replaceFirst("set", "get"));
				if (sourceMethod != null) {
					try {
						Type[] types = targetMethod.getGenericParameterTypes();
						if(types == null || types.length <= 0) {
							targetMethod.invoke(target);
							continue;
						}
						Object sourceValue = sourceMethod.invoke(source);
						// Parsing into the setter's generic parameter type rebuilds typed values
						// such as a List<String> rather than raw JSON structures.
						Object targetValue = JSON.parseObject(JSON.toJSONString(sourceValue), types[0]);
						targetMethod.invoke(target, targetValue);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
