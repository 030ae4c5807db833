package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * A picture of a guide's album.
 */
public class GuidePic implements Serializable {

    private String picUrl;
    private String thumbPicUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public String getThumbPicUrl() {
        return thumbPicUrl;
    }
}
