package com.ralnoza.client.event;

import com.ralnoza.client.model.PushModel;

/**
 * A received push: its alert text and the parsed extras.
 */
public class PushEvent {
    public String message;
    public PushModel pushModel;

    public PushEvent(String message, PushModel pushModel) {
        this.message = message;
        this.pushModel = pushModel;
    }
}
