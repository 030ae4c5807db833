/*
 * Holds a picture URL with its own status code, total and message; unlike the GsonResult-based
 * beans it extends nothing and declares these fields itself.
 */
package com.ralnoza.client.model;

public class UpLoadUserBean{
    private String PicUrl;

    private int StatusCode;

    private int Total;

    private String Message;

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        // The lower-case parameter name differs from the capitalized field, so the bare assignment
        // writes the field; the other setters here rely on the same difference.
        PicUrl = picUrl;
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

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    @Override
    public String toString() {
        return "UpLoadUserBean{" +
                "PicUrl='" + PicUrl + '\'' +
                ", StatusCode=" + StatusCode +
                ", Total=" + Total +
                ", Message='" + Message + '\'' +
                '}';
    }
}
