package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * What a guide's page shares, and whether the user keeps the guide as a favourite.
 */
public class GuideCommon implements Serializable {

    private int isFavorites;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String shareImgUrl;

    public int getIsFavorites() {
        return isFavorites;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }
}
