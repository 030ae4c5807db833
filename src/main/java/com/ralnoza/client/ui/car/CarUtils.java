package com.ralnoza.client.ui.car;

import com.andexert.calendarlistview.library.CalendarDay;

public class CarUtils {

    /**
     * Builds "MM月DD日 " plus the weekday, zero-padding single digits: month 3, day 7 gives "03月07日
     * ".
     */
    public static String formatDateToYueRi (CalendarDay calendarDay) {
        String timeStr = "";
        String time = String.valueOf(calendarDay.month);
        timeStr += ((time.length() == 1)?"0":"") + calendarDay.month + "月";
        time = String.valueOf(calendarDay.day);
        timeStr += ((time.length() == 1)?"0":"") + calendarDay.day + "日 " + calendarDay.dayOfWeek;
        return timeStr;
    }
}
