package com.android.jryghq.basicservice.entity.config;

import java.io.Serializable;

/**
 * An ad: its image and the page it opens.
 */
public class YGSAdModel implements Serializable {

    private String title;
    private String imgurl;
    private String contenturl;

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getContenturl() {
        return contenturl;
    }
}
