/*
 * Date helpers on SimpleDateFormat and Calendar: parse a string with a caller's pattern, shift a
 * date by a day count, and format to a date-only or a month-day-weekday-time string. Each
 * formatting call builds its own formatter instance.
 */
package com.ralnoza.client.zeus.home.bizutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class YGAAppBizUtils {
    /**
     * String转Date
     **/
    public static Date getDateFromString(String strTime, String strFormat) {
        SimpleDateFormat  simpleDateFormat = new SimpleDateFormat(strFormat);
        try {
            return  simpleDateFormat.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a parse failure, so callers must handle null.
        return null;
    }

    /**
     *  date加(i - 1)天
     */
    public static Date dateAddOneDay(Date startTime,int i){
        Calendar cld = Calendar.getInstance();
        cld.setTime(startTime);
        // Adds i - 1 days: i = 1 returns the same day, i = 2 the next day, i = 0 the day before.
        cld.add(Calendar.DATE, i - 1);
        return cld.getTime();
    }

    public static String getStringFormatTime(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    public static String getStringFormatTime(String str) {
        String outPutTemplete = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat simpleDateFormatSend =  new SimpleDateFormat("MM月dd日 E HH:mm");
        try {
            Date outPutDate = simpleDateFormat.parse(str);
            System.out.println(outPutDate); //输出日期，验证格式是否正确
            outPutTemplete = simpleDateFormatSend.format(outPutDate);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
            // On a parse failure the input string comes back unchanged.
            outPutTemplete = str;
        }

        return outPutTemplete;
    }
}
