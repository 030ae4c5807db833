/*
 * Declares the view and presenter sides of the post-cancel reason page. The presenter fetches
 * reasons, exposes its live list and an adapter built on that same list, and submits the chosen
 * reason, while the view reports the typed text and toggles the text box and commit button as the
 * presenter asks.
 */
package com.ralnoza.client.ui.instantcar.activity.cancelsucess;

import android.content.Context;

import com.android.jryghq.basicservice.entity.order.YGSCancelOrderReasonModel;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;

import java.util.List;

public interface YGACancelSucessContract {
    interface CancelSucessView extends YGFIBaseView {
        void setEditTextVisible(boolean isVisible);

        void setBtnEnable(boolean buttonEd);

        String getEditTextStr();

        void ShowCommitSuccessDialog();

        void toOrderFinishTab();
    }

    abstract class CancelSucessPresenter extends YGFAbsPresenter<YGACancelSucessContract.CancelSucessView> {
        /**
         * 获取取消原因列表
         */
        abstract void requestCancelReason();

        /**
         * 返回当前的取消原因列表
         */
        abstract List<YGSCancelOrderReasonModel> getReasonList();

        /**
         * The adapter shows the same list that getReasonList returns, so selection changes made
         * through row taps are visible to both.
         */
        abstract YGACancelReasonAdapter getAdapter(Context context);

        /**
         * 提交取消行程的原因
         */
        public abstract void commitReason(int reason_id, String content, int orderId);
    }
}
