/*
 * Remark entry screen: saving returns the trimmed text under "order_remark" with RESULT_OK and
 * closes the screen, and the cross icon clears the field. The icon shows only while the trimmed
 * text is non-empty, so whitespace alone hides it and is saved as "".
 */
package com.ralnoza.client.ui.car;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnoza.client.R;
import com.ralnoza.client.ui.base.BaseActivity;

public class OrderRemarkActivity extends BaseActivity {
    private EditText et_remark;
    private ImageView iv_delete_cross;
    private TextView tv_save;

    @Override
    public int setLayout() {
        return R.layout.activity_order_remark;
    }

    @Override
    public void initView() {
        setupToolbar(true, R.string.title_order_remark);

        et_remark = (EditText) findViewById(R.id.et_remark);
        iv_delete_cross = (ImageView) findViewById(R.id.iv_delete_cross);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = et_remark.getText().toString().trim();
                // A new intent that carries only the remark.
                Intent intent = new Intent();
                intent.putExtra("order_remark", remark);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        iv_delete_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_remark.setText("");
            }
        });

        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims before testing, so spaces alone keep the clear icon hidden.
                String remark = et_remark.getText().toString().trim();
                if (!TextUtils.isEmpty(remark)) {
                    iv_delete_cross.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_cross.setVisibility(View.GONE);
                }
            }
        });
    }
}
