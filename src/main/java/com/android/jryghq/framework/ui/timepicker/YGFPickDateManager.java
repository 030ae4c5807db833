package com.android.jryghq.framework.ui.timepicker;

import android.content.Context;
import android.view.View;

import com.android.jryghq.framework.ui.timepicker.bigkoo.newpickerview.builder.OptionsPickerBuilder;
import com.android.jryghq.framework.ui.timepicker.bigkoo.newpickerview.listener.OnOptionsSelectListener;
import com.android.jryghq.framework.ui.timepicker.bigkoo.newpickerview.view.OptionsPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Day/hour/minute picker for booking times. The earliest time offered is now plus the lead time,
 * rounded up to the minute step; the days run from that time's day for the given number of days.
 * Times are taken from the clock when the manager is built.
 */
public class YGFPickDateManager {

    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private Context context;
    private Calendar earliest;
    private int minuteStep;
    private int days;
    /**
     * 已选的时间（yyyy-MM-dd HH:mm），未选时为空
     */
    private String currentData = "";

    public YGFPickDateManager(Context context) {
        this(context, 60, 10, 60);
    }

    /**
     * @param leadMinutes 最早可选时间距现在的分钟数
     * @param minuteStep  分钟的间隔
     * @param days        可选的天数
     */
    public YGFPickDateManager(Context context, int leadMinutes, int minuteStep, int days) {
        this.context = context;
        this.minuteStep = minuteStep;
        this.days = days;
        earliest = Calendar.getInstance();
        earliest.set(Calendar.SECOND, 0);
        earliest.set(Calendar.MILLISECOND, 0);
        earliest.add(Calendar.MINUTE, leadMinutes);
        int rest = earliest.get(Calendar.MINUTE) % minuteStep;
        if (rest != 0) {
            earliest.add(Calendar.MINUTE, minuteStep - rest);
        }
    }

    /**
     * The time last chosen, as "yyyy-MM-dd HH:mm"; empty before any choice.
     */
    public String getCurrentData() {
        return currentData;
    }

    public void showPickDatePop(final OnChooseTime onChooseTime) {
        final ArrayList<String> dayItems = new ArrayList<>();
        final ArrayList<ArrayList<String>> hourItems = new ArrayList<>();
        final ArrayList<ArrayList<ArrayList<String>>> minuteItems = new ArrayList<>();
        int firstHour = earliest.get(Calendar.HOUR_OF_DAY);
        int firstMinute = earliest.get(Calendar.MINUTE);
        Calendar day = (Calendar) earliest.clone();
        for (int d = 0; d < days; d++) {
            dayItems.add(dayText(day, d));
            ArrayList<String> hours = new ArrayList<>();
            ArrayList<ArrayList<String>> minutes = new ArrayList<>();
            for (int h = d == 0 ? firstHour : 0; h < 24; h++) {
                hours.add(twoDigits(h));
                ArrayList<String> hourMinutes = new ArrayList<>();
                for (int m = (d == 0 && h == firstHour) ? firstMinute : 0; m < 60; m += minuteStep) {
                    hourMinutes.add(twoDigits(m));
                }
                minutes.add(hourMinutes);
            }
            hourItems.add(hours);
            minuteItems.add(minutes);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }

        OptionsPickerView pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                Calendar chosen = (Calendar) earliest.clone();
                chosen.add(Calendar.DAY_OF_MONTH, option1);
                chosen.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourItems.get(option1).get(option2)));
                chosen.set(Calendar.MINUTE, Integer.parseInt(minuteItems.get(option1).get(option2).get(option3)));
                currentData = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(chosen.getTime());
                String showText = new SimpleDateFormat("MM月dd日 ", Locale.CHINA).format(chosen.getTime())
                        + WEEKS[chosen.get(Calendar.DAY_OF_WEEK) - 1]
                        + new SimpleDateFormat(" HH:mm", Locale.CHINA).format(chosen.getTime());
                if (onChooseTime != null) {
                    onChooseTime.onChoose(currentData, showText);
                }
            }
        }).setTitleText("用车时间")
                .setCyclic(false, false, false)
                .build();
        pickerView.setPicker(dayItems, hourItems, minuteItems);
        pickerView.show();
    }

    private String dayText(Calendar day, int index) {
        Calendar today = Calendar.getInstance();
        int diff = day.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
        if (index == 0 && diff == 0) {
            return "今天";
        }
        if (diff == 1) {
            return "明天";
        }
        return new SimpleDateFormat("MM月dd日 ", Locale.CHINA).format(day.getTime()) + WEEKS[day.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * time: "yyyy-MM-dd HH:mm"; showText: "MM月dd日 星期X HH:mm"
     */
    public interface OnChooseTime {
        void onChoose(String time, String showText);
    }
}
