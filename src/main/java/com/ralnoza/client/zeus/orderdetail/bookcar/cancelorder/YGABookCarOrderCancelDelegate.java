/*
 * Runs a two-step cancellation for a booked order. confirmOrderCancel asks the server to confirm
 * the cancel and shows its remark in a dialog. Choosing confirm calls cancelOrderBackReason, which
 * cancels the order, opens the cancel-success screen and finishes the calling activity. The
 * caller's CallBack frames each request with startProcess and finishProcess and receives error
 * text through toast. Both requests carry fixed tags so onDestory can cancel whichever is in
 * flight.
 */
package com.ralnoza.client.zeus.orderdetail.bookcar.cancelorder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.jryghq.basicservice.entity.order.YGSBookOrderCancelResult;
import com.android.jryghq.basicservice.entity.order.YGSBookOrderConfirmCancelResult;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.framework.ui.selectdialog.YGFSelectDialog;
import com.android.jryghq.framework.ui.selectdialog.interfaces.YGFOnDialogClickListener;

import org.jetbrains.annotations.NotNull;

public class YGABookCarOrderCancelDelegate {


    /**
     * Every path in both request callbacks calls finishProcess exactly once after its
     * startProcess, whether it succeeds, gets a bad code, gets a null result or fails.
     */
    public interface CallBack {
        void startProcess();

        void finishProcess();

        void toast(String msg);
    }

    /**
     * 确定取消----可能有弹窗提示 弹窗
     */
    public static void confirmOrderCancel(final Activity mActivity, final String orderId, @NotNull final CallBack callBack) {
        callBack.startProcess();

        // The tag "confirmOrderCancel" is the one onDestory cancels.
        YGSOrderServiceImpl.getInstance().confirmCancelBookOrder(orderId, new YGFRequestCallBack("confirmOrderCancel") {
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                if (baseResult != null) {
                    YGSBookOrderConfirmCancelResult result = (YGSBookOrderConfirmCancelResult) baseResult;
                    // Success needs code 10000 and non-null data; otherwise the server message is
                    // toasted.
                    if (result != null && result.getData() != null && result.getCode() == 10000) {
                        //弹窗
                        callBack.finishProcess();
                        // finishProcess runs before the dialog, so the loading state ends while
                        // the user decides.
                        showSelectDialog(mActivity, "提示", result.getData().getRemark(), "确认取消", new YGFOnDialogClickListener() {
                            @Override
                            public void onDialogButtonClicked(YGFSelectDialog dialog) {
                                dialog.dismiss();
                                // Reuses the same callBack, so the second request starts its own
                                // startProcess/finishProcess cycle.
                                cancelOrderBackReason(mActivity, orderId, callBack);
                            }
                        }, "我再想想", new YGFOnDialogClickListener() {
                            @Override
                            public void onDialogButtonClicked(YGFSelectDialog dialog) {
                                // Declining only closes the dialog; no request is made and the
                                // order stays active.
                                dialog.dismiss();
                            }
                        });
                    } else {
                        callBack.finishProcess();
                        callBack.toast(baseResult.getCodeMessage());
                        return;
                    }
                } else {

                    callBack.finishProcess();
                    callBack.toast("取消异常，请重试");
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                super.onFailed(errorCode, message);
                callBack.finishProcess();
                callBack.toast("取消异常，请重试");

            }
        });
    }

    /**
     * 先取消 订单 之后跳入取消界面
     */
    public static void cancelOrderBackReason(final Activity mActivity, final String orderId, @NotNull final CallBack callBack) {
        callBack.startProcess();
        YGSOrderServiceImpl.getInstance().cancelBookOrder(orderId, new YGFRequestCallBack("cancelOrderBackReason") {
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                if (baseResult != null) {
                    YGSBookOrderCancelResult result = (YGSBookOrderCancelResult) baseResult;
                    if (result != null && result.getData() != null && result.getCode() == 10000) {
                        //跳入取消界面
                        callBack.finishProcess();
                        // Passes the cancel data to the success screen, then finishes the calling
                        // activity so going back does not return to it.
                        YGABookOrderCancelSucessActivity.startCancelReasonActivity(mActivity, result.getData());
                        mActivity.finish();
                    } else {
                        callBack.finishProcess();
                        callBack.toast(baseResult.getCodeMessage());
                        return;
                    }

                } else {

                    callBack.finishProcess();
                    callBack.toast("取消异常，请重试");
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                super.onFailed(errorCode, message);
                callBack.finishProcess();
                callBack.toast("取消异常，请重试");

            }
        });
    }

    /**
     * Cancels any in-flight request from either step by its tag.
     */
    public static void onDestory() {
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag("confirmOrderCancel");
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag("cancelOrderBackReason");
    }


    /**
     * Builds and shows a cancelable dialog and returns it. A null title falls back to a default
     * heading.
     */
    public static YGFSelectDialog showSelectDialog(Activity activity,
                                                   @Nullable String title,
                                                   @NonNull String message,
                                                   @NonNull String positiveBtnText,
                                                   @Nullable YGFOnDialogClickListener positiveBtnClickListener,
                                                   @Nullable String negativeBtnText,
                                                   @Nullable YGFOnDialogClickListener negativeBtnClickListener
    ) {
        final YGFSelectDialog currentDialog = new YGFSelectDialog(activity);
        if (title == null) {
            title = "温馨提示";
        }
        currentDialog.setTitle(title);
        currentDialog.setMessage(message);
        currentDialog.isCancelable(true);
        // With no positive listener, the text-only overload is used. If positiveBtnText is null,
        // no positive button is set.
        if (positiveBtnClickListener == null && positiveBtnText != null) {

            currentDialog.setPositive(positiveBtnText);
        } else if (positiveBtnText != null) {
            currentDialog.setPositive(positiveBtnText, positiveBtnClickListener);
        }
        // The negative text is passed through as given, even when null.
        if (negativeBtnClickListener == null) {
            currentDialog.setNegative(negativeBtnText);
        } else {
            currentDialog.setNegative(negativeBtnText, negativeBtnClickListener);
        }
        currentDialog.show();

        return currentDialog;
    }
}
