package com.ralnoza.client.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ralnoza.client.R;

/**
 * 兑换优惠券：一创建即显示，输入兑换码后“兑换”交给回调；兑换成功由调用方关闭
 */
public class CouponDialog extends Dialog {

    public CouponDialog(Activity activity, final EditCallBack callBack) {
        super(activity, R.style.dialog);
        setContentView(R.layout.dialog_coupon);
        final EditText code = (EditText) findViewById(R.id.et_coupon_code);
        findViewById(R.id.tv_coupon_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.callBackText(code.getText().toString().trim());
            }
        });
        findViewById(R.id.tv_coupon_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }
}
