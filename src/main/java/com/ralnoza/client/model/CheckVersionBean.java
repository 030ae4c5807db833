/*
 * Holds a version-check result on its own, without extending GsonResult, so it carries its own
 * StatusCode, Total and Message. The version comes both as text and as an int code, next to a
 * download link, notes and two text flags. toString prints every field.
 */
package com.ralnoza.client.model;

public class CheckVersionBean {

    private String  Version; //版本
    private String  Url;     //url
    private String  Content; //内容
    /**
     * IsMustUpdate and IsNotice are Strings, not booleans. Tests need equals on the exact text and
     * must handle null.
     */
    private String  IsMustUpdate; //是否强制更新
    private String  IsNotice;     //是否需要提示
    private int  StatusCode;
    private int  Total;
    /**
     * Has no accessor, and within this class only toString reads it.
     */
    private String  Message;
    /**
     * Compares numerically, unlike the String Version: 12 > 9 holds as ints, while
     * "12".compareTo("9") is negative.
     */
    private int VersionCode;


    public int getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(int versionCode) {
        VersionCode = versionCode;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getIsMustUpdate() {
        return IsMustUpdate;
    }

    public void setIsMustUpdate(String isMustUpdate) {
        IsMustUpdate = isMustUpdate;
    }

    public String getIsNotice() {
        return IsNotice;
    }

    public void setIsNotice(String isNotice) {
        IsNotice = isNotice;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    /**
     * Wraps every value in single quotes, ints included. A null String prints as null, so an unset
     * Url appears as Url='null'.
     */
    @Override
    public String toString() {
        return "CheckVersionBean{" +
                "Version='" + Version + '\'' +
                ", Url='" + Url + '\'' +
                ", Content='" + Content + '\'' +
                ", IsMustUpdate='" + IsMustUpdate + '\'' +
                ", IsNotice='" + IsNotice + '\'' +
                ", StatusCode='" + StatusCode + '\'' +
                ", Total='" + Total + '\'' +
                ", Message='" + Message + '\'' +
                ", VersionCode='" + VersionCode + '\'' +
                '}';
    }
}
