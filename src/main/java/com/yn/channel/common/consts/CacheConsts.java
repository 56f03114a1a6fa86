/*
 * Cache key names for admin and user tokens. The helper methods prefix a token with its key and a
 * colon; for example, TOKEN_USER("abc") gives "TOKEN_USER:abc".
 */
package com.yn.channel.common.consts;

/**
 * Description:  缓存常量类
 *
 */

public class CacheConsts {
    //缓存key
    public static final String TOKEN_ADMIN = "TOKEN_ADMIN";
    public static final String TOKEN_USER = "TOKEN_USER";
    public static final String TOKEN_ADMIN(String token){
        return TOKEN_ADMIN + ":" + token;
    }
    public static final String TOKEN_USER(String token) {
        return TOKEN_USER + ":" + token;
    }
}
