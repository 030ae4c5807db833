package com.ralnoza.client.ui.mine.mydetail;

import com.android.jryghq.framework.ui.imageborwser.YGFImageBrowserActivity;

/**
 * 头像大图：与框架的图片浏览相同（extras photos 与 position）
 */
public class ImageBrowserActivity extends YGFImageBrowserActivity {
}
