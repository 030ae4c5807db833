/*
 * Holds two strings, an image location and a link, mapped from background_image and jump_link.
 * Gson fills the private fields by reflection, and each stays null when its key is absent.
 */
package com.android.jryghq.basicservice.entity.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YGSOrderShareModel implements Serializable{

    @SerializedName("background_image")
    private String backgroundImage;

    @SerializedName("jump_link")
    private String jumpLink;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }
}
