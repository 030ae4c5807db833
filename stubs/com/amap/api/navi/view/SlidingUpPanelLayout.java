// Stand-in for AMap navigation's SlidingUpPanelLayout: a layout whose second child is a panel that
// is shown when expanded and hidden when collapsed (no sliding), collapsed at first.
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlidingUpPanelLayout extends FrameLayout {
    private PanelState panelState = PanelState.NAVI_SDK_COLLAPSED;
    private boolean touchEnabled = true;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setPanelState(panelState);
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(PanelState state) {
        panelState = state;
        if (getChildCount() > 1) {
            getChildAt(1).setVisibility(state == PanelState.NAVI_SDK_EXPANDED ? VISIBLE : GONE);
        }
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public enum PanelState {
        NAVI_SDK_EXPANDED,
        NAVI_SDK_COLLAPSED
    }
}
