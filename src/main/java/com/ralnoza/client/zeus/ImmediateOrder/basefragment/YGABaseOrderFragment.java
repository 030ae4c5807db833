/*
 * Base for the order-flow fragments hosted by YGAImmediateOrderActivity. While attached, it keeps
 * the host as both context and listener. It forwards title, route and back-arrow requests to the
 * host activity, and marker, location and time requests to the map fragment registered under the
 * tag mapFragment. Subclasses implement showFragment, which runs each time the fragment is
 * unhidden, and may override the empty order-detail hooks.
 */
package com.ralnoza.client.zeus.ImmediateOrder.basefragment;

import android.app.Activity;
import android.content.Context;

import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.framework.mvp.YGFAbsBaseFragment;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.ralnoza.client.zeus.ImmediateOrder.YGAImmediateOrderActivity;
import com.ralnoza.client.zeus.ImmediateOrder.map.YGAOrderBgMapFragment;
import com.ralnoza.client.zeus.ImmediateOrder.util.YGAImmediateOrderListener;

/**
 * 所有下单Fragment的基类
 */

public abstract class YGABaseOrderFragment<T extends YGFAbsPresenter> extends YGFAbsBaseFragment<T> {
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is not
     * attached.
     */
    public Context context;
    public YGAImmediateOrderListener mYGAImmediateOrderListener;

    /** Called when a fragment is first attached to its context. */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            context = activity;
            // The host must implement YGAImmediateOrderListener; a failed cast is rethrown as
            // ClassCastException, so attaching to any other activity aborts, although context has
            // already been assigned by then.
            this.mYGAImmediateOrderListener = (YGAImmediateOrderListener) activity;
        } catch (Exception e) {
            throw new ClassCastException("must implement mYGAImmediateOrderListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping both references on detach stops the fragment from holding on to the activity
        // after leaving it.
        context = null;
        mYGAImmediateOrderListener = null;
    }

    /** 设置title */
    public void setTitleNameAndIsRightTextVisible(String title , boolean isVisible) {
        // Guarding against a null or finishing host avoids calling into an activity that is going
        // away; the cast assumes the host is YGAImmediateOrderActivity, as do the other activity
        // delegates below.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((YGAImmediateOrderActivity) getActivity()).setTitleNameAndIsRightTextVisible(title,isVisible);
        }
    }

    /** 在地图上展示起点和终点的Marker（图标是起点终点，无帽子） */
    public void showStartMarkAndEndMark() {
        // The map fragment is looked up by the tag mapFragment each time; if nothing is registered
        // under that tag, the call is skipped without error. The other map delegates below follow
        // the same pattern.
        YGAOrderBgMapFragment fragment = (YGAOrderBgMapFragment) getFragmentManager().findFragmentByTag("mapFragment");
        if (fragment != null) {
            fragment.showStartMarkAndEndMark();
        }
    }

    /** 设置起点和终点的地图显示范围 */
    public void setStartEndBound() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((YGAImmediateOrderActivity) getActivity()).setStartEndBound();
        }
    }

    /** Marker 移至地图中心点 */
    public void moveToCenter() {
        YGAOrderBgMapFragment fragment = (YGAOrderBgMapFragment) getFragmentManager().findFragmentByTag("mapFragment");
        if (fragment != null) {
            fragment.moveToCenter();
        }
    }

    /** 设置路线和动画 */
    public void setRoutAndAnimation() {
        YGAOrderBgMapFragment fragment = (YGAOrderBgMapFragment) getFragmentManager().findFragmentByTag("mapFragment");
        if (fragment != null) {
            fragment.setRoutAndAnimation();
        }
    }

    /** 设置 showMyLocation */
    public void showMyLocation(boolean view) {
            YGAOrderBgMapFragment fragment = (YGAOrderBgMapFragment) getFragmentManager().findFragmentByTag("mapFragment");
            if (fragment != null) {
                fragment.showMyLocation(view);
            }
    }

    /** 清除点击的开始打车的图层 */
    public void clearStartMarkerWindow() {
        YGAOrderBgMapFragment fragment = (YGAOrderBgMapFragment) getFragmentManager().findFragmentByTag("mapFragment");
        if (fragment != null) {
            fragment.clearStartMarkerWindow();
        }
    }

    /** 清除地图上面的小车 */
    public void clearMapStopAnimation() {
        YGAOrderBgMapFragment fragment = (YGAOrderBgMapFragment) getFragmentManager().findFragmentByTag("mapFragment");
        if (fragment != null) {
            fragment.clearMapStopAnimation();
        }
    }

    /** 设置预约时间 */
    public void showTvTime(String time) {
        YGAOrderBgMapFragment fragment = (YGAOrderBgMapFragment) getFragmentManager().findFragmentByTag("mapFragment");
        if (fragment != null) {
            fragment.setTvTime(time);
        }
    }

    /** 画路线（纹理线） */
    public void addPolylinesWithTexture() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((YGAImmediateOrderActivity) getActivity()).addPolylinesWithTexture();
        }
    }

    /** 显示返回箭头 */
    public void showBackView(boolean show) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((YGAImmediateOrderActivity) getActivity()).setBackViewVisiable(show);
        }
    }

    /**
     * Empty default hooks: subclasses that display order details override these to receive or
     * refresh a YGSOrderDedailModel and to stop their view.
     */
    public void setYGSOrderDedailModel(YGSOrderDedailModel ygsOrderDedailModel){};

    public void stopFragmentView(){};

    public void refreshFragmentView(YGSOrderDedailModel ygsOrderDedailModel){};

    /**
     * Invoked from onHiddenChanged whenever this fragment becomes visible again, so subclasses
     * refresh their content here.
     */
    public abstract void showFragment();

    /**
     * Called when the hidden state (as returned by {@link #isHidden()} of
     * the fragment has changed.  Fragments start out not hidden; this will
     * be called whenever the fragment changes state from that.
     *
     * @param hidden True if the fragment is now hidden, false if it is not visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible triggers showFragment; becoming hidden does nothing beyond
        // the superclass call.
        if (!hidden) {
            showFragment();
        }
    }

}
