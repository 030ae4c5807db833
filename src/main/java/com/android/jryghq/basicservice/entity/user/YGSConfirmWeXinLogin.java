/*
 * Holds a single wxCode string that is set once in the constructor and read back through a getter,
 * with no setter to change it.
 */
package com.android.jryghq.basicservice.entity.user;

import java.io.Serializable;

public class YGSConfirmWeXinLogin implements Serializable {

    private String wxCode;

    public YGSConfirmWeXinLogin(String wxCode) {
        this.wxCode = wxCode;
    }

    public String getWxCode() {
        return wxCode;
    }
}
