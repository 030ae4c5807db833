/*
 * Shows the WeChat profile passed in the intent and offers either fast registration or binding to
 * an existing account, forwarding wxcode to whichever screen is chosen. Both child screens are
 * opened for a result. The request codes 101 and 103 and the result codes 102, 104 and 105 decide
 * whether this screen closes or moves the user from registration to binding.
 */
package com.ralnoza.client.ui.login_register;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.ralnoza.client.R;
import com.ralnoza.client.model.WeiXinBasicInfo;
import com.ralnoza.client.ui.base.BaseActivity;
import com.squareup.picasso.Picasso;

/**
 * 联合登陆页面
 */
public class JointLoginActivity extends BaseActivity implements View.OnClickListener {
    private RoundedImageView head;
    private TextView name;
    private Button registration;
    private Button associated;
    private WeiXinBasicInfo weiXinBasicInfo;
    private String wxcode;

    @Override
    public int setLayout() {
        return R.layout.activity_joint_login;
    }

    @Override
    public void initView() {
        head = (RoundedImageView) findViewById(R.id.joint_login_head);
        name = (TextView) findViewById(R.id.joint_login_name);
        registration = (Button) findViewById(R.id.joint_login_fast_registration);
        associated = (Button) findViewById(R.id.joint_login_immediately_associated);
    }

    @Override
    public void initData() {
        setupToolbar(true, R.string.joint_login);
        Intent intent = getIntent();
        // When no profile is passed, the avatar and name are left as the layout defines them.
        weiXinBasicInfo = (WeiXinBasicInfo) intent.getSerializableExtra("weiXinBasicInfo");
        wxcode = intent.getStringExtra("wxcode");
        if (weiXinBasicInfo != null) {
            Picasso.with(this).load(weiXinBasicInfo.HeadPicUrl).into(head);
            name.setText(getString(R.string.daring_str, weiXinBasicInfo.NickName));
        }
    }

    @Override
    public void setListener() {
        registration.setOnClickListener(this);
        associated.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.joint_login_fast_registration://快速注册
                Intent rIntent = new Intent(this, RegistrationBindingActivity.class);
                rIntent.putExtra("wxcode", wxcode);
                // Request code 101 marks the registration screen in onActivityResult.
                startActivityForResult(rIntent, 101);
                break;

            case R.id.joint_login_immediately_associated://立即关联
                Intent lIntent = new Intent(this, LoginBindingActivity.class);
                lIntent.putExtra("wxcode", wxcode);
                startActivityForResult(lIntent, 103);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 102 from registration means the flow is finished, so this screen closes as well.
        if (requestCode == 101 && resultCode == 102) {
            finish();
        }
        // Result 105 from registration sends the user on to the binding screen with the same
        // wxcode, reusing request code 103.
        if (requestCode == 101 && resultCode == 105) {
            Intent lIntent = new Intent(this, LoginBindingActivity.class);
            lIntent.putExtra("wxcode", wxcode);
            startActivityForResult(lIntent, 103);
        }
        // LoginBindingActivity returns 104 after a successful binding, which closes this screen
        // too.
        if (requestCode == 103 && resultCode == 104) {
            finish();
        }
    }

}
