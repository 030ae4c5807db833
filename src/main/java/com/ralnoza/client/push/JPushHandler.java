/*
 * Turns JPush bundle data into reactions inside the app. onReceive parses the extra JSON into a
 * PushModel, assigns a display style and target page from the push type, and passes it to
 * handPush. handPush shows a toast or dialog only when the top activity is in the foreground.
 * onOpen assigns only the target page and then starts either the immediate-order flow or the home
 * page with the push data attached. Both methods read the alert text and the extra JSON from the
 * same two bundle keys.
 */
package com.ralnoza.client.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.ui.selectdialog.YGFSelectDialog;
import com.android.jryghq.framework.ui.selectdialog.interfaces.YGFOnDialogClickListener;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.event.PushEvent;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.PushModel;
import com.ralnoza.client.ui.instantcar.ToRightNowActivityControl;
import com.ralnoza.client.util.GsonUtils;
import com.ralnoza.client.util.LogUtil;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.zeus.ImmediateOrder.YGAImmediateOrderActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JPushHandler {

    private final static String TAG = "JPushHandler";
    private int action = 0;

    /**
     * Parses the bundle, fills showType and redirect from a fixed table of push types, and
     * forwards every type except 501 to handPush. A type missing from the table, such as 2 or 17,
     * keeps whatever showType and redirect the parsed JSON carried.
     */
    public static void onReceive(Bundle bundle) {

        // The alert text becomes the toast or dialog message; Bundle.getString gives null when the
        // key is absent.
        final String message = bundle.getString("cn.jpush.android.ALERT");
        final PushModel pm = GsonUtils.json2Bean(bundle.getString("cn.jpush.android.EXTRA"), PushModel.class);

        // When parsing yields no model, nothing is shown and no event is created.
        if (pm == null) {
            LogUtil.d(TAG, "onHandle 解析json失败");
            return;
        }

        // showType: 0 toast, 1 plain dialog, 2 dialog with a "view" button, 3 dialog with "later"/"now" buttons;
        // redirect selects the page opened from the dialog
        switch (pm.getType()) {

            // Toast-only types set showType 0 and leave redirect unchanged, because handPush never
            // reads redirect for showType 0 or 1.
            case 1:
                pm.setShowType(0);
                break;
            case 5:
                pm.setShowType(0);
                break;
            case 6:
                pm.setShowType(0);
                break;
            case 7:
                // Type 7 leads to a dialog whose button calls NavHelper.toSchedulingActivity
                // (redirect 1).
                pm.setShowType(2);
                pm.setRedirect(1);
                break;
            case 8:
                pm.setShowType(0);
                break;
            case 9:
                pm.setShowType(1);
                break;
            case 10:
                pm.setShowType(2);
                pm.setRedirect(2);
                break;
            case 11:
                pm.setShowType(0);
                break;
            case 12:
                pm.setShowType(0);
                break;
            case 13:
                pm.setShowType(0);
                break;
            case 14:
                pm.setShowType(0);
                break;
            case 15:
                pm.setShowType(0);
                break;
            case 16:
                // ShowType 3 appears only together with redirect 4 in this table (types 16, 117
                // and 118); handPush shows nothing for showType 3 with any other redirect.
                pm.setShowType(3);
                pm.setRedirect(4);
                break;
            case 18:
                pm.setShowType(0);
                break;
            case 19:
                pm.setShowType(0);
                break;
            case 21:
                pm.setShowType(2);
                pm.setRedirect(1);
                break;
            case 22:
                pm.setShowType(0);
                break;
            case 23:
                pm.setShowType(0);
                break;
            case 31:
                pm.setShowType(0);
                break;
            case 32:
                pm.setShowType(0);
                break;
            case 34:
                pm.setShowType(0);
                break;
            case 35:
                pm.setShowType(0);
                break;
            case 36:
                pm.setShowType(0);
                break;
            case 37:
                pm.setShowType(2);
                pm.setRedirect(1);
                break;
            case 38:
                pm.setShowType(2);
                pm.setRedirect(1);
                break;
            case 39:
                pm.setShowType(1);
                break;
            case 40:
                pm.setShowType(0);
                break;
            case 41:
                pm.setShowType(0);
                break;
            case 42:
                pm.setShowType(0);
                break;
            case 43:
                pm.setShowType(0);
                break;
            case 44:
                pm.setShowType(0);
                break;
            case 71:
                pm.setShowType(2);
                pm.setRedirect(5);
                break;
            case 100:
                pm.setShowType(0);
                break;
            case 111:
                pm.setShowType(1);
                break;
            case 112:
                pm.setShowType(2);
                pm.setRedirect(2);
                break;
            case 113:
                pm.setShowType(2);
                pm.setRedirect(1);
                break;
            case 114:
                pm.setShowType(0);
                break;
            case 115:
                pm.setShowType(2);
                pm.setRedirect(1);
                break;
            case 116:
                pm.setShowType(2);
                pm.setRedirect(2);
                break;
            case 117:
                pm.setShowType(3);
                pm.setRedirect(4);
                break;
            case 118:
                pm.setShowType(3);
                pm.setRedirect(4);
                break;
            case 119:
                pm.setShowType(2);
                pm.setRedirect(2);
                break;
            case 120:
                pm.setShowType(1);
                break;
            case 121:
                pm.setShowType(2);
                pm.setRedirect(1);
                break;
            case 122:
                pm.setShowType(2);
                pm.setRedirect(1);
                break;
            case 123:
                pm.setShowType(2);
                pm.setRedirect(2);
                break;
            case 124:
                pm.setShowType(1);
                break;
            // Types 400 to 402 use redirect 3, whose button opens the order check page with the
            // order type, id and car flag.
            case 400:
                pm.setShowType(2);
                pm.setRedirect(3);
                break;
            case 401:
                pm.setShowType(2);
                pm.setRedirect(3);
                break;
            case 402:
                pm.setShowType(2);
                pm.setRedirect(3);
                break;
            case 403:
                pm.setShowType(2);
                pm.setRedirect(4);
                break;
            case 404:
                pm.setShowType(2);
                pm.setRedirect(2);
                break;
        }

        // Type 501 is not in the table above and is handled only by onOpen.
        if (pm.getType() != 501) {
            handPush(new PushEvent(message, pm));
        }
    }

    /**
     * Shows one push on the current screen. It needs a live top activity that is in the foreground
     * and a model whose order id is at least 1; otherwise the push is dropped without notice.
     * showType then chooses a toast, a message-only dialog, a dialog with a view button, or the
     * two-button dialog.
     */
    public static void handPush(PushEvent event) {
        // The top activity serves both as the subject of the foreground check and as the dialog
        // host; the click listeners below capture it.
        final Activity context = YGFAppManager.getAppManager().getTopActivity();

        // isForeground compares this activity's class with the top activity of the system's newest
        // task, so nothing shows while another task is in front or while this activity is
        // finishing.
        if (context == null || context.isFinishing() || !isForeground(context.getApplication(),
                context.getClass().getName())) {
            return;
        }

        final PushModel pushModel = event.pushModel;

        // Pushes without an order id, for example an id of 0, are dropped even when they would
        // only show a toast.
        if (pushModel == null || pushModel.getOrderId() < 1) {
            return;
        }

        if (pushModel.getShowType() == 0) {
            ToastUtil.show(event.message);
        } else if (pushModel.getShowType() == 1) {
            // A null positive label with null listeners means no positive button is set, leaving a
            // dialog that shows only the message.
            showSelectDialog(context, event.message, null, null, null, null);
        } else if (pushModel.getShowType() == 2) {

            // For showType 2, a redirect outside 1 to 5 shows nothing.
            switch (pushModel.getRedirect()) {

                case 1:
                    showSelectDialog(context, event.message, "查看", new YGFOnDialogClickListener() {
                        @Override
                        public void onDialogButtonClicked(YGFSelectDialog dialog) {
                            NavHelper.toSchedulingActivity(context);
                        }
                    }, null, null);
                    break;

                case 2:
                    showSelectDialog(context, event.message, "查看", new YGFOnDialogClickListener() {
                        @Override
                        public void onDialogButtonClicked(YGFSelectDialog dialog) {
                            // Only type 116 passes true to the payment page; the other redirect-2
                            // types in onReceive's table (10, 112, 119, 123, 404) pass false. For
                            // example, type 116 with order 42 calls toPaytActivity(context, 42,
                            // orderType, true, hasCar).
                            if (pushModel.getType() == 116) {
                                NavHelper.toPaytActivity(context, pushModel.getOrderId(), pushModel.getOrderType(), true, pushModel.getHasCar());
                            } else {
                                NavHelper.toPaytActivity(context, pushModel.getOrderId(), pushModel.getOrderType(), false, pushModel.getHasCar());
                            }
                    }
                    }, null, null);
                    break;

                case 3:
                    showSelectDialog(context, event.message, "查看", new YGFOnDialogClickListener() {
                        @Override
                        public void onDialogButtonClicked(YGFSelectDialog dialog) {
                            // The order pages take the id as a String, while toPaytActivity takes
                            // the numeric id.
                            NavHelper.toOrderCheckActivity(context, pushModel.getOrderType(), pushModel.getOrderId() + "", pushModel.getHasCar());
                    }
                    }, null, null);
                    break;
                case 4:
                    showSelectDialog(context, event.message, "查看", new YGFOnDialogClickListener() {
                        @Override
                        public void onDialogButtonClicked(YGFSelectDialog dialog) {
                            NavHelper.toGuidRouteActivity(context, pushModel.getOrderType(), pushModel.getOrderId() + "", pushModel.getHasCar());
                    }
                    }, null, null);
                    break;
                // Redirect 5 (type 71) opens the push url in a web view with an empty third
                // argument; it shows a toast instead when the url is null or empty.
                case 5:
                    showSelectDialog(context, event.message, "查看", new YGFOnDialogClickListener() {
                        @Override
                        public void onDialogButtonClicked(YGFSelectDialog dialog) {
                            if (!TextUtils.isEmpty(pushModel.getUrl())) {
                                NavHelper.toWebViewActivty(context, pushModel.getUrl(), "");
                            } else {
                                PromptManager.showToast(context, "未获取到推送链接");
                    }
                }
                    }, null, null);
                    break;
            }

        } else if (pushModel.getShowType() == 3) {
            if (pushModel.getRedirect() == 4) {
                // The positive slot gets the later label with no listener, and the negative slot
                // gets the now label, whose listener opens the guide route page.
                showSelectDialog(context, event.message, "稍后查看", null, "立即查看", new YGFOnDialogClickListener() {
                    @Override
                    public void onDialogButtonClicked(YGFSelectDialog dialog) {
                        NavHelper.toGuidRouteActivity(context, pushModel.getOrderType(), pushModel.getOrderId() + "", pushModel.getHasCar());
                    }
                });
            }
        }
    }

    /**
     * Builds and shows a cancelable YGFSelectDialog. A positive button is set only when its label
     * is non-null, with the listener attached when one is given. The negative button is always set
     * from the given label, with or without its listener.
     */
    public static void showSelectDialog(Activity context, @NonNull String msg, @NonNull String positive, @Nullable YGFOnDialogClickListener listener, @Nullable String negative, @Nullable YGFOnDialogClickListener negativeListener) {
        YGFSelectDialog dialog = new YGFSelectDialog(context);
        dialog.setMessage(msg);
        dialog.isCancelable(true);
        if (listener == null && positive != null) {
            dialog.setPositive(positive);
        } else if (positive != null) {
            dialog.setPositive(positive, listener);
        }
        if (negativeListener == null) {
            dialog.setNegative(negative);
        } else {
            dialog.setNegative(negative, negativeListener);
        }

        dialog.show();
    }

    /**
     * Reports whether the top activity of the system's most recent running task has the given
     * class name. It returns false for a null context or an empty name, and also when the task
     * list is null or empty.
     */
    private static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for one entry limits the list to the newest task, so only index 0 is checked.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (taskList != null && taskList.size() > 0) {
            ComponentName cpn = taskList.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the same bundle as onReceive but sets only redirect, then routes by type. Type 501
     * goes to the immediate-order flow, and every other parsed type opens the home page with the
     * model and the original extras. Types not in the table keep the redirect from the JSON.
     */
    public static void onOpen(Context context, Bundle bundle) {
        final String message = bundle.getString("cn.jpush.android.ALERT");
        final PushModel pm = GsonUtils.json2Bean(bundle.getString("cn.jpush.android.EXTRA"), PushModel.class);

        if (pm == null) {
            LogUtil.d(TAG, "onHandle 解析json失败");
            return;
        }

        // This table assigns the same redirect values as onReceive for its dialog types; showType
        // is not set here, so the model keeps the value from the JSON.
        switch (pm.getType()) {
            case 7:
                pm.setRedirect(1);
                break;
            case 10:
                pm.setRedirect(2);
                break;
            case 16:
                pm.setRedirect(4);
                break;
            case 21:
                pm.setRedirect(1);
                break;
            case 37:
                pm.setRedirect(1);
                break;
            case 38:
                pm.setRedirect(1);
                break;
            case 71:
                pm.setRedirect(5);
                break;
            case 112:
                pm.setRedirect(2);
                break;
            case 113:
                pm.setRedirect(1);
                break;
            case 115:
                pm.setRedirect(1);
                break;
            case 116:
                pm.setRedirect(2);
                // The Handler binds to the calling thread's looper, so this path needs a thread
                // with a Looper. The event, carrying this same message and model, is posted one
                // second later, after the home page launch below has already been requested.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new PushEvent(message, pm));
                    }
                }, 1000);
                break;
            case 117:
                pm.setRedirect(4);
                break;
            case 118:
                pm.setRedirect(4);
                break;
            case 119:
                pm.setRedirect(2);
                break;
            case 121:
                pm.setRedirect(1);
                break;
            case 122:
                pm.setRedirect(1);
                break;
            case 123:
                pm.setRedirect(2);
                break;
            case 400:
                pm.setRedirect(3);
                break;
            case 401:
                pm.setRedirect(3);
                break;
            case 402:
                pm.setRedirect(3);
                break;
            case 403:
                pm.setRedirect(4);
                break;
            case 404:
                pm.setRedirect(2);
                break;
        }

        // When the app manager reports an existing immediate-order activity, an intent for it is
        // started with only NEW_TASK and no order data, and the method returns.
        if (pm.getType() == 501 && YGFAppManager.getAppManager().isActivity(YGAImmediateOrderActivity.class)) {
            Intent intentB = new Intent(context, YGAImmediateOrderActivity.class);
            intentB.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentB);
            return;
        } else if (pm.getType() == 501) {
            // Otherwise, type 501 is handed to ToRightNowActivityControl with a null first
            // argument and the order id.
            ToRightNowActivityControl.toRightNowActivity(null, pm.getOrderId(), context);
        } else {
            // All other types start the home page by explicit component name, using a
            // launcher-style intent.
            Intent appIntent = new Intent(Intent.ACTION_MAIN);
            appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            appIntent.putExtra("PushModel", pm);
            appIntent.setComponent(new ComponentName(context.getPackageName(),
                    "com.ralnoza.client.zeus.home.YGAHomePageActivity"));
            // NEW_TASK is required because the context may not be an activity;
            // RESET_TASK_IF_NEEDED lets Android reuse or reset an existing task.
            appIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            appIntent.putExtra("from", "push");
            // Copying the original bundle adds the raw push keys next to the PushModel and from
            // extras; a bundle key with the same name would replace them.
            appIntent.putExtras(bundle);
            context.startActivity(appIntent);
        }
    }


}
