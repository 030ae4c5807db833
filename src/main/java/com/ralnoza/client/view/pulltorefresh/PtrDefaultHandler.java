package com.ralnoza.client.view.pulltorefresh;

import android.view.View;

/**
 * What a pull-to-refresh does: by default a pull may start only when the content is at its top.
 */
public abstract class PtrDefaultHandler {

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
