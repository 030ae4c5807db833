/*
 * Holds the values sent or returned around a security-code step: two int codes and three Strings.
 * The fields are public and also have getters and setters, so direct writes and setter calls
 * change the same state.
 */
package com.ralnoza.client.model;

public class CommitSrcurityCodeData {

    public String Password;
    public String SecurityCode;
    public int CodeId;
    public String Email;
    public int BindType;

    public String getSecurityCode() {
        return SecurityCode;
    }

    public void setSecurityCode(String securityCode) {
        SecurityCode = securityCode;
    }

    public int getCodeId() {
        return CodeId;
    }

    public void setCodeId(int codeId) {
        CodeId = codeId;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public int getBindType() {
        return BindType;
    }

    public void setBindType(int bindType) {
        BindType = bindType;
    }

    public String getPassword() {

        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    /**
     * Prints every field, Password included. Strings appear in quotes and ints bare, so an empty
     * instance shows CodeId=0 and Email='null'.
     */
    @Override
    public String toString() {
        return "CommitSrcurityCodeData{" +
                "Password='" + Password + '\'' +
                ", SecurityCode='" + SecurityCode + '\'' +
                ", CodeId=" + CodeId +
                ", Email='" + Email + '\'' +
                ", BindType=" + BindType +
                '}';
    }
}
