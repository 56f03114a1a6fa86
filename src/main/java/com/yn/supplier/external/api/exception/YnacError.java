/*
 * Enumerates business error codes, each pairing a numeric code string with a message that
 * YnacErrorException joins into its own message.
 */
package com.yn.supplier.external.api.exception;

/**
 * Description: 错误码
 *
 */

public enum YnacError {

    YNAC_202001("202001", "短信服务请求失败"),
    YNAC_207003("207003", "枚举值不存在");

    YnacError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
