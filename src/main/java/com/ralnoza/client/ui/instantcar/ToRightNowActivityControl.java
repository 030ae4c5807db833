/*
 * Fetches an order's detail by id and, when the response has code 10000 and carries data, opens
 * the immediate-order screen with that detail. There are two overload pairs: one takes a
 * BaseActivity plus a separate context, the other takes a YGFAbsBaseActivity that also serves as
 * the context. When an activity is given, it shows a loading indicator while the asynchronous
 * request runs and hides it on success or failure. If hasFinish is set, the activity is also
 * finished after a successful response.
 */
package com.ralnoza.client.ui.instantcar;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailResult;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.zeus.ImmediateOrder.YGAImmediateOrderActivity;

import javax.annotation.Nullable;

public class ToRightNowActivityControl {

    public static void toRightNowActivity(@Nullable final BaseActivity activity, int orderId, @NonNull final Context context) {
        toRightNowActivityHasFinish(activity, orderId, context, false);
    }

    /**
     * The activity doubles as the launch context, so the immediate-order screen starts from it.
     */
    public static void toRightNowActivity(@Nullable final YGFAbsBaseActivity activity, int orderId) {
        toRightNowActivityHasFinish(activity, orderId, activity, false);
    }

    /**
     * hasFinish finishes the caller after any onSuccess, even when the code is not 10000 or the
     * data is null, but never after onFailed.
     */
    public static void toRightNowActivityHasFinish(@Nullable final BaseActivity activity, int orderId, @NonNull final Context context, final boolean hasFinish) {
        if (activity != null) {
            activity.showLoading();
        }

        YGSOrderServiceImpl.getInstance().getOrderDedail(orderId, new YGFRequestCallBack("toRightNowActivityHasFinish") {
            @Override
            public void onSuccess(YGFBaseResult result) {
                super.onSuccess(result);
                if (activity != null) {
                    activity.dismissLoading();
                }
                // Only code 10000 leads to navigation; any other code just hides the loading
                // indicator. The cast relies on getOrderDedail returning a YGSOrderDedailResult.
                if (result != null && result.getCode() == 10000) {
                    YGSOrderDedailResult dedailResult = (YGSOrderDedailResult) result;
                    YGSOrderDedailModel data = dedailResult.getData();
                    if (data != null) {
                        YGAImmediateOrderActivity.startYGAImmediateOrderActivity(context, data);
                    }
                }
                // This runs after the new screen is started, so the caller closes only once the
                // navigation has been requested.
                if (hasFinish && activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                super.onFailed(errorCode, msg);
                if (activity != null) {
                    activity.dismissLoading();
                }
            }
        });
    }

    /**
     * Same flow as the BaseActivity overload, but for activities built on the framework base
     * class.
     */
    public static void toRightNowActivityHasFinish(@Nullable final YGFAbsBaseActivity activity, int orderId, @NonNull final Context context, final boolean hasFinish) {
        if (activity != null) {
            activity.showLoading();
        }

        YGSOrderServiceImpl.getInstance().getOrderDedail(orderId, new YGFRequestCallBack("toRightNowActivityHasFinish") {
            @Override
            public void onSuccess(YGFBaseResult result) {
                super.onSuccess(result);
                if (activity != null) {
                    activity.dismissLoading();
                }
                if (result != null && result.getCode() == 10000) {
                    YGSOrderDedailResult dedailResult = (YGSOrderDedailResult) result;
                    YGSOrderDedailModel data = dedailResult.getData();
                    if (data != null) {
                        YGAImmediateOrderActivity.startYGAImmediateOrderActivity(context, data);
                    }
                }
                if (hasFinish && activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                super.onFailed(errorCode, msg);
                if (activity != null) {
                    activity.dismissLoading();
                }
            }
        });
    }
}
