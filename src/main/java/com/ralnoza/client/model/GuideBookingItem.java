package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * One booking note.
 */
public class GuideBookingItem implements Serializable {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
