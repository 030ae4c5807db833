/*
 * Edits the invoice title. The field is prefilled from the headtext extra of the launching intent.
 * Saving returns the trimmed title under heading with result code 5, or shows a toast when the
 * field is blank.
 */
package com.ralnoza.client.ui.mine.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.jryghq.usercenter.view.edittext.YGUClearEditText;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.util.ToastUtil;

//发票台头
public class ReceiptHeadActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_receipt_save;
    private YGUClearEditText ed_heading;
    private String headtext;

    @Override
    public void initView() {
        setupToolbar(true, R.string.head_receipt_heading);
        ed_heading = (YGUClearEditText) findViewById(R.id.ed_heading);
        tv_receipt_save = (TextView) findViewById(R.id.tv_receipt_save);
    }

    @Override
    public void initData() {
        //        根据上一页信息给默认值
        Intent intent = getIntent();
        headtext = intent.getStringExtra("headtext");
        ed_heading.setText("" + headtext);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_receipthead;
    }

    @Override
    public void setListener() {
        tv_receipt_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_receipt_save:
                // The text is trimmed first, so a title of only spaces counts as empty and is
                // rejected, and the caller never receives a blank heading.
                if (!"".equals(ed_heading.getText().toString().trim())) {
                    // The launching intent is reused to carry the result, so its original extras,
                    // such as headtext, go back together with heading.
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putString("heading", ed_heading.getText().toString().trim());
                    intent.putExtras(bundle);
                    //resultCode----5----发票台头
                    setResult(5, intent);
                    finish();
                } else {
                    ToastUtil.show("请输入发票台头");
                }
                break;
        }

    }
}
