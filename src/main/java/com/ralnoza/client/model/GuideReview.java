package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * A review of a guide.
 */
public class GuideReview implements Serializable {

    private String userIcon;
    private String mobile;
    private String content;
    private String createTime;
    private double score;

    public String getUserIcon() {
        return userIcon;
    }

    public String getMobile() {
        return mobile;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getScore() {
        return score;
    }
}
