package com.ralnoza.client.event;

/**
 * A message to show in a dialog.
 */
public class MessageEvent {

    public String message;
}
