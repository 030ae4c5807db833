package com.android.jryghq.framework.ui.timepicker;

import android.app.Activity;
import android.view.View;

import com.android.jryghq.framework.ui.timepicker.bigkoo.newpickerview.builder.OptionsPickerBuilder;
import com.android.jryghq.framework.ui.timepicker.bigkoo.newpickerview.listener.OnOptionsSelectListener;
import com.android.jryghq.framework.ui.timepicker.bigkoo.newpickerview.view.OptionsPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Day/hour/minute picker for a booking time. The earliest time offered is now plus the lead time,
 * rounded up to the minute step; days run from that day on for the given number of days.
 * Times are given as "yyyy-MM-dd HH:mm" and shown as "MM月dd日 星期X HH:mm".
 */
public class YGFPickDateManager {

    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private final Activity activity;
    private final int leadMinutes;
    private final int minuteStep;
    private final int dayCount;

    public YGFPickDateManager(Activity activity) {
        this(activity, 60, 10, 60);
    }

    /**
     * @param leadMinutes how far from now the earliest time is
     * @param minuteStep  the step of the minute wheel
     * @param dayCount    how many days are offered
     */
    public YGFPickDateManager(Activity activity, int leadMinutes, int minuteStep, int dayCount) {
        this.activity = activity;
        this.leadMinutes = leadMinutes;
        this.minuteStep = minuteStep;
        this.dayCount = dayCount;
    }

    /**
     * The earliest time that can be booked now.
     */
    public String getCurrentData() {
        return format(earliest(), "yyyy-MM-dd HH:mm");
    }

    public void showPickDatePop(final OnChooseTime onChooseTime) {
        final Calendar first = earliest();
        final ArrayList<String> days = new ArrayList<>();
        ArrayList<ArrayList<String>> hours = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<String>>> minutes = new ArrayList<>();
        ArrayList<String> allMinutes = steps(0, 60, minuteStep);
        ArrayList<ArrayList<String>> allDay = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            allDay.add(allMinutes);
        }
        Calendar day = (Calendar) first.clone();
        for (int i = 0; i < dayCount; i++) {
            days.add(i == 0 && isToday(day) ? "今天" : format(day, "MM月dd日 ") + WEEKS[day.get(Calendar.DAY_OF_WEEK) - 1]);
            if (i == 0) {
                int hour = first.get(Calendar.HOUR_OF_DAY);
                hours.add(steps(hour, 24, 1));
                ArrayList<ArrayList<String>> firstDay = new ArrayList<>();
                firstDay.add(steps(first.get(Calendar.MINUTE), 60, minuteStep));
                for (int h = hour + 1; h < 24; h++) {
                    firstDay.add(allMinutes);
                }
                minutes.add(firstDay);
            } else {
                hours.add(steps(0, 24, 1));
                minutes.add(allDay);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        final ArrayList<ArrayList<String>> hourItems = hours;
        final ArrayList<ArrayList<ArrayList<String>>> minuteItems = minutes;
        OptionsPickerView picker = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                Calendar chosen = (Calendar) first.clone();
                chosen.add(Calendar.DAY_OF_MONTH, options1);
                chosen.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourItems.get(options1).get(options2)));
                chosen.set(Calendar.MINUTE, Integer.parseInt(minuteItems.get(options1).get(options2).get(options3)));
                onChooseTime.onChoose(format(chosen, "yyyy-MM-dd HH:mm"), format(chosen, "MM月dd日 ")
                        + WEEKS[chosen.get(Calendar.DAY_OF_WEEK) - 1] + format(chosen, " HH:mm"));
            }
        }).setTitleText("用车时间").setCyclic(false, false, false).build();
        picker.setPicker(days, hours, minutes);
        picker.show();
    }

    private Calendar earliest() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MINUTE, leadMinutes);
        int rest = calendar.get(Calendar.MINUTE) % minuteStep;
        if (rest != 0) {
            calendar.add(Calendar.MINUTE, minuteStep - rest);
        }
        return calendar;
    }

    private static boolean isToday(Calendar day) {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    private static ArrayList<String> steps(int from, int to, int step) {
        ArrayList<String> items = new ArrayList<>();
        for (int i = from; i < to; i += step) {
            items.add(String.format(Locale.CHINA, "%02d", i));
        }
        return items;
    }

    private static String format(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * time is "yyyy-MM-dd HH:mm"; showTime is "MM月dd日 星期X HH:mm".
     */
    public interface OnChooseTime {
        void onChoose(String time, String showTime);
    }
}
