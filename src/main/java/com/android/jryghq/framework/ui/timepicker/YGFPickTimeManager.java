/*
 * Builds and shows a three-column day, hour and minute picker for choosing a booking time, and
 * formats the earliest allowed time as text. The constructor captures the current date and time
 * once, and the day, hour and minute lists are derived from that snapshot. Calling setOnChooseTime
 * stores the listener, fills three parallel option lists and shows the picker. A confirmed choice
 * is turned back into a date from the day label and the hour and minute strings at the chosen
 * indices. isOrderDayForDay raises today's lead time from about one hour to about four and moves
 * the cut-off for hiding today earlier.
 */
package com.android.jryghq.framework.ui.timepicker;

import android.content.Context;
import android.view.View;

import com.android.jryghq.framework.ui.timepicker.bigkoo.newpickerview.builder.OptionsPickerBuilder;
import com.android.jryghq.framework.ui.timepicker.bigkoo.newpickerview.listener.OnOptionsSelectChangeListener;
import com.android.jryghq.framework.ui.timepicker.bigkoo.newpickerview.listener.OnOptionsSelectListener;
import com.android.jryghq.framework.ui.timepicker.bigkoo.newpickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class YGFPickTimeManager {

    private Context context;
    private int mDay;
    private int mMinute;
    /**
     * Whether the first day entry is today; when false, today's hour and minute lists are left out
     * too, so all three lists stay aligned.
     */
    private boolean isShowTodayTime = true;
    private OnChooseTime onChooseTime;
    private int mYear;
    private int mMonth;
    private int mHourOfDay;
    /**
     * First hour offered today; it can reach 24 or more, leaving today's hour list empty, but only
     * at times when today is hidden.
     */
    private int mShowHourOfDay;
    private boolean isOrderDayForDay;
    private OptionsPickerView pvNoLinkOptions;
    /**
     * Day-column index last seen by the change listener, starting at 0, so a move back to today
     * can be detected.
     */
    private int options1;

    /**
     * Parallel lists: one day label per entry here, that day's hour strings at the same index in
     * options2Items, and per hour the minute strings in options3Items; the sizes must match at
     * each level or selection lookups go out of range.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * mMonth keeps Calendar's 0-based month; the class adds one wherever a calendar month number
     * is shown or parsed.
     */
    public YGFPickTimeManager(Context context, boolean isOrderDayForDay) {
        this.context = context;
        this.isOrderDayForDay = isOrderDayForDay;

        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);
    }


    /**
     * Each call clears and rebuilds the lists and shows a new picker, so the listener must be set
     * only when the picker should appear.
     */
    public void setOnChooseTime(OnChooseTime onChooseTime) {
        this.onChooseTime = onChooseTime;
        chooseTime();
    }

    private void chooseTime() {

        // Clearing first lets a repeated call rebuild the lists instead of appending a second set.
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();

        if (!isOrderDayForDay) {
            /**
             * 今天可选的小时从一小时后开始
             * 如果当前时间的分钟>50,从两小时后开始,比如当前时间[11:59],那只能显示时间[13:00,14:00,....]
             */
            mShowHourOfDay = (mMinute > 50) ? mHourOfDay + 2 : mHourOfDay + 1;
        } else {
            /**
             * 今天可选的小时从四小时后开始
             * 如果当前时间的分钟>50,从五小时后开始,比如当前时间[11:59],那只能显示时间[16:00,17:00,....]
             */
            mShowHourOfDay = (mMinute > 50) ? mHourOfDay + 5 : mHourOfDay + 4;
        }

        //指定时间超过某时间，今天不可以指定，只能预约明天
        if ((isOrderDayForDay && mHourOfDay >= 20)
                || (isOrderDayForDay && mHourOfDay == 19 && mMinute > 50)
                || (!isOrderDayForDay && mHourOfDay == 22 && mMinute >= 50)
                || (!isOrderDayForDay && mHourOfDay >= 23)
                ) {

            // Today is hidden from 19:51 on with isOrderDayForDay, and from 22:50 on otherwise.
            isShowTodayTime = false;
        }

        //月天数
        int dayOfMonth = getDaysOfMonth(mYear, mMonth);
        //下个月天数
        int dayNextMonth = (mMonth != 11) ? getDaysOfMonth(mYear, mMonth + 1) : 31;
        //需要显示的天数
        int totalDays = dayOfMonth + dayNextMonth;

        // Each i is a day offset from today over this month's plus next month's length, mapped
        // into this month, the next, or the one after. Example: Jan 30 in a non-leap year gives
        // totalDays 59; i=1 is month 1 day 31, i=2 is day 2-31+30=1 of month 2, and i=30 passes
        // 59, giving day 30-59+30=1 of month 3.
        for (int i = 0; i < totalDays; i++) {
            int month;
            int day;
            if (mDay + i > totalDays) {
                day = i - dayOfMonth - dayNextMonth + mDay;
                // Month numbers here are 1-based; the ternaries wrap past December, so from
                // November the month after next is 1.
                month = (mMonth == 11) ? 2 :
                        ((mMonth == 10) ? 1 : mMonth + 3);
            } else if (mDay + i <= dayOfMonth) {
                day = mDay + i;
                month = mMonth + 1;
            } else {
                day = i - dayOfMonth + mDay;
                month = (mMonth == 11) ? 1 : mMonth + 2;
            }

            // Offset 0 becomes the today label only when today is allowed; otherwise it is
            // skipped, and column index 0 is tomorrow.
            if (i == 0) {
                if (isShowTodayTime) {
                    options1Items.add("今天");
                }
            } else {
                // Labels are two-digit month, 月, two-digit day, 日; onOptionsSelect depends on this
                // layout when it reads the month from characters 0-1 and the day from characters
                // 3-4.
                options1Items.add((month > 9 ? month : ("0" + month)) + "月" + (day > 9 ? day : ("0" + day)) + "日");
            }
        }


        ArrayList<String> options2TodayItems = new ArrayList<>();
        ArrayList<String> options2Items1 = new ArrayList<>();


        // Today's hours start at mShowHourOfDay; every later day offers all 24.
        for (int i = mShowHourOfDay; i < 24; i++) {
            if (i < 10) {
                options2TodayItems.add("0" + i);
            } else {
                options2TodayItems.add("" + i);
            }
        }

        for (int j = 0; j < 24; j++) {
            if (j < 10) {
                options2Items1.add("0" + j);
            } else {
                options2Items1.add("" + j);
            }
        }

        // Today's hour list is added only when today is in the day column, keeping index alignment
        // with options1Items.
        if (isShowTodayTime) {
            options2Items.add(options2TodayItems);
        }

        // The totalDays - 1 later days all share one full-hour list object, matching the remaining
        // day labels.
        for (int i = 0, days = dayOfMonth - 1 + dayNextMonth; i < days; i++) {
            options2Items.add(options2Items1);
        }


        ArrayList<ArrayList<String>> options3TodayItems = new ArrayList<>();
        ArrayList<ArrayList<String>> options3NextDay = new ArrayList<>();
        ArrayList<String> options31 = new ArrayList<>();
        ArrayList<String> options32 = new ArrayList<>();

        options31.add("00");
        options31.add("10");
        options31.add("20");
        options31.add("30");
        options31.add("40");
        options31.add("50");

        // Minutes for today's first hour are the current minute rounded up to the next ten-minute
        // mark. Example: at 11:23 without isOrderDayForDay the first hour is 12 and only 30, 40,
        // 50 remain, so the earliest time is 12:30; past :50 the first hour has already skipped
        // ahead by one more, so all six marks are offered.
        if (mMinute == 0) {
            options32.add("00");
            options32.add("10");
            options32.add("20");
            options32.add("30");
            options32.add("40");
            options32.add("50");
        } else if (mMinute <= 10) {
            options32.add("10");
            options32.add("20");
            options32.add("30");
            options32.add("40");
            options32.add("50");
        } else if (mMinute <= 20) {
            options32.add("20");
            options32.add("30");
            options32.add("40");
            options32.add("50");
        } else if (mMinute <= 30) {
            options32.add("30");
            options32.add("40");
            options32.add("50");
        } else if (mMinute <= 40) {
            options32.add("40");
            options32.add("50");
        } else if (mMinute <= 50) {
            options32.add("50");
        } else if (mMinute < 60) {
            options32.add("00");
            options32.add("10");
            options32.add("20");
            options32.add("30");
            options32.add("40");
            options32.add("50");
        }
        // The first hour gets the trimmed list and hours mShowHourOfDay+1 to 23 get all six marks,
        // so today's minute lists match today's hour count.
        options3TodayItems.add(options32);

        for (int i = mShowHourOfDay + 1; i < 24; i++) {
            options3TodayItems.add(options31);
        }

        if (isShowTodayTime) {
            options3Items.add(options3TodayItems);
        }

        // A full day has 24 hours with all six marks; it is repeated for the totalDays - 1 days
        // after today.
        for (int i = 0; i < 24; i++) {
            options3NextDay.add(options31);
        }

        for (int i = 1, days = totalDays; i < days; i++) {
            options3Items.add(options3NextDay);
        }

        pvNoLinkOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                String monthS;
                String dayOfMonthS;
                int monthI;
                int dayOfMonth;
                // For today the month is read from the clock at confirm time and the day is the
                // snapshot mDay; any other day parses both back out of its label.
                if (option1 == 0 && isShowTodayTime) {
                    monthI = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    dayOfMonth = mDay;

                    monthS = ((monthI <= 9) ? ("0" + monthI) : ("" + monthI));
                    dayOfMonthS = ((isShowTodayTime)
                            ? (mDay <= 9 ? ("0" + mDay) : ("" + mDay))
                            : ((mDay + 1 <= 9) ? ("0" + (mDay + 1)) : ("" + (mDay + 1))));
                } else {
                    monthS = options1Items.get(option1).substring(0, 2);
                    dayOfMonthS = options1Items.get(option1).substring(3, 5);
                    monthI = Integer.parseInt(monthS);
                    dayOfMonth = Integer.parseInt(dayOfMonthS);
                }

                // Labels carry no year, so a January or February label chosen while the snapshot
                // is in November or December belongs to the next year. Example: snapshot in
                // December, picking month 1 day 10 gives mYear + 1.
                int tempYear = ((mMonth == 10 || mMonth == 11) && (monthI == 1 || monthI == 2)) ? (mYear + 1) : mYear;
                String dayOfWeek = getDayOfWeek(tempYear, monthI - 1, dayOfMonth);

                // option2 and option3 index into the chosen day's own lists, so for today they
                // count from mShowHourOfDay and from the trimmed minute list.
                String hour = options2Items.get(option1).get(option2);
                String min = options3Items.get(option1).get(option2).get(option3);

                // First string is yyyy-MM-dd HH:mm; the second is the display form with month-day
                // label, weekday and time.
                String time = tempYear + "-" + monthS + "-" + dayOfMonthS + " " + hour + ":" + min;
                onChooseTime.onChoose(time, monthS + "月" + dayOfMonthS + "日 " + dayOfWeek + " " + hour + ":" + min);
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int option1, int option2, int option3) {
                        // Moving back to today resets every column to 0, because today's hour and
                        // minute lists are shorter and start later, so indices kept from another
                        // day could fall outside them or name a different time.
                        if (options1 != option1 && option1 == 0) {
                            pvNoLinkOptions.setSelectOptions(0, 0, 0);
                        }
                        options1 = option1;

                    }
                })
                .setTitleText("用车时间")
                .setCyclic(false, false, false)
                .build();

        pvNoLinkOptions.setPicker(options1Items, options2Items, options3Items);
        pvNoLinkOptions.show();
    }

    /**
     * Earliest time about one hour ahead as display text with weekday; this uses the one-hour lead
     * whatever isOrderDayForDay is.
     */
    public String getTimeAfter60MinsToshow() {
        int mYear = this.mYear;
        int mMonth = this.mMonth + 1;
        int mDay = this.mDay;
        int mHourOfDay = this.mHourOfDay;
        // This still reads the field; the local mMinute declared on the next statement shadows it
        // only from there on, which is why later code uses this.mMinute.
        double timeAfter60Mins = mMinute + 60 + 0.00;
        // Rounds the minute plus 60 up to a ten-minute mark and keeps its tens digit. Examples: 23
        // gives ceil(8.3)=9, 9%6=3, shown as 30; 55 gives ceil(11.5)=12, 12%6=0, shown as 00 with
        // the hour advanced by two.
        int mMinute = ((int) (Math.ceil(timeAfter60Mins / 10))) % 6;
        String week;
        // Hours 22 and 23 move to the next day when the step passes midnight, e.g. 23:55 becomes
        // 01:00 tomorrow while 22:30 stays today as 23:30.
        if (this.mHourOfDay == 22) {
            if (this.mMinute > 50) {
                mDay++;
                mHourOfDay = 0;
            } else {
                mHourOfDay = 23;
            }
        } else if (this.mHourOfDay == 23) {
            mDay++;
            mHourOfDay = (this.mMinute > 50) ? 1 : 0;
        } else {
            mHourOfDay = (this.mMinute > 50) ? this.mHourOfDay + 2 : this.mHourOfDay + 1;
        }
        // The weekday is taken before the month rollover; Date normalizes a day one past the month
        // end into the next month's first day, so the name still matches.
        week = getDayOfWeek(mYear, this.mMonth, mDay);
        // Past the month end the day resets to 1 and the 1-based month wraps 12 to 1; this display
        // form shows no year, so the year is left unchanged.
        if (mDay > getDaysOfMonth(mYear, this.mMonth)) {
            mDay = 1;
            mMonth = (mMonth == 12) ? 1 : mMonth + 1;
        }

        // %d0 prints the tens digit followed by a literal 0, giving minutes 00 to 50.
        return String.format("%02d月%02d日 %s %02d:%d0", mMonth, mDay, week, mHourOfDay, mMinute);
    }

    /**
     * Same calculation as getTimeAfter60MinsToshow, returned as yyyy-MM-dd HH:mm with no weekday.
     */
    public String getTimeAfter60MinsToUpdate() {
        int mYear = this.mYear;
        int mMonth = this.mMonth + 1;
        int mDay = this.mDay;
        int mHourOfDay = this.mHourOfDay;
        double timeAfter60Mins = mMinute + 60 + 0.00;
        int mMinute = ((int) (Math.ceil(timeAfter60Mins / 10))) % 6;

        if (this.mHourOfDay == 22) {
            if (this.mMinute > 50) {
                mDay++;
                mHourOfDay = 0;
            } else {
                mHourOfDay = 23;
            }
        } else if (this.mHourOfDay == 23) {
            mDay++;
            mHourOfDay = (this.mMinute > 50) ? 1 : 0;
        } else {
            mHourOfDay = (this.mMinute > 50) ? this.mHourOfDay + 2 : this.mHourOfDay + 1;
        }
        if (mDay > getDaysOfMonth(mYear, this.mMonth)) {
            mDay = 1;
            mMonth = (mMonth == 12) ? 1 : mMonth + 1;
            // Unlike the display form, the year advances when the month wraps to January. Example:
            // Dec 31 at 23:10 gives 00:10 on 1 Jan of the next year.
            mYear = (mMonth == 1) ? mYear + 1 : mYear;
        }

        return String.format("%02d-%02d-%02d %02d:%d0", mYear, mMonth, mDay, mHourOfDay, mMinute);
    }

    /**
     * 获取指定月份的天数
     *
     * @param year
     * @param month
     * @return
     */
    public int getDaysOfMonth(int year, int month) {
        // month is Calendar's 0-based value and is made 1-based before the lookup; any input
        // matching neither list falls through to the February rule, which is why the caller gives
        // 31 directly for the month after December. Leap example: 2000 gives 29, 1900 gives 28.
        String[] bigMonth = new String[]{"1", "3", "5", "7", "8", "10", "12"};
        String[] lessMonth = new String[]{"4", "6", "9", "11"};
        List<String> bigList = Arrays.asList(bigMonth);
        List<String> lessList = Arrays.asList(lessMonth);
        month = month + 1;
        if (bigList.contains(String.valueOf(month))) {
            return 31;
        }
        if (lessList.contains(String.valueOf(month))) {
            return 30;
        }
        // 闰年二月
        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
            return 29;
        } else {
            return 28;
        }
    }

    /**
     * 获取指定时间 星期
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    private String getDayOfWeek(int year, int month, int day) {
        // The index is DAY_OF_WEEK minus one, so Calendar's Sunday (1) picks entry 0; the guard
        // keeps the index non-negative.
        String[] weeks = new String[]{"星期六", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五"};
        Calendar cal = Calendar.getInstance();

        Date date = new Date(year, month, day);
        cal.setTime(date);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weeks[w];
    }

    /**
     * Receives the chosen time in two forms: yyyy-MM-dd HH:mm, and a display string of month-day
     * label, weekday and HH:mm.
     */
    public interface OnChooseTime {
        void onChoose(String time, String time2Show);
    }

}
