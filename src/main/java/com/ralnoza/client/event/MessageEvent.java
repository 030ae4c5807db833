package com.ralnoza.client.event;

/**
 * A message to show to the user on the current screen.
 */
public class MessageEvent {
    public String message;
}
