/*
 * Picks a random avatar drawable id for a driver from the women's set, the men's set or both,
 * according to a sex code. Each private picker draws a uniform index into its fixed array using a
 * new Random. getNextPicId only dispatches on the code.
 */
package com.ralnoza.client.util;

import com.ralnoza.client.R;

import java.util.Random;

public class OrderNowUserHeadUtil {
    private static int lastId = -1;
    /**
     * Holds the six women's ids followed by the six men's ids, so code 0 draws from all twelve
     * with equal chance.
     */
    private static int[] allPicIds = {R.drawable.ic_women1, R.drawable.ygu_ic_women2, R.drawable.ic_women3,
            R.drawable.ic_women4, R.drawable.ic_women5, R.drawable.ic_women6, R.drawable.ic_men, R.drawable.ic_men2,
            R.drawable.ic_men3, R.drawable.ic_men4, R.drawable.ic_men5, R.drawable.ic_men6};
    private static int[] womenPicIds = {R.drawable.ic_women1, R.drawable.ygu_ic_women2, R.drawable.ic_women3,
            R.drawable.ic_women4, R.drawable.ic_women5, R.drawable.ic_women6};
    private static int[] menPicIds = {R.drawable.ic_men, R.drawable.ic_men2, R.drawable.ic_men3,
            R.drawable.ic_men4, R.drawable.ic_men5, R.drawable.ic_men6};

    /**
     * 随机获得接驾头像id
     */
    private static int getAllNextPicId() {
        int nextInt = new Random().nextInt(allPicIds.length);
        return allPicIds[nextInt];
    }

    /**
     * 默认获得女性头像
     */
    private static int getWomenNextPicId() {
        int nextInt = new Random().nextInt(womenPicIds.length);
        return womenPicIds[nextInt];
    }

    /**
     * 默认获得男性头像
     */
    private static int getMenNextPicId() {
        int nextInt = new Random().nextInt(menPicIds.length);
        return menPicIds[nextInt];
    }


    /**
     * 获得头像
     *
     * @param driverSex 司机性别 0:all 1:men 2:women
     */
    public static int getNextPicId(int driverSex) {
        // Stays 0 for any code other than 0, 1 or 2, so such callers get 0 rather than a drawable
        // id.
        int resId = 0;
        switch (driverSex) {
            case 0:
                resId = getAllNextPicId();
                break;
            case 1:
                resId = getMenNextPicId();
                break;
            case 2:
                resId = getWomenNextPicId();
                break;
        }
        return resId;
    }
}
