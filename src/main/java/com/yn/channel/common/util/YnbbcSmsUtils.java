/*
 * Calls a remote SMS service over HTTP to send a verification code, check it, remove it, or send a
 * free-text message. The base address comes from the sms.http system property, with a fixed
 * fallback, and every request carries the same system name. Each call builds its own OkHttpClient
 * and runs synchronously. A non-2xx status or an I/O failure becomes YnacErrorException with code
 * YNAC_202001.
 */
package com.yn.channel.common.util;

import com.alibaba.fastjson.JSON;
import com.yn.supplier.external.api.exception.YnacError;
import com.yn.supplier.external.api.exception.YnacErrorException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Description:短信网络请求工具类
 *
 */

public class YnbbcSmsUtils {

    /**
     * Read once when the class loads, so the property must be set before first use.
     */
    private static final String SMS_HTTP = System.getProperty("sms.http", "http://203.0.113.10:7201");

    /**
     * Sends the mobile, code and system name as GET query parameters and reads the body as a
     * boolean. Boolean.valueOf gives true only for the text true in any case, so any other body,
     * such as a JSON object, counts as a failed check.
     */
    public static Boolean checkSmsVCode(String mobile, String verificationCode){
        OkHttpClient client = new OkHttpClient();

        HttpUrl url = HttpUrl.parse(SMS_HTTP + "/sms/check").newBuilder()
                .addQueryParameter("mobile", mobile)
                .addQueryParameter("verificationCode", verificationCode)
                .addQueryParameter("system", getSystemName())
                .build();

        Request request = new Request.Builder()
                .url(url)
                .build();

        String json = null;
        // try-with-resources closes the response and its body on every path, including after a
        // non-2xx status.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()){
                throw new YnacErrorException(YnacError.YNAC_202001, response.toString());
            }
            json = response.body().string();
        } catch (IOException e){
            throw new YnacErrorException(YnacError.YNAC_202001);
        }
        return Boolean.valueOf(json);
    }


    /**
     * Posts the mobile, content and system name as a JSON object. Only the status is checked; the
     * body is not read.
     */
    public static void sendSms(String mobile, String content){
        OkHttpClient client = new OkHttpClient();

        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");

        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("content", content);
        map.put("system", getSystemName());

        String postBody = JSON.toJSONString(map);

        Request request = new Request.Builder()
                .url(SMS_HTTP + "/sms/send")
                .post(RequestBody.create(MEDIA_TYPE_JSON, postBody))
                .build();

        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()){
                throw new YnacErrorException(YnacError.YNAC_202001);
            }
        } catch (IOException e){
            throw new YnacErrorException(YnacError.YNAC_202001);
        }
    }

    /**
     * Asks the service by GET to send a code to the mobile and returns the raw body text without
     * parsing it.
     */
    public static String sendSmsVcode(String mobile){
        OkHttpClient client = new OkHttpClient();

        HttpUrl url = HttpUrl.parse(SMS_HTTP + "/sms/send_vc").newBuilder()
                .addQueryParameter("mobile", mobile)
                .addQueryParameter("system", getSystemName())
                .build();

        Request request = new Request.Builder()
                .url(url)
                .build();

        String json = null;
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()){
                throw new YnacErrorException(YnacError.YNAC_202001, response.toString());
            }
            json = response.body().string();
        } catch (IOException e){
            throw new YnacErrorException(YnacError.YNAC_202001);
        }
        return json;
    }

    /**
     * Posts the mobile and system name as JSON to the remove endpoint. Only the status is checked.
     */
    public static void removeSmsVcode(String mobile){
        OkHttpClient client = new OkHttpClient();

        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");

        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("system", getSystemName());

        String postBody = JSON.toJSONString(map);

        Request request = new Request.Builder()
                .url(SMS_HTTP + "/sms/remove")
                .post(RequestBody.create(MEDIA_TYPE_JSON, postBody))
                .build();

        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()){
                throw new YnacErrorException(YnacError.YNAC_202001);
            }
        } catch (IOException e) {
            throw new YnacErrorException(YnacError.YNAC_202001);
        }
    }



    /**
     * Fixed name sent as the system field in every request.
     */
    private static String getSystemName() {
        return "goodnight";
    }

    public static void main(String[] args) {

        sendSmsVcode("13800000000");

    }


}
