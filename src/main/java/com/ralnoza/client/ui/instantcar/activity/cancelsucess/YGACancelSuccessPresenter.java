/*
 * Loads the cancel reasons, keeps a single-choice selection in the models' isChecked flags, and
 * submits the chosen reason for an order. The constructor starts the reason request at once, and
 * the reply refreshes mAdapter, so the flow relies on getAdapter being called before that reply
 * arrives. Each row tap toggles the tapped reason and clears the others, shows the text box only
 * when the last reason becomes checked, and enables the commit button only for a checked reason,
 * which for the last row also needs non-blank text. commitReason sends the choice and has the view
 * show a success dialog.
 */
package com.ralnoza.client.ui.instantcar.activity.cancelsucess;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.jryghq.basicservice.entity.order.YGSCancelOrderReasonModel;
import com.android.jryghq.basicservice.entity.order.YGSCancelOrderReasonResult;
import com.android.jryghq.framework.log.YGFLogger;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.ralnoza.client.ui.instantcar.RecyclerViewOnItemClickListener;
import com.ralnoza.client.ui.instantcar.netapi.YGACancelOrderServiceIml;

import java.util.ArrayList;
import java.util.List;

public class YGACancelSuccessPresenter extends YGACancelSucessContract.CancelSucessPresenter {

    public static final String TAG = YGACancelSuccessPresenter.class.getSimpleName();
    /**
     * The same list object is given to the adapter and returned by getReasonList, so the view
     * reads the current selection straight from it.
     */
    private List<YGSCancelOrderReasonModel> reasonList = new ArrayList<>();
    /**
     * Created in getAdapter; the reason reply calls notifyDataSetChanged on it.
     */
    public YGACancelReasonAdapter mAdapter;

    public YGACancelSuccessPresenter(YGACancelSucessContract.CancelSucessView mvpBaseView) {
        attachView(mvpBaseView);
        requestCancelReason();
    }

    @Override
    void requestCancelReason() {
        mvpBaseView.showLoading();
        YGACancelOrderServiceIml.getInstance().getCancelReason(new YGFRequestCallBack(TAG) {
            @Override
            public void onSuccess(YGFBaseResult res) {
                super.onSuccess(res);
                mvpBaseView.dismissLoading();
                YGFLogger.i("baseResult=" + res.getCode());
                if (res != null && res.getCode() == 10000) {
                    List<YGSCancelOrderReasonModel> data = ((YGSCancelOrderReasonResult) res).data;
                    // Cleared in place rather than replaced, so the adapter keeps a valid
                    // reference; a null or empty reply leaves the list empty.
                    reasonList.clear();
                    if (data != null && data.size() > 0) {
                        reasonList.addAll(data);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    mvpBaseView.showToast(res.getCodeMessage());
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                mvpBaseView.dismissLoading();
            }
        });
    }

    @Override
    public YGACancelReasonAdapter getAdapter(Context context) {
        // Each call builds a new adapter over the same list and replaces mAdapter.
        mAdapter = new YGACancelReasonAdapter(context, reasonList);
        mAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                boolean showEdit = false;
                YGSCancelOrderReasonModel yGSCancelOrderReasonModel = reasonList.get(position);
                // Example with five reasons: tapping position 4 while it is unchecked shows the
                // box; tapping it again while checked, or tapping any of positions 0 to 3, hides
                // it.
                if (position == reasonList.size() - 1 && !yGSCancelOrderReasonModel.isChecked) {//点击的是编辑框，并且编辑框是不可见的，这样进行可见
                    showEdit = true;
                }
                mvpBaseView.setEditTextVisible(showEdit);

                // Checking a reason clears every other flag first, and tapping the checked reason
                // unchecks it, leaving none selected.
                if (!yGSCancelOrderReasonModel.isChecked) {
                    for (YGSCancelOrderReasonModel bean : reasonList) {
                        bean.isChecked = false;
                    }
                    yGSCancelOrderReasonModel.isChecked = true;
                } else {
                    yGSCancelOrderReasonModel.isChecked = false;
                }
                mAdapter.notifyDataSetChanged();

                boolean isButtonEd = true;
                // Example: the last reason checked with blank text keeps the button off, any other
                // checked reason turns it on, and an unchecked tap always turns it off.
                if (!yGSCancelOrderReasonModel.isChecked || (position == reasonList.size() - 1 && TextUtils.isEmpty(mvpBaseView.getEditTextStr()))) {
                    isButtonEd = false;
                }

                mvpBaseView.setBtnEnable(isButtonEd);

            }
        });
        return mAdapter;
    }

    @Override
    List<YGSCancelOrderReasonModel> getReasonList() {
        return reasonList;
    }

    @Override
    public void commitReason(int reasonId, String reason, int orderId) {
        mvpBaseView.showLoading();
        YGACancelOrderServiceIml.getInstance().commitCancelReason(reasonId, reason, orderId, new YGFRequestCallBack(TAG) {
            @Override
            public void onSuccess(YGFBaseResult res) {
                super.onSuccess(res);
                mvpBaseView.dismissLoading();
                YGFLogger.i("baseResult=" + res.getCode());
                // Code 10000 shows the success dialog; any other code shows the server message as
                // a toast.
                if (res != null && res.getCode() == 10000) {
                    mvpBaseView.ShowCommitSuccessDialog();
                } else {
                    mvpBaseView.showToast(res.getCodeMessage());
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                // A failed submit only hides the loading indicator.
                mvpBaseView.dismissLoading();
            }
        });

    }

    @Override
    public void start() {

    }

    @Override
    public void presenterStart() {

    }

    @Override
    public void presenterResume() {

    }

    @Override
    public void presenterStop() {

    }
}
