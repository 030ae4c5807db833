package com.ralnoza.client.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：格式化日期、时间，计算距某个时间点已过去的毫秒数
 */
public class DateUtils {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** yyyy-MM-dd */
    public static String format(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /** HH:mm */
    public static String formatTime(Date date) {
        return format(date, "HH:mm");
    }

    /**
     * 距 time（yyyy-MM-dd HH:mm:ss）已过去的毫秒数；无法解析时为0
     */
    public static long diffValue(String time) {
        if (time == null) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            return Math.max(0, System.currentTimeMillis() - date.getTime());
        } catch (ParseException e) {
            return 0;
        }
    }
}
