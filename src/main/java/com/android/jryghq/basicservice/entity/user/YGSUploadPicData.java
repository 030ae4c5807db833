package com.android.jryghq.basicservice.entity.user;

import java.io.Serializable;

/**
 * Where the uploaded photo now is.
 */
public class YGSUploadPicData implements Serializable {

    private String photo_url;

    public String getPhoto_url() {
        return photo_url;
    }
}
