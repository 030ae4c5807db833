/*
 * Builds the 最后更新 labels after a refresh. getCompleteTimeStr records the current time through
 * ConfigUtil under REFRESH_TIME and labels it as today. getLastCompleteTimeStr reads that record
 * back.
 */
package com.ralnoza.client.util;

import android.text.TextUtils;

import java.util.Date;

/**
 * Description:刷新时间日期工具
 */

public class RefreshTimeUtil {

    private static void saveLastRefershDate(Date date) {
        ConfigUtil.saveValue("REFRESH_TIME", DateUtils.format(date, "yyyy-MM-dd HH:mm"));
    }

    public static String getCompleteTimeStr() {
        Date currentDate = new Date();
        saveLastRefershDate(currentDate);
        return String.format("最后更新: 今天 %s", DateUtils.formatTime(currentDate));
    }

    public static String getLastCompleteTimeStr() {
        String lastTime = ConfigUtil.getStringValue("REFRESH_TIME", "");
        if (TextUtils.isEmpty(lastTime)) {
            return String.format("最后更新: %s", DateUtils.formatTime(new Date()));
        } else {
            // The stored value is a date and a time separated by one space. When the date part
            // equals today's DateUtils.format, only the time part is shown after 今天.
            if (lastTime.split(" ")[0].equals(DateUtils.format(new Date()))) {
                return String.format("最后更新: 今天 %s", lastTime.split(" ")[1]);
            } else {
                return String.format("最后更新: %s", lastTime);
            }
        }
    }
}
