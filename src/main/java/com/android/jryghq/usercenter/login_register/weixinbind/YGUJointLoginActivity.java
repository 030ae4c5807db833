/*
 * Shows the WeChat avatar and nickname held in the user info store and offers two ways to link the
 * WeChat code this screen was started with: registering a new account or binding an existing one.
 * Each button forwards the "wxcode" extra to a child activity started for a result.
 * onActivityResult then uses the request and result pair to close this screen, also close the
 * login screen, or switch from registration to login binding.
 */
package com.android.jryghq.usercenter.login_register.weixinbind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.user.YGSWeChatInfoBean;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.android.jryghq.usercenter.R;
import com.android.jryghq.usercenter.login_register.login.YGULoginActivity;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

public class YGUJointLoginActivity extends YGFAbsBaseActivity implements View.OnClickListener {

    private String wxcode;
    private RoundedImageView head;

    private TextView name;

    private Button registration;

    private Button associated;

    /**
     * The caller supplies the WeChat code; it travels under the "wxcode" key that initData reads
     * back.
     */
    public static void startYGUJoinLoginActivity(Activity context, String wxcode) {
        Intent intent = new Intent(context, YGUJointLoginActivity.class);
        intent.putExtra("wxcode", wxcode);
        context.startActivity(intent);
    }

    @Override
    protected int setLayout() {
        return R.layout.ygu_activity_joint_login;
    }

    @Override
    protected void initView() {
        head = (RoundedImageView) findViewById(R.id.joint_login_head);
        name = (TextView) findViewById(R.id.joint_login_name);

        registration = (Button) findViewById(R.id.joint_login_fast_registration);
        associated = (Button) findViewById(R.id.joint_login_immediately_associated);
    }

    @Override
    protected void initData() {
        setupToolbar(true, R.string.ygu_joint_login);
        // Kept in a field so both onClick branches and the 105 redirect in onActivityResult can
        // forward it.
        wxcode = getIntent().getStringExtra("wxcode");
        YGSWeChatInfoBean mWeChatInfo = YGUUserInfoStore.getInstance().getmWeChatInfo();
        // Without stored WeChat info the avatar and name keep whatever the layout shows.
        if (mWeChatInfo != null) {
            Picasso.with(YGUJointLoginActivity.this).load(mWeChatInfo.getWechatPhotoUrl()).into(head);
            // ygu_daring_str is a format string that takes the nickname as its argument.
            name.setText(getString(R.string.ygu_daring_str, mWeChatInfo.getWechatName()));
        }
    }

    @Override
    protected void initAction() {
        registration.setOnClickListener(this);
        associated.setOnClickListener(this);
    }

    @Override
    protected YGFIPresenter getImpPresenter() {
        // No presenter; this screen only routes between activities.
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.joint_login_fast_registration) {
            Intent intent = new Intent(this, YGURegistrationBindingActivity.class);
            intent.putExtra("wxcode", wxcode);
            // Request code 101 marks the registration path; onActivityResult checks results 102
            // and 105 against it.
            startActivityForResult(intent, 101);
        } else if (id == R.id.joint_login_immediately_associated) {
            Intent intent1 = new Intent(this, YGULoginBindingActivity.class);
            intent1.putExtra("wxcode", wxcode);
            // Request code 103 marks the login-binding path; only result 104 from it is handled.
            startActivityForResult(intent1, 103);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 102 from registration closes this screen and the login screen beneath it, ending
        // the whole login flow.
        if (requestCode == 101 && resultCode == 102) {
            finish();
            YGFAppManager.getAppManager().killActivity(YGULoginActivity.class);
        }
        if (requestCode == 101 && resultCode == 105) {
            // 注册绑定返回 105 时转到登录关联
            Intent intent1 = new Intent(this, YGULoginBindingActivity.class);
            intent1.putExtra("wxcode", wxcode);
            startActivityForResult(intent1, 103);
        }
        // 104 is the result YGULoginBindingActivity sets after a successful bind, and that screen
        // closes the login screen itself, so only this one finishes here.
        if (requestCode == 103 && resultCode == 104) {
            finish();
        }
    }
}
