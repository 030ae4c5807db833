/*
 * Shows a two-choice gender picker preset from the "sex" text passed in the intent, and on save
 * sends the picked code with the passed name and the stored login id as an update request. Codes
 * follow SelectUtil, 1 for 男 and 2 for 女, and a blank or unknown value starts as 1. On server code
 * 200 the cached user data gets the new gender and is saved back before the screen closes.
 */
package com.ralnoza.client.ui.mine.mydetail;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.util.SelectUtil;
import com.ralnoza.client.util.SharePreferenceUtil;

/**
 * @title 完善我的资料-性别界面
 */
public class SexActivity extends BaseActivity implements View.OnClickListener {
    private TextView save;
    private UserData data;
    /**
     * tvname is sent unchanged with the update, so the name passed in the intent is kept.
     */
    private String tvsex, tvname;
    private RadioButton rb_nan, rb_nv;
    /**
     * sex holds the currently picked code, set by each radio click and read on save.
     */
    private int loginid, sex;

    @Override
    public int setLayout() {
        return R.layout.activity_sex;
    }

    @Override
    public void initView() {
        setupToolbar(true, R.string.title_sex);
        rb_nan = (RadioButton) findViewById(R.id.rb_nan);
        rb_nv = (RadioButton) findViewById(R.id.rb_nv);
        save = (TextView) findViewById(R.id.tv_name_save);
        tvname = getIntent().getStringExtra("name");
        tvsex = getIntent().getStringExtra("sex");
        // The intent must carry a "sex" string, since selectSexcode trims it.
        sex = SelectUtil.selectSexcode(tvsex);
        data = SharePreferenceUtil.getInstance().getuserinformation();
        loginid = data.getLoginId();
        if (sex == 1) {
            rb_nan.setChecked(true);
        } else if (sex == 2) {
            rb_nv.setChecked(true);
        } else if (sex == 0) {
            rb_nan.setChecked(true);
            sex = 1;
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
        save.setOnClickListener(this);
        rb_nan.setOnClickListener(this);
        rb_nv.setOnClickListener(this);
    }


    /**
     * sex is final so the response callback can parse it back into the int kept in data, e.g. "2"
     * becomes 2.
     */
    private void requestSeve(String name, final String sex, String loginid) {
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("update");
        requestTag.setCls(GsonResult.class);
        ApiRequests.getChangeUser(requestTag, name, sex, loginid,
                new BaseListener() {
                    @Override
                    public void onResponse(Object response, RequestTag tag) {
                        super.onResponse(response, tag);
                        GsonResult bean = (GsonResult) response;
                        if (bean != null && bean.getCode() == 200) {
                            data.setGender(Integer.parseInt(sex));
                            SharePreferenceUtil.getInstance().setuserinformation(data);
                            finish();
                        }

                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error, RequestTag tag) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_nan:
                sex = 1;
                break;
            case R.id.rb_nv:
                sex = 2;
                break;
            case R.id.tv_name_save:
                // Appending an empty string turns the int codes into the string form the request
                // takes.
                requestSeve(tvname, sex + "", loginid + "");
                break;
            default:
                break;
        }
    }
}
