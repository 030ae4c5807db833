/*
 * Builds and shows a three-column picker of date, hour and ten-minute slot for choosing a car-use
 * time, and reports the confirmed choice through OnChooseTime as an upload string "yyyy-MM-dd
 * HH:mm" and a display string with month, day and weekday. The current time is captured once in
 * the constructor, and the defaults and the date labels in the first column are derived from that
 * snapshot. The date column holds either the single fixed day or a run of days starting with
 * today, as many as the current month has. Two further methods format a time about thirty minutes
 * ahead without showing the picker.
 */
package com.ralnoza.client.ui.common;

import android.content.Context;

import com.andexert.calendarlistview.library.CalendarDay;
import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class PickerViewOfCarTimeChoose {

    /**
     * Picker columns: options2Items keeps the 24 hour labels at index 0 and options3Items keeps
     * the six ten-minute labels at [0][0]. The confirm handler reads those fixed positions, so
     * every date shares one hour list and one minute list.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private OptionsPickerView pvOptions;

    /**
     * Snapshot of the clock taken in the constructor; mMonth is 0-based as in Calendar.MONTH,
     * while mDay is the day of the month.
     */
    private int mYear, mMonth, mDay, mHourOfDay, mMinute;

    private OnChooseTime onChooseTime;

    private Context context;

    /**
     * When non-null, the date column offers just this one day, and its month is compared as
     * 1-based in isOnlyOneDayToday. isOrderDayForDay changes the defaults only when there is no
     * fixed day.
     */
    private CalendarDay onlyOneDay;
    private boolean isOrderDayForDay;

    public PickerViewOfCarTimeChoose(Context context, CalendarDay onlyOneDay, boolean isOrderDayForDay) {
        this.context = context;
        this.onlyOneDay = onlyOneDay;
        this.isOrderDayForDay = isOrderDayForDay;
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DATE);
        mHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);

    }

    /**
     * Storing the listener immediately builds and shows the picker. The confirm handler calls
     * onChooseTime with no null check, so if chooseTime is called directly, the listener must be
     * set before the user confirms.
     */
    public void setOnChooseTime(OnChooseTime onChooseTime) {
        this.onChooseTime = onChooseTime;
        chooseTime();
    }

    public void chooseTime() {
        //选项选择器
        pvOptions = new OptionsPickerView(context);
        //获取当前月的天数
        int days = getDaysOfMonth(mYear, mMonth);
        int selectDate = 0;
        int selectHour = 0;
        int selectMinute = 0;
        if (null != onlyOneDay) {
            // When the single fixed day is today and it is already 20:00 or later, the one date
            // offered is the following day.
            if (isOnlyOneDayToday() && mHourOfDay >= 20) {
                // Rolls over using the length of the current month, which is the fixed day's month
                // here because that day is today. Month 12 goes to 1, so a fixed day of 12/31
                // shows as "01月01日".
                int nextMonth = onlyOneDay.month;
                int nextDay = onlyOneDay.day + 1;
                if (nextDay > days) {
                    nextDay = 1;
                    nextMonth = nextMonth % 12 + 1;
                }
                options1Items.add((nextMonth > 9 ? nextMonth : "0" + nextMonth) + "月" +
                (nextDay > 9 ? nextDay : "0" + nextDay) + "日");
            } else {
                options1Items.add((onlyOneDay.month > 9 ? onlyOneDay.month : "0" + onlyOneDay.month) + "月" +
                        (onlyOneDay.day > 9 ? onlyOneDay.day : "0" + onlyOneDay.day) + "日");
            }
        } else {
            // Example with mDay = 30 in a 31-day month: i = 0 gives "今天", i = 1 gives the 31st,
            // and i = 2 gives day 2 - 31 + 30 = 1 of the next month.
            for (int i = 0; i < days; i++) {
                int dis_month = 0;
                int dis_day = 0;
                if (mDay + i > days) {
                    dis_day = i - days + mDay;
                    // In December the next month shows as 01.
                    dis_month = mMonth + 2;
                    if (mMonth + 1 > 11) {
                        dis_month = 1;
                    }
                } else {
                    dis_month = mMonth + 1;
                    dis_day = mDay + i;
                }
                if (i == 0) {
                    options1Items.add("今天");
                } else {
                    options1Items.add((dis_month > 9 ? dis_month : "0" + dis_month) + "月" +
                            (dis_day > 9 ? dis_day : "0" + dis_day) + "日");
                }
            }
        }

        // Hour labels run from "00" to "23". They are zero-padded so the confirm handler can join
        // them straight into the time strings.
        ArrayList<String> times = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                times.add("0" + i);
            } else {
                times.add("" + i);
            }
        }
        options2Items.add(times);

        ArrayList<ArrayList<String>> subs = new ArrayList<>();
        ArrayList<String> eachHourFor30MinsStr = new ArrayList<>();
        eachHourFor30MinsStr.add("00");
        eachHourFor30MinsStr.add("10");
        eachHourFor30MinsStr.add("20");
        eachHourFor30MinsStr.add("30");
        eachHourFor30MinsStr.add("40");
        eachHourFor30MinsStr.add("50");
        subs.add(eachHourFor30MinsStr);
        options3Items.add(subs);
        //实现三级不联动  第一个参数，一级选项初始位置，第二个参数 二级选项初始位置，第三个参数，  是否值联动 传递值
        //第三个参数    三级初始位置
        selectMinute = (int) Math.ceil((mMinute + 30 + 0.0d) / 10) % 6;
        if (null != onlyOneDay) {
            if (isOnlyOneDayToday()) {

                // For a fixed day that is today, the default is about three hours ahead, with the
                // minute rounded up to the next ten-minute slot. At 14:12 this gives 17:20; at
                // 14:55 the minute rounds past :50 to slot 0 and the hour moves to 18, giving
                // 18:00.
                if (mMinute > 50) {
                    if (mHourOfDay + 3 == 24) {
                        selectHour = 0;
                    } else {
                        selectHour = (mHourOfDay + 4) % 24;
                    }
                } else {
                    selectHour = (mHourOfDay + 3) % 24;
                }
                selectMinute = (int) Math.ceil(mMinute / 10.0) % 6;
            } else {
                // A fixed day other than today defaults to 08:00.
                selectDate = 0;
                selectHour = 8;
                selectMinute = 0;
            }
        } else {
            if (!isOrderDayForDay) {
                // Up to :20 the thirty-minute-ahead slot stays within the current hour: at :20,
                // ceil(50 / 10) = 5 is "50". Past :20 it wraps into the next hour, which at 23:xx
                // means 00 on the next date entry.
                if (mMinute <= 20) {
                    selectDate = 0;
                    selectHour = mHourOfDay;
                } else if (mHourOfDay == 23) {
                    // 已过当天最后可选时间，默认选中下一天
                    selectDate = 1;
                    selectHour = 0;
                } else {
                    selectHour = mHourOfDay + 1;
                }
            } else {
                // Day-for-day ordering preselects the second entry, the day after today, at 08:00.
                selectDate = 1;
                selectHour = 8;
                selectMinute = 0;
            }
        }

        if (null == onlyOneDay || isOnlyOneDayToday()) {
            pvOptions.setPicker(options1Items, options2Items, options3Items, true, selectHour, selectMinute, isOrderDayForDay);
        } else {
            pvOptions.setPicker(options1Items, options2Items, options3Items, false);
        }
        pvOptions.setTitle("用车时间");
        // None of the three columns wraps around; each stops at its ends.
        pvOptions.setCyclic(false, false, false);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(selectDate, selectHour, selectMinute);
        pvOptions.show();
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String date = null;
                String month = null;
                String day = null;
                int Month = 0;
                int Day = 0;

                // The "今天" entry has no month and day text to parse, so the month comes from the
                // calendar and the day from the captured value. Other entries are parsed from the
                // fixed "MM月dd日" layout: "03月07日" gives "03" and "07".
                if (options1 == 0 && null == onlyOneDay) {
                    month = (Calendar.getInstance().get(Calendar.MONTH) + 1) > 9 ? Calendar.getInstance().get(Calendar.MONTH) + 1 + "" : "0" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
                    day = mDay > 9 ? mDay + "" : "0" + mDay;
                    Month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    Day = mDay;

                } else {
                    month = options1Items.get(options1).substring(0, 2);
                    day = options1Items.get(options1).substring(3, 5);
                    Month = Integer.parseInt(month);
                    Day = Integer.parseInt(day);
                }
                int year;
                // A January date earlier than the captured day is put in the following year. For
                // example, when the picker was captured on the 28th of December, "01月05日" has 5 <
                // 28 and gets mYear + 1.
                if (Month == 1 && Day < mDay) {
                    year = mYear + 1;
                } else {
                    year = mYear;
                }
                date = year + "-" + month + "-" + day;
                // getDayOfWeek takes a 0-based month, hence Month - 1.
                String week = getDayOfWeek(year, Month - 1, Day);

                // Hour and minute labels are looked up by the selected indexes in the shared lists
                // at index 0.
                String hours = options2Items.get(0).get(option2);
                String mins = options3Items.get(0).get(0).get(options3);
                String time = date + " " + hours + ":" + mins;
                String showTime = month + "月" + day + "日 " + week + " " + hours + ":" + mins;
                onChooseTime.onChoose(time, showTime);
            }
        });
    }

    /**
     * Display form of the default time. It uses the same slot formula as the picker and moves to
     * hour + 1 past :20; from 23:21 on it rolls to 00 of the next day, then to the next month and
     * year when the day overflows. The format prints the slot index followed by "0", so 10:25
     * gives slot 0 and hour 11, shown as "11:00".
     */
    public String getTimeAfter30MinsToshow() {
        int year = mYear;
        int month = mMonth + 1;
        int day = mDay;


        int hour = mHourOfDay;
        int min = (int) Math.ceil((mMinute + 30 + 0.0d) / 10) % 6;
        if (mHourOfDay == 23) {
            if (mMinute > 20) {
                day += 1;
                hour = 0;
                if (day > getDaysOfMonth(mYear, mMonth)) {
                    day = 1;
                    month = month % 12 + 1;
                    if (month == 1) {
                        year += 1;
                    }
                }
            }
        } else {
            if (mMinute > 20) {
                hour = mHourOfDay + 1;
            }
        }
        String week = getDayOfWeek(year, month - 1, day);
        return String.format("%02d月%02d日 %s %02d:%d0", month, day, week, hour, min);
    }

    /**
     * Upload form "yyyy-MM-dd HH:mm" of the same default time. The last day of December is handled
     * on its own, so 23:30 there becomes 00:00 on the first of January of the next year. On other
     * month ends the day resets to 1 and the month advances.
     */
    public String getTimeAfter30MinsToupload() {
        int year = mYear;
        int month = mMonth + 1;
        int day = mDay;


        int hour = mHourOfDay;
        int min = (int) Math.ceil((mMinute + 30 + 0.0d) / 10) % 6;

        if (mMonth == 11 && mDay == getDaysOfMonth(mYear, mMonth)) {
            if (mHourOfDay != 23) {
                if (mMinute > 20) {
                    hour = mHourOfDay + 1;
                }
            } else {
                if (mMinute > 20) {
                    day = 1;
                    year += 1;
                    month = 1;
                    hour = 0;
                }
            }
        } else {
            if (mHourOfDay != 23) {
                if (mMinute > 20) {
                    hour = mHourOfDay + 1;
                }
            } else {
                if (mMinute > 20) {
                    day += 1;
                    hour = 0;
                    if (day > getDaysOfMonth(mYear, mMonth)) {
                        day = 1;
                        month += 1;
                    }
                }
            }
        }


        return String.format("%d-%02d-%02d %02d:%d0", year, month, day, hour, min);
    }

    /**
     * 获取某年某月的天数
     *
     * @param year
     * @param month
     * @return
     */
    public int getDaysOfMonth(int year, int month) {
        // The month is 0-based: month + 1 is compared as text against the 31-day and 30-day lists,
        // and anything else is February.
        int days;
        String[] largeNumArry = {"1", "3", "5", "7", "8", "10", "12"};
        String[] smallNumArray = {"4", "6", "9", "11"};
        List<String> largeNum = Arrays.asList(largeNumArry);
        List<String> smallNum = Arrays.asList(smallNumArray);
        if (largeNum.contains((month + 1) + "")) {
            days = 31;
        } else if (smallNum.contains((month + 1) + "")) {
            days = 30;
        } else {
            // Applies the Gregorian leap rule. A year divisible by 400 gives 29, and one divisible
            // by 100 but not by 400 gives 28.
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                days = 29;
            } else {
                days = 28;
            }
        }

        return days;
    }

    /**
     * 获取某一天是星期几
     *
     * @param year  年
     * @param month 月份（从0开始）
     * @param day   天
     * @return
     */
    private String getDayOfWeek(int year, int month, int day) {
        // The weekday label is the dayOfWeek field of a CalendarDay built for that date.
        CalendarDay calendarDay = new CalendarDay(year, month, day);
        return calendarDay.dayOfWeek;
    }

    /**
     * Only month and day decide, because the year is not compared. Callers test onlyOneDay for
     * null before calling this.
     */
    private boolean isOnlyOneDayToday() {
        return onlyOneDay.month == mMonth + 1 && onlyOneDay.day == mDay;
    }

    /**
     * The first argument receives the upload string "yyyy-MM-dd HH:mm" and the second the display
     * string with the weekday.
     */
    public interface OnChooseTime {
        void onChoose(String date, String time);
    }

}
