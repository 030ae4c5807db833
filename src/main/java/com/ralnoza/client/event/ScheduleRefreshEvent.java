package com.ralnoza.client.event;

/**
 * Asks the schedule lists to load again.
 */
public class ScheduleRefreshEvent {


}
