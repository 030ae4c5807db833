/*
 * Event object carrying a request error message and a flag saying whether its display dismisses
 * itself.
 */
package com.ralnoza.client.event;

/**
 * 请求错误
 */
public class HttpErrorEvent {
    public String message;
    public boolean autoDismiss;

    public HttpErrorEvent(String message, boolean autoDismiss) {
        this.message = message;
        this.autoDismiss = autoDismiss;
    }

}
