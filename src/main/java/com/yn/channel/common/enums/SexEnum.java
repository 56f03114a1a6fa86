/*
 * Sex values whose code and display name are the same text, with a static map from code to
 * constant used for lookup and validation.
 */
package com.yn.channel.common.enums;

import com.yn.supplier.external.api.exception.YnacError;
import com.yn.supplier.external.api.exception.YnacErrorException;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 用户性别
 *
 */

public enum SexEnum {

    UNKNOWN("UNKNOWN", "UNKNOWN"),
    MEN("MEN", "MEN"),
    WOMAN("WOMAN", "WOMAN");

    SexEnum(String value, String displayName) {
        this.value = value;
        this.displayName = displayName;
    }

    private String value;
    private String displayName;

    /**
     * Keyed by each constant's code when the class loads. Lookups are exact and case-sensitive, so
     * "men" returns null.
     */
    static Map<String, SexEnum> enumMap = new HashMap<>();

    static {
        for (SexEnum type : SexEnum.values()) {
            enumMap.put(type.getValue(), type);
        }
    }

    public static SexEnum getEnum(String value) {
        return enumMap.get(value);
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns the display name for a known code. For any other input, including null, it throws
     * YnacErrorException with code YNAC_207003 and the input value.
     */
    public static String checkEnum(String value) {
        if (enumMap.get(value) == null) {
            throw new YnacErrorException(YnacError.YNAC_207003, value);
        }else {
            return enumMap.get(value).getDisplayName();
        }
    }

}
