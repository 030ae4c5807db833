/*
 * Serializable password-recovery result holding a protect type, an email and a login id. Each is a
 * public field that also has a getter and setter, so both routes reach the same value. The ints
 * read 0 and Email reads null until assigned.
 */
package com.ralnoza.client.model;

import java.io.Serializable;

public class FoundPwdResultModel implements Serializable {

    /**
     * 返回的找回密码结果的model
     */

    public int PwdProtectType;
    public String Email;
    public int LoginId;

    public int getPwdProtectType() {
        return PwdProtectType;
    }

    public void setPwdProtectType(int pwdProtectType) {
        PwdProtectType = pwdProtectType;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public int getLoginId() {
        return LoginId;
    }

    public void setLoginId(int loginId) {
        LoginId = loginId;
    }

    /**
     * Only Email is quoted. The two ints print bare.
     */
    @Override
    public String toString() {
        return "FoundPwdResultModel{" +
                "PwdProtectType=" + PwdProtectType +
                ", Email='" + Email + '\'' +
                ", LoginId=" + LoginId +
                '}';
    }
}
