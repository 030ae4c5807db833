/*
 * Declares the contract for the post-cancellation reason screen. The view toggles the free-text
 * field, enables commit, returns trimmed input and shows a confirmation dialog. The presenter
 * supplies reasons and their adapter, submits the chosen reason and loads order detail.
 */
package com.ralnoza.client.zeus.orderdetail.bookcar.cancelorder;

import android.app.Activity;
import android.content.Context;

import com.android.jryghq.basicservice.entity.order.YGSBookOrderCancelReasonModel;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;

import java.util.List;

public interface YGABookOrderCancelSucessContract {

    interface CancelSucessView extends YGFIBaseView {

        void setEditTextVisible(boolean isOthers);
        void setBtnEnable(boolean isClickable);
        String getEditTextStr();
        void ShowCommitSuccessDialog();

    }

    abstract class CancelSucessPresenter extends YGFAbsPresenter<CancelSucessView> {
        /**
         * Only commitReason is public; the other abstract methods are package-private, so
         * implementations must sit in this package.
         */
        abstract List<YGSBookOrderCancelReasonModel> getReasonList();
        abstract YGABookOrderCancelReasonAdapter getAdapter(Context mContext, List<YGSBookOrderCancelReasonModel> reasonList);
        public abstract void commitReason(String reason_id, String reason, String order_id);
        abstract void getOrderDetail(String order_id, Activity mActivity);
    }
}
