/*
 * Prompt screen showing the text passed in the intent's content extra; the close icon and the save
 * button each only close the screen through ActivityManager.
 */
package com.ralnoza.client.ui;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnoza.client.R;
import com.ralnoza.client.manager.ActivityManager;
import com.ralnoza.client.ui.base.BaseVolleyActivity;

public class TranslucentPromptActivity extends BaseVolleyActivity implements View.OnClickListener {
    private String content;
    private TextView tv_content,tv_save;
    private ImageView iv_close;
    @Override
    public int setLayout() {
        // requestWindowFeature must run before the content view is set, so this relies on the base
        // class calling setLayout first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_translucent_prompt;
    }

    @Override
    public void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if(intent!=null){
            // A missing extra leaves content null, and setText then shows empty text.
            content = intent.getStringExtra("content");
        }
        tv_content.setText(content);
    }

    @Override
    public void setListener() {
        iv_close.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                ActivityManager.getInstance().removeActivity(this);
                break;
            case R.id.tv_save:
                ActivityManager.getInstance().removeActivity(this);
                break;
            default:
                break;
        }
    }
}
