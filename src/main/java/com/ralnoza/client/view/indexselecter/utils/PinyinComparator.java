package com.ralnoza.client.view.indexselecter.utils;

import com.android.jryghq.basicservice.entity.config.YGSAirport;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.entity.config.YGSTrainStation;

import java.util.Comparator;

/**
 * Orders the index selecter's cities, airports and stations by their sort letter, "#" last, and
 * by pinyin within a letter.
 */
public class PinyinComparator implements Comparator<Object> {

    @Override
    public int compare(Object o1, Object o2) {
        String l1 = sortLetters(o1);
        String l2 = sortLetters(o2);
        if (!l1.equals(l2)) {
            if (l1.equals("#")) {
                return 1;
            }
            if (l2.equals("#")) {
                return -1;
            }
            return l1.compareTo(l2);
        }
        return pinyin(o1).compareTo(pinyin(o2));
    }

    /** The letter under which an item is listed, "#" when it has none. */
    public static String sortLetters(Object item) {
        String letters = null;
        if (item instanceof YGSCityModel) {
            letters = ((YGSCityModel) item).getSortLetters();
        } else if (item instanceof YGSAirport) {
            letters = ((YGSAirport) item).getSortLetters();
        } else if (item instanceof YGSTrainStation) {
            letters = ((YGSTrainStation) item).getSortLetters();
        }
        return letters == null || letters.isEmpty() ? "#" : letters;
    }

    private static String pinyin(Object item) {
        String pinyin = null;
        if (item instanceof YGSCityModel) {
            pinyin = ((YGSCityModel) item).getPinyin();
        } else if (item instanceof YGSAirport) {
            pinyin = ((YGSAirport) item).getPinyin();
        } else if (item instanceof YGSTrainStation) {
            pinyin = ((YGSTrainStation) item).getPinyin();
        }
        return pinyin == null ? "" : pinyin;
    }
}
