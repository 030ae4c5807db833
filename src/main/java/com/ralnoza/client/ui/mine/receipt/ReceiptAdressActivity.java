/*
 * Edits the receiver's detailed address. The current value arrives in the "adress" extra and fills
 * the box, and saving returns the trimmed text under the same key with result code 5 and closes
 * the screen. An empty or whitespace-only address is refused with a toast, so this screen never
 * returns a blank address.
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

public class ReceiptAdressActivity extends BaseActivity implements View.OnClickListener {

    private String adressstr;
    private YGUClearEditText et_adress;
    private TextView adress_save;

    @Override
    public int setLayout() {
        return R.layout.activity_adress;
    }

    @Override
    public void initView() {
        setupToolbar(true,R.string.title_receiptadress);
        adress_save = (TextView)findViewById(R.id.tv_adress_save);
        et_adress = (YGUClearEditText) findViewById(R.id.et_adress);
        // The extra is read here rather than in initData, so the box is filled as soon as it is
        // bound.
        adressstr = getIntent().getStringExtra("adress");
        et_adress.setText(adressstr);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        adress_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_adress_save:
                if(!"".equals(et_adress.getText().toString().trim())){//保存后回到发票主页面
                    // Returns the launching intent with the new address added to it.
                    Intent intent = getIntent();
                    Bundle bundle=new Bundle();
                    bundle.putString("adress",et_adress.getText().toString().trim());
                    intent.putExtras(bundle);
                    setResult(5, intent);
                    finish();
                }else{
                    ToastUtil.show("请输入详细地址");
                }

                break;
        }
    }
}
