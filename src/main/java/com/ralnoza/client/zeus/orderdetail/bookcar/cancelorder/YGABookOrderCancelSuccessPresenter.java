/*
 * Presenter for the screen shown after a cancellation. It builds the reason adapter and enforces
 * single selection, where choosing the last reason also requires free text. It then submits the
 * chosen reason and can reload the order detail to reopen the detail screen. View calls in the
 * network callbacks are each guarded by a null check on mvpBaseView.
 */
package com.ralnoza.client.zeus.orderdetail.bookcar.cancelorder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailResult;
import com.android.jryghq.basicservice.entity.order.YGSBookOrderCancelReasonModel;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.framework.log.YGFLogger;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.ralnoza.client.ui.instantcar.RecyclerViewOnItemClickListener;
import com.ralnoza.client.zeus.orderdetail.bookcar.YGABookCarOrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 取消订单选择原因
 */
public class YGABookOrderCancelSuccessPresenter extends YGABookOrderCancelSucessContract.CancelSucessPresenter {
    /**
     * Also used as the request tag for commitReason.
     */
    public final static String TAG = "YGABookOrderCancelSuccessPresenter";
    public YGABookOrderCancelReasonAdapter mAdapter;
    /**
     * Replaced by the list passed to getAdapter; getReasonList returns whichever list is current.
     */
    private List<YGSBookOrderCancelReasonModel> reasonList = new ArrayList<>();

    public YGABookOrderCancelSuccessPresenter(YGABookOrderCancelSucessContract.CancelSucessView cancelSucesView) {
        attachView(cancelSucesView);
    }

    @Override
    public void start() {

    }

    @Override
    public void presenterStart() {

    }

    @Override
    public void presenterStop() {

    }

    @Override
    public void presenterResume() {

    }

    @Override
    public YGABookOrderCancelReasonAdapter getAdapter(final Context context, final List<YGSBookOrderCancelReasonModel> reasonList) {
        // The presenter and the adapter share the same list, so selection flags set here are what
        // the adapter draws.
        this.reasonList = reasonList;
        mAdapter = new YGABookOrderCancelReasonAdapter(context, reasonList);

        //给adapter设置点击事件
        mAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                YGSBookOrderCancelReasonModel reason = reasonList.get(position);

                // The text box shows only when the last reason is tapped while unchecked. Example
                // with 5 reasons: tapping position 4 shows it, tapping it again hides it, and
                // tapping any other row hides it.
                if (position == reasonList.size() - 1 && !reason.isChecked) {
                    mvpBaseView.setEditTextVisible(true);
                } else {
                    mvpBaseView.setEditTextVisible(false);
                }

                // Single choice: tapping an unchecked reason clears all flags and checks it, while
                // tapping the checked one leaves nothing selected.
                if (!reason.isChecked) {
                    for (YGSBookOrderCancelReasonModel model : reasonList) {
                        model.isChecked = false;
                    }
                    reason.isChecked = true;
                } else {
                    reason.isChecked = false;
                }
                mAdapter.notifyDataSetChanged();

                // Submit is enabled only if a reason is checked and it is either not the last one
                // or the text box is non-empty. Example: last reason checked with empty text
                // leaves the button disabled.
                if (reason.isChecked && (position != reasonList.size() - 1 || !TextUtils.isEmpty(mvpBaseView.getEditTextStr()))) {
                    mvpBaseView.setBtnEnable(true);
                } else {
                    mvpBaseView.setBtnEnable(false);
                }

            }
        });
        return mAdapter;
    }

    @Override
    List<YGSBookOrderCancelReasonModel> getReasonList() {
        return reasonList;
    }

    @Override
    public void commitReason(String reasonId, String reason_other, String orderId) {
        if (mvpBaseView != null) {
            mvpBaseView.showLoading();
        }
        // The service takes the order id first, then the reason id, then the free text.
        YGSOrderServiceImpl.getInstance().commitBookOrderCancelReason(orderId, reasonId, reason_other, new YGFRequestCallBack(TAG) {
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                if (mvpBaseView != null) {
                    mvpBaseView.dismissLoading();
                }
                // Logs the result code, or null when there is no result.
                YGFLogger.i("baseResult=" + (baseResult == null ? null : baseResult.getCode()) + "");
                // Code 10000 shows the success dialog; other codes toast the server message, and a
                // null result shows nothing beyond dismissing the loading state.
                if (baseResult != null && baseResult.getCode() == 10000) {
                    if (mvpBaseView != null) {
                        mvpBaseView.ShowCommitSuccessDialog();
                    }
                } else {
                    if (mvpBaseView != null && baseResult != null) {
                        mvpBaseView.showToast(baseResult.getCodeMessage());
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                super.onFailed(errorCode, message);
                // Network failure only ends loading and shows no message.
                if (mvpBaseView != null) {
                    mvpBaseView.dismissLoading();
                }
            }
        });
    }

    @Override
    void getOrderDetail(String order_id, final Activity mActivity) {
        if (mvpBaseView != null) {
            mvpBaseView.showLoading();
        }
        YGSOrderServiceImpl.getInstance().getBookOrderDedail(order_id + "", new YGFRequestCallBack("getOrderDetail") {
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                if (baseResult != null) {
                    YGSBookOrderDetailResult result = (YGSBookOrderDetailResult) baseResult;
                    if (result.getCode() == 10000 && result.getData() != null) {
                        if (mvpBaseView != null) {
                            mvpBaseView.dismissLoading();
                        }
                        // Opens the detail screen with the fresh data, then finishes the current
                        // activity.
                        YGABookCarOrderDetailActivity.launchBookCarOrderDetailAct(mActivity, result.getData());
                        mActivity.finish();
                    } else {
                        if (mvpBaseView != null) {
                            mvpBaseView.dismissLoading();
                            mvpBaseView.showToast(result.getCodeMessage());
                        }

                    }
                } else if (mvpBaseView != null) {
                    mvpBaseView.dismissLoading();
                    mvpBaseView.showToast("请求异常");
                }

            }

            @Override
            public void onFailed(int errorCode, String message) {
                super.onFailed(errorCode, message);
                if (mvpBaseView != null) {

                    mvpBaseView.dismissLoading();
                    mvpBaseView.showToast("请求异常");
                }
            }
        });
    }
}
