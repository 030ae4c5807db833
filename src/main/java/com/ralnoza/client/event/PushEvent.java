package com.ralnoza.client.event;

import com.ralnoza.client.model.PushModel;

/**
 * A push that came in: its text and its model.
 */
public class PushEvent {

    public String message;
    public PushModel pushModel;

    public PushEvent(String message, PushModel pushModel) {
        this.message = message;
        this.pushModel = pushModel;
    }
}
