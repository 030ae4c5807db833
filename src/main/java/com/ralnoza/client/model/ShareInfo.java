package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * What sharing the app sends.
 */
public class ShareInfo implements Serializable {

    private String title;
    private String description;
    private String icon;
    private String thumbnail;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }
}
