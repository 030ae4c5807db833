/*
 * Collects a recipient's name, phone and address for an invoice and returns them to the calling
 * screen. Saving checks the three fields in order and stops at the first empty one with a toast.
 * When all three are filled, it puts them in the launching intent as linkname, linkphone and
 * address and finishes with RESULT_OK.
 */
package com.ralnoza.client.ui.mine.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnoza.client.R;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.util.ToastUtil;

//申请管控----发票的：”收件人“
public class ReceivePerson extends BaseActivity implements View.OnClickListener {

    private TextView tv_phone_save;
    private EditText et_name;
    private EditText et_num;
    private EditText et_address;

    @Override
    public void initView() {
        setupToolbar(true, "收件人");
        tv_phone_save = (TextView) findViewById(R.id.tv_phone_save);
        et_name = (EditText) findViewById(R.id.et_name);
        et_num = (EditText) findViewById(R.id.et_num);//电话
        et_address = (EditText) findViewById(R.id.et_address);
    }

    @Override
    public void initData() {
    }

    @Override
    public int setLayout() {
        return R.layout.activity_receive_person;
    }

    @Override
    public void setListener() {
        tv_phone_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone_save:
                String name = et_name.getText().toString().trim();
                String num = et_num.getText().toString().trim();
                String address = et_address.getText().toString().trim();
                // Each field is trimmed first, so input of only spaces counts as missing, and each
                // tap reports only the first missing field.
                if ("".equals(name)) {
                    ToastUtil.show("请输入联系人");
                    return;
                } else if ("".equals(num)) {
                    ToastUtil.show("请输入联系人电话");
                    return;
                } else if ("".equals(address)) {
                    ToastUtil.show("请输入收件人地址");
                    return;
                }
                // The launching intent is reused for the result, so any extras it already carried
                // go back together with the three new ones.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putString("linkname", et_name.getText().toString().trim());
                bundle.putString("linkphone", et_num.getText().toString().trim());
                bundle.putString("address", et_address.getText().toString().trim());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
