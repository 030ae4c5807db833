package com.android.jryghq.basicservice.entity.user;

import java.io.Serializable;

/**
 * A country's phone area code and the pattern of its mobile numbers.
 */
public class YGSCountryAreaCodeData implements Serializable {

    private String name;
    private String code;
    private String mobile_rex;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getMobile_rex() {
        return mobile_rex;
    }
}
