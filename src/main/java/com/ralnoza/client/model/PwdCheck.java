package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * What the checked code allows: changing the password of this login.
 */
public class PwdCheck implements Serializable {

    private String changeCode;
    private String loginId;

    public String getChangeCode() {
        return changeCode;
    }

    public String getLoginId() {
        return loginId;
    }
}
