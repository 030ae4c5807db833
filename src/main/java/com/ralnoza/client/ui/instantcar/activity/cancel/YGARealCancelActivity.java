/*
 * Shows a confirmation screen for cancelling a trip, filled from a YGSCancelOrderFirstModel and an
 * order id passed in the launching Intent. Keeping the trip only finishes the screen, while
 * confirming asks the presenter to send the second cancel request with the stored order id and
 * cancel type. The presenter then calls back into refreshView, startCancelSuccessActivity or
 * finishActivity depending on the server reply, so the held model's cancel_type can change between
 * two confirm taps.
 */
package com.ralnoza.client.ui.instantcar.activity.cancel;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.order.YGSCancelOrderFirstModel;
import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.instantcar.activity.cancelsucess.YGACancelSucessActivity;

/**
 * 真实的取消弹框
 */
public class YGARealCancelActivity extends YGFAbsBaseActivity<YGARealCancelPresenter> implements YGARealCancelContract.RealCancelView {

    private ImageView ygf_toolbar_back;
    private TextView ygf_toolbar_title;
    private Button btn_sure_cancel, btn_no_cancel;
    private TextView tv_driver_notice, tv_pay_notice, tv_cancel_rules;
    /**
     * Read from the "orderId" extra and stays 0 when the extra is absent; it is sent with the
     * cancel request and passed on to the success page.
     */
    private int orderId;
    /**
     * Model from the "cancelModel" extra; its cancel_type is the value the confirm button sends.
     */
    YGSCancelOrderFirstModel data;

    @Override
    protected YGARealCancelPresenter getImpPresenter() {
        return new YGARealCancelPresenter(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.yga_activity_real_cancel;
    }

    @Override
    protected void initView() {
        ygf_toolbar_back = (ImageView) findViewById(R.id.ygf_toolbar_back);
        ygf_toolbar_title = (TextView) findViewById(R.id.ygf_toolbar_title);
        tv_driver_notice = (TextView) findViewById(R.id.tv_driver_notice);
        tv_pay_notice = (TextView) findViewById(R.id.tv_pay_notice);
        btn_sure_cancel = (Button) findViewById(R.id.btn_sure_cancel);
        btn_no_cancel = (Button) findViewById(R.id.btn_no_cancel);
        tv_cancel_rules = (TextView) findViewById(R.id.tv_cancel_rules);
    }

    @Override
    protected void initData() {
        ygf_toolbar_title.setText("取消行程");
        //获取传递过来的数据
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras are read only when an Intent exists, otherwise data stays null and
            // orderId stays 0.
            data = (YGSCancelOrderFirstModel) intent.getSerializableExtra("cancelModel");
            orderId = intent.getIntExtra("orderId", 0);
        }
        // On this first call the argument is the field itself, so this.data and data refer to the
        // same object.
        refreshView(data);
    }

    @Override
    protected void initAction() {
        btn_no_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_sure_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the cancel_type currently held in data, which refreshView may have
                // replaced after an earlier reply.
                mBasePresenter.requestSecondCancel(orderId,data.cancel_type);
            }
        });
        ygf_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_cancel_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the cancel rules page in a web view under the title shown to the user.
                YGSStartActivityManager.openWebViewActivity("取消规则", YGSH5UrlPathConstant.H5_URL_CANCEL_RULE);
            }
        });
    }

    @Override
    public void refreshView(YGSCancelOrderFirstModel data) {
        // Only cancel_type is copied into the held model; the rest of the new model is used just
        // for the two notice texts below, so the held model keeps its other fields.
        if (this.data != null && data != null) {
            this.data.setCancel_type(data.cancel_type);
        }
        //刷新页面
        tv_driver_notice.setText(data.driver_notice);
        tv_pay_notice.setText(data.pay_notice);
    }

    @Override
    public void startCancelSuccessActivity() {
        // Passes orderId so the next page submits its reason for the same order.
        YGACancelSucessActivity.stattCancelSucessActivity(mActivity, orderId);
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
