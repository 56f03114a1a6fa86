/*
 * Builds Spring Data MongoDB queries with an empty filter, so they match every document, and a
 * projection that includes or excludes the given field names.
 */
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
     * @param needFields 需要返回的字段
     * @param notNeedFields 不需要返回的字段
     * @return query
     */
    public static Query queryFields(String[] needFields, String[] notNeedFields){
        BasicDBObject fieldsObject = new BasicDBObject();
        DBObject dbObject = new BasicDBObject();
        // A null or empty array adds nothing. A name in both arrays ends up excluded because the
        // second loop overwrites the first; for example, need {a,b} with notNeed {b} gives
        // {a:true, b:false}.
        if(needFields!=null&&needFields.length>0) {
            for (String field : needFields) {
                fieldsObject.put(field, true);
            }
        }
        if(notNeedFields!=null&&notNeedFields.length>0) {
            for (String field : notNeedFields) {
                fieldsObject.put(field, false);
            }
        }
        return new BasicQuery(dbObject, fieldsObject);
    }

    public static Query queryFieldsIn(String[] needFields){
        return queryFields(needFields, null);
    }

    public static Query queryFieldsNotIn(String[] notNeedFields){
        return queryFields(null, notNeedFields);
    }
}
