package com.ralnoza.client.debug.entrance;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 调试入口的悬浮窗
 */
public class FloatEntranceView extends FrameLayout {

    public FloatEntranceView(Context context) {
        super(context);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
