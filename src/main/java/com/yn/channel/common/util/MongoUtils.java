package com.yn.channel.common.util;

import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import org.springframework.data.mongodb.core.query.BasicQuery;
import org.springframework.data.mongodb.core.query.Query;

/**
 * Description: Mongodb 返回字段筛选工具类
 *
 */

public class MongoUtils {

    /**
     * 构造只包含/排除指定字段的查询
     *
     * @param nendFields 需要返回的字段
     * @param notNendFields 不需要返回的字段
     * @return query
     */
    public static Query queryFields(String[] nendFields, String[] notNendFields){
        BasicDBObject fieldsObject = new BasicDBObject();
        DBObject dbObject = new BasicDBObject();
        if(nendFields!=null&&nendFields.length>0) {
            for (String filed : nendFields) {
                fieldsObject.put(filed, true);
            }
        }
        if(notNendFields!=null&&notNendFields.length>0) {
            for (String filed : notNendFields) {
                fieldsObject.put(filed, false);
            }
        }
        Query query = new BasicQuery(dbObject, fieldsObject);
        return query;
    }

    public static Query queryFieldsIn(String[] nendFields){
        return queryFields(nendFields, null);
    }

    public static Query queryFieldsNotIn(String[] notNendFields){
        return queryFields(null, notNendFields);
    }
}
