/*
 * Serializable holder of one Email string with accessors. toString wraps the value in single
 * quotes, so an unset field prints as Email='null'.
 */
package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * 找回密码-根据邮箱获取 model
 */
public class FoundPwdProtectEmailModel implements Serializable{
    /**
     * 邮箱字段
     */
    public String Email;

    @Override
    public String toString() {
        return "FoundPwdProtectEmailModel{" +
                "Email='" + Email + '\'' +
                '}';
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }
}
