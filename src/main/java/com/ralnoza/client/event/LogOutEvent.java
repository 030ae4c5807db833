/*
 * Empty marker event type that carries no data; only its type matters.
 */
package com.ralnoza.client.event;

public class LogOutEvent {
}
