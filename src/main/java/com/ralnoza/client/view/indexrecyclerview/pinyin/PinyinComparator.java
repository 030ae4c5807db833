/*
 * Orders city models by their pinyin initial so that "@" entries sort first, "#" entries sort
 * last, and all other initials follow plain string order.
 */
package com.ralnoza.client.view.indexrecyclerview.pinyin;

import com.android.jryghq.basicservice.entity.config.YGSCityModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<YGSCityModel> {

    public int compare(YGSCityModel o1, YGSCityModel o2) {
        if (o1.getPinyinFirst().equals(o2.getPinyinFirst())) {
            return 0;
        } else if (o1.getPinyinFirst().equals("@")
        		|| o2.getPinyinFirst().equals("#")) {
            return -1;
        } else if (o1.getPinyinFirst().equals("#")
        		|| o2.getPinyinFirst().equals("@")) {
            return 1;
        } else {
            return o1.getPinyinFirst().compareTo(o2.getPinyinFirst());
        }
    }

}
