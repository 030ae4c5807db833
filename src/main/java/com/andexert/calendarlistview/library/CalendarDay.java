package com.andexert.calendarlistview.library;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A day of the calendar. The picker works with 0-based months as in Calendar; screens that hand
 * days on may shift the month to 1-based, and getDateStr prints the month as it is held.
 */
public class CalendarDay implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public int year;
    public int month;
    public int day;
    public String dayOfWeek;

    /**
     * month is 0-based; the weekday is worked out from the date.
     */
    public CalendarDay(int year, int month, int day) {
        this(year, month, day, null);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        dayOfWeek = WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public CalendarDay(int year, int month, int day, String dayOfWeek) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.dayOfWeek = dayOfWeek;
    }

    /**
     * "yyyy-MM-dd" with the month as held.
     */
    public String getDateStr() {
        return String.format("%d-%02d-%02d", year, month, day);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CalendarDay)) return false;
        CalendarDay other = (CalendarDay) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }
}
