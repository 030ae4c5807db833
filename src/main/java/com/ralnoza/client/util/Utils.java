package com.ralnoza.client.util;

import android.content.Context;

import com.android.jryghq.framework.utils.YGFChannelUtils;

/**
 * 旧版页面的工具方法：与 basicservice 的 Utils 相同，另加渠道名
 */
public class Utils extends com.android.jryghq.basicservice.utils.Utils {

    public static String getChannelName(Context context) {
        return YGFChannelUtils.getChannelName(context);
    }
}
