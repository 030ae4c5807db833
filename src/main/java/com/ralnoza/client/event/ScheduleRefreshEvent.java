package com.ralnoza.client.event;

/**
 * Asks the schedule lists to load again; the type itself is the message.
 */
public class ScheduleRefreshEvent {
}
