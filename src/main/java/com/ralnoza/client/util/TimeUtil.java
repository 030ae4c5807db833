/*
 * Formats seconds as mm:ss, or as hh:mm:ss from one hour up. For example, 3725 gives 01:02:05 and
 * 125 gives 02:05.
 */
package com.ralnoza.client.util;

public class TimeUtil {
    public static String toTime(int time) {
        int second = time % 60;
        int minute = (time / 60) % 60;
        int hour = (time / 60) / 60;
        String result;
        if (hour == 0) {
            result = String.format("%02d:%02d", minute, second);
        } else {
            result = String.format("%02d:%02d:%02d", hour, minute, second);
        }
        return result;
    }
}
