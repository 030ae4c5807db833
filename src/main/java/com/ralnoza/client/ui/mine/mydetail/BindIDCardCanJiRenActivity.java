/*
 * Collects a real name and ID card number and submits them to bind an ID card to the account. Both
 * fields are prefilled from the cached user info. The save button checks that neither field is
 * blank, and commit sends the request while a progress dialog is shown. The cached user info is
 * not rewritten here; MyDetails picks up the new card number through its own server refresh when
 * it resumes.
 */
package com.ralnoza.client.ui.mine.mydetail;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.manager.ActivityManager;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.util.ToastUtil;

/**
 * 绑定身份证
 */
public class BindIDCardCanJiRenActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_name;
    private EditText et_id_card;
    private Button btn_save;
    /**
     * Cached user info read once in initData. It may be null, in which case both fields start
     * empty.
     */
    private UserData datas;
    /**
     * Progress dialog that stays up for one bind request and is dismissed in both the success
     * callback and the error callback.
     */
    private CustomDialog dialog;

    @Override
    public int setLayout() {
        return R.layout.activity_bind_id_card_can_ji_ren;
    }

    @Override
    public void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        btn_save = (Button) findViewById(R.id.btn_save);
    }

    @Override
    public void initData() {
        dialog = new CustomDialog(this);
        setupToolbar(true,"绑定身份证");
        // Prefills the fields so a user who already bound a card sees the stored values and can
        // edit them.
        datas = SharePreferenceUtil.getInstance().getuserinformation();
        if (datas != null) {
            et_name.setText(datas.getRealName());
            et_id_card.setText(datas.getCardNo());
        }

    }

    @Override
    public void setListener() {
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Both checks trim first, so input of only spaces counts as empty. The name is
                // checked before the card number, so each click shows at most one toast.
                if (et_name.getText().toString().trim().equals("")) {
                    ToastUtil.show("请输入姓名");
                } else if (et_id_card.getText().toString().trim().equals("")) {
                    ToastUtil.show("请输入身份证号");
                } else {
                    commit();
                }
                break;
        }
    }

    private void commit() {
        dialog.show();
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("BindIDCard");
        requestTag.setCls(GsonResult.class);

        // Values are trimmed again here so the submitted text matches what passed validation.
        final String name = et_name.getText().toString().trim();
        String idCard = et_id_card.getText().toString().trim();
        ApiRequests.bindIDCard(requestTag, name, idCard, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);
                // The dialog is dismissed before the result is inspected, so it closes even when
                // the code is not 200.
                dialog.dismiss();
                GsonResult bean = (GsonResult) response;
                // Only code 200 shows the confirmation and removes this page. Any other code, or a
                // null body, keeps the user here with no message.
                if (bean != null && bean.getCode() == 200) {
                    ToastUtil.show("身份证绑定成功");
                    ActivityManager.getInstance().removeActivity(BindIDCardCanJiRenActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError, RequestTag tag) {
                dialog.dismiss();
            }
        });
    }
}
