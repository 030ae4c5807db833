package com.android.jryghq.framework.utils;

import com.ralnoza.client.util.ViewUtil;

/**
 * 头像、照片、车标与评分的显示，与 ViewUtil 相同（其静态方法由此名字调用）。
 */
public class YGFViewUtil extends ViewUtil {
}
