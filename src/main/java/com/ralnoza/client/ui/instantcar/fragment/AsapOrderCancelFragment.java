/*
 * Shows an instant-car order's creation time, start and end addresses and a tip text, with links
 * to the cancel-rule web page and to online service. initData reads orderId and asks the presenter
 * for the order detail. The presenter then fills the views through initAddresss,
 * initCreateOrderTime and cancelResultTips.
 */
package com.ralnoza.client.ui.instantcar.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.mvp.YGFAbsBaseFragment;
import com.android.jryghq.framework.permission.YGFPermissionManager;
import com.android.jryghq.framework.ui.bottomdialogold.YGFActionSheetDialog;
import com.ralnoza.client.R;
import com.ralnoza.client.app.Constants;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.ui.instantcar.fragment.contract.YGAAsapOrderCancelContract;
import com.ralnoza.client.ui.instantcar.fragment.presenter.YGAAsapOrderCancelPresenter;
import com.ralnoza.client.util.CommonLog;

public class AsapOrderCancelFragment extends YGFAbsBaseFragment<YGAAsapOrderCancelPresenter> implements YGAAsapOrderCancelContract.AsapOrderCancelView {


    private TextView tv_time;
    private TextView tv_start_address;
    private TextView tv_end_address;
    private TextView tv_you_ze_huo_zhe_wu_ze;
    private TextView tv_cancel_rule;
    private TextView tv_contact_service;
    /**
     * Read from the "orderId" argument; Bundle.getInt gives 0 when the key is missing.
     */
    private int orderId;

    @Override
    protected YGAAsapOrderCancelPresenter getImpPresenter() {
        // Passes this fragment as the view, so the presenter's detail request can call back into
        // the init and tips methods.
        return new YGAAsapOrderCancelPresenter(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_bottom_sixth_cancel;
    }

    @Override
    protected void initView(View view) {
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_start_address = (TextView) view.findViewById(R.id.tv_start_address);
        tv_end_address = (TextView) view.findViewById(R.id.tv_end_address);
        tv_you_ze_huo_zhe_wu_ze = (TextView) view.findViewById(R.id.tv_you_ze_huo_zhe_wu_ze);
        tv_cancel_rule = (TextView) view.findViewById(R.id.tv_cancel_rule);
        tv_contact_service = (TextView) view.findViewById(R.id.tv_contact_service);
    }

    @Override
    protected void initData() {
        // The detail request starts right away, so the views from initView must already be bound
        // when the presenter's callbacks set their text.
        orderId = getArguments().getInt("orderId");
        mBasePresenter.getOrderDetail(orderId);
    }

    @Override
    protected void initAction() {
        tv_cancel_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cancel-rule page with an empty title.
                YGSStartActivityManager.openWebViewActivity("", YGSH5UrlPathConstant.H5_URL_CANCEL_RULE);
            }
        });
        tv_contact_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service URL carries service_type=0 and the order status read from the
                // presenter; while the presenter is null the click does nothing.
                if (mBasePresenter != null)
                    YGSStartActivityManager.
                            openWebViewActivity("在线客服", YGSH5UrlPathConstant.H5_URL_ONLINE_SERVICE +
                                    "service_type=0&orderStatus=" + mBasePresenter.getOrderStatus());
            }
        });
    }

    private void showBottomDialog() {
        if (getActivity() == null) return;
        new YGFActionSheetDialog(getActivity()).builder()
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("在线客服", YGFActionSheetDialog.SheetItemColor.Black,
                        new YGFActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (mBasePresenter != null)
                                    YGSStartActivityManager.
                                            openWebViewActivity("在线客服", YGSH5UrlPathConstant.H5_URL_ONLINE_SERVICE +
                                                    "service_type=0&orderStatus=" + mBasePresenter.getOrderStatus());
                            }
                        }).addSheetItem("客服电话", YGFActionSheetDialog.SheetItemColor.Black, new YGFActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                YGFPermissionManager.getInstance().requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, new YGFPermissionManager.CallBack() {
                    @Override
                    public void onContinue() {
                        CommonLog.d("permissionCall-打电话");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse(Constants.TEL + "01055550100"));
                        startActivity(intent);
                    }

                    @Override
                    public void onInterrupt(String description) {
                        PromptManager.showToast(YGFBaseApplication.getInstance(), "没有打电话权限");
                    }
                });

            }
        }).show();
    }

    @Override
    public void initAddresss(String start_address, String end_address) {
        tv_start_address.setText(start_address);
        tv_end_address.setText(end_address);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources after the fragment is destroyed.
        if (mBasePresenter != null) {
            mBasePresenter.onDestory();
        }
    }

    @Override
    public void initCreateOrderTime(String createTime) {
        tv_time.setText(createTime);
    }

    @Override
    public void cancelResultTips(String tips) {
        tv_you_ze_huo_zhe_wu_ze.setText(tips);
    }

}
