/*
 * Holds four Strings describing one country, one of them a regular expression kept as text, and
 * toString lists all four.
 */
package com.ralnoza.client.model;

public class CountryCode {

    private String Name;  //国家名称
    private String EnName; //国家英文名
    private String Code;  //国家号码
    /**
     * Plain text; a caller must compile it with Pattern.compile. That throws
     * PatternSyntaxException on invalid syntax and NullPointerException when the field is unset.
     */
    private String MobileRex;  //正则

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEnName() {
        return EnName;
    }

    public void setEnName(String enName) {
        EnName = enName;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getMobileRex() {
        return MobileRex;
    }

    public void setMobileRex(String mobileRex) {
        MobileRex = mobileRex;
    }

    @Override
    public String toString() {
        return "CountryCode{" +
                "Name='" + Name + '\'' +
                ", EnName='" + EnName + '\'' +
                ", Code='" + Code + '\'' +
                ", MobileRex='" + MobileRex + '\'' +
                '}';
    }
}
