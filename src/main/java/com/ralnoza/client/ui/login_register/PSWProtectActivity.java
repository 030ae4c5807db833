/*
 * Shows whether an ID card and an email address are bound for password protection, and lets the
 * user open the screen that binds each one. The isFromPersonalCenter intent extra sets how the
 * screen behaves: it picks which toolbar control is visible and how back works, and it is passed
 * on to both bind screens. The status is fetched again on every onResume, so the labels refresh
 * after the user returns from a bind screen. When the user leaves outside the personal-center
 * case, a confirm prompt appears and then opens the main page.
 */
package com.ralnoza.client.ui.login_register;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.manager.ActivityManager;
import com.ralnoza.client.model.GetPwdProtectBean;
import com.ralnoza.client.model.GetPwdProtectData;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.ui.mainpage.MainPageActivity;
import com.ralnoza.client.view.ConfirmDialog;

/**
 * 密码保护
 *
 */
public class PSWProtectActivity extends BaseActivity implements View.OnClickListener {

    private TextView toolbar_skip;
    private ImageView view_header_back;
    private RelativeLayout rl_id_card;
    private TextView tv_id_card;
    private TextView tv_id_card_status;

    private RelativeLayout rl_mail;
    private TextView tv_mail;
    private TextView tv_email_status;

    /**
     * Read from the intent in initData and stays false when there is no intent or no extra; read
     * again in onClick, onKeyDown and when starting the bind screens.
     */
    private boolean isFromPersonalCenter;

    /**
     * Both status fields are copied from the latest successful response in init; they keep their
     * old values when a request fails or returns a code other than 200.
     */
    private int cardNoStatus; //绑定的身份证状态  0 未绑定 1 绑定
    private int emailStatus; //是否绑定邮箱  0 未绑定 1 绑定
    /**
     * Created in initData and shown by requestStatus, so it must exist before the first onResume
     * runs.
     */
    private CustomDialog dialog;

    @Override
    public int setLayout() {
        return R.layout.activity_pswprotect;
    }

    @Override
    public void initView() {
        toolbar_skip = (TextView) findViewById(R.id.toolbar_skip);
        tv_id_card = (TextView) findViewById(R.id.tv_id_card);
        tv_id_card_status = (TextView) findViewById(R.id.tv_id_card_status);
        tv_email_status = (TextView) findViewById(R.id.tv_email_status);
        tv_mail = (TextView) findViewById(R.id.tv_mail);
        toolbar_skip = (TextView) findViewById(R.id.toolbar_skip);
        view_header_back = (ImageView) findViewById(R.id.view_header_back);

        rl_id_card = (RelativeLayout) findViewById(R.id.rl_id_card);
        rl_mail = (RelativeLayout) findViewById(R.id.rl_mail);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            isFromPersonalCenter = intent.getBooleanExtra("isFromPersonalCenter", false);
        }
        // From the personal center the skip control is hidden and the back arrow stays. Otherwise
        // the back arrow is hidden, which leaves skip and the hardware back key, and both of those
        // go through showPrompt.
        if (isFromPersonalCenter) {
            toolbar_skip.setVisibility(View.GONE);
        } else {
            view_header_back.setVisibility(View.GONE);
        }
        dialog = new CustomDialog(this);
    }

    @Override
    public void setListener() {
        toolbar_skip.setOnClickListener(this);
        rl_id_card.setOnClickListener(this);
        rl_mail.setOnClickListener(this);
        view_header_back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here, not once in initData, is what refreshes the labels after
        // BindIDCardActivity or BindMailActivity closes.
        requestStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_skip:
                showPrompt();
                break;
            case R.id.rl_id_card:
                Intent intent = new Intent(this, BindIDCardActivity.class);
                intent.putExtra("isFromPersonalCenter", isFromPersonalCenter);
                startActivity(intent);
                break;
            case R.id.rl_mail:
                Intent mailIntent = new Intent(this, BindMailActivity.class);
                mailIntent.putExtra("isFromPersonalCenter", isFromPersonalCenter);
                startActivity(mailIntent);
                break;
            case R.id.view_header_back:
                // Only in the personal-center case is this activity handed to
                // ActivityManager.removeActivity. In every other case the user gets the same
                // prompt as skip.
                if (isFromPersonalCenter) {
                    ActivityManager.getInstance().removeActivity(this);

                } else {
                    showPrompt();
                }
                break;
        }
    }

    /**
     * The loading dialog is dismissed on both the success and the error path. A null response or a
     * code other than 200 changes nothing and shows no message, while a network error shows a
     * toast.
     */
    private void requestStatus() {
        dialog.show();
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("getPswProtect");
        requestTag.setCls(com.ralnoza.client.model.GetPwdProtectBean.class);

        ApiRequests.getPwdProtect(requestTag, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);
                dialog.dismiss();
                GetPwdProtectBean bean = (GetPwdProtectBean) response;
                if (bean != null && bean.getCode() == 200) {
                    init(bean);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                dialog.dismiss();
                Toast.makeText(PSWProtectActivity.this, "获取密保状态失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A label is written only when its status is 1, and a status of 0 leaves the existing text in
     * place. For example, CardNoStatus 1 with EmailStatus 0 puts the card number and "修改" on the
     * card row and leaves the mail row as it was.
     */
    private void init(GetPwdProtectBean bean) {
        GetPwdProtectData data = bean.Data;
        cardNoStatus = data.CardNoStatus;
        emailStatus = data.EmailStatus;
        if (data.CardNoStatus == 1) {
            tv_id_card.setText(data.CardNo);
            tv_id_card_status.setText("修改");
        }
        if (data.EmailStatus == 1) {
            tv_mail.setText(data.Email);
            tv_email_status.setText("修改");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Outside the personal-center case, back is consumed (returns true) so the activity is not
        // closed directly and the prompt appears instead. Keys other than back are reported as not
        // handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFromPersonalCenter) {
                return super.onKeyDown(keyCode, event);
            } else {
                showPrompt();
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Cancel only closes the dialog. Confirm starts MainPageActivity and does not finish this
     * activity.
     */
    private void showPrompt() {
        showConfirmDialog(getString(R.string.ti_xing), "确定", "取消", new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(ConfirmDialog confirmDialog) {
                Intent intent = new Intent(PSWProtectActivity.this, MainPageActivity.class);
                startActivity(intent);
            }
        });
    }
}
