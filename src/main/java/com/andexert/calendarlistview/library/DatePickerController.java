package com.andexert.calendarlistview.library;

import java.util.ArrayList;

/**
 * What a DayPickerView asks of its screen, and where it reports the chosen days (0-based months).
 */
public interface DatePickerController {

    /**
     * The months shown run from the current one to December of this year.
     */
    int getMaxYear();

    /**
     * Days selected when the picker opens, or null.
     */
    ArrayList<CalendarDay> getSelectedDays();

    boolean isCurrentDayAvailable();

    /**
     * With single choice a tap selects only that day; otherwise taps add and remove days.
     */
    boolean isSingleChoice();

    void onDaysOfMonthSelected(ArrayList<CalendarDay> days);
}
