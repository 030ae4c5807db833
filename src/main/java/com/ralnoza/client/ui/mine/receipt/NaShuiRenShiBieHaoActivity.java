/*
 * Lets the user view and edit a taxpayer identification number passed in by the caller, then
 * returns the edited value. initView binds the views, initData fills the edit box from the
 * "naShuiHao" extra, and setListener wires the clicks, so initView must run before the other two.
 * Tapping the picture opens a full-screen image browser fragment over this screen. Tapping save
 * returns the trimmed text under the same "naShuiHao" key with result code 6 and closes the
 * screen.
 */
package com.ralnoza.client.ui.mine.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.usercenter.view.edittext.YGUClearEditText;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.view.photoview.ImageBrowseFragment1;
import com.ralnoza.client.view.photoview.ImageInfo;
import com.ralnoza.client.view.photoview.PhotoView;

import java.util.ArrayList;

public class NaShuiRenShiBieHaoActivity extends BaseActivity implements View
        .OnClickListener {

    private PhotoView photo_view;
    /**
     * Both lists are reused on every tap of the picture, so they are emptied before being
     * refilled, leaving one entry in each.
     */
    private ArrayList<String> imgList = new ArrayList<>();
    private ArrayList<ImageInfo> imgImageInfos = new ArrayList<>();
    private TextView tv_adress_save;
    private YGUClearEditText edit_text;

    @Override
    public void initView() {
        photo_view = (PhotoView) findViewById(R.id.photo_view);
        tv_adress_save = (TextView) findViewById(R.id.tv_adress_save);
        edit_text = (YGUClearEditText) findViewById(R.id.edit_text);
    }

    @Override
    public void initData() {
        setupToolbar(true,"纳税人识别号");
        Intent intent = getIntent();
        if (intent != null){
            String naShuiHao = intent.getStringExtra("naShuiHao");
            // With no extra this gets null, so the box starts empty.
            edit_text.setText(naShuiHao);
        }
    }

    @Override
    public void setListener() {
        photo_view.setOnClickListener(this);
        tv_adress_save.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.photo_view:
                // Clearing first stops repeated taps from piling up entries, so the browser is
                // always given exactly one image at position 0.
                imgList.clear();
                imgList.add("drawable://2130838643");
                Bundle b = new Bundle();

                b.putStringArrayList("imgs",imgList);
                // The same view info goes in alone under "info" and as the single element of the
                // "infos" list added below.
                b.putParcelable("info", photo_view.getInfo());
                b.putInt("position", 0);
                if (imgImageInfos != null && imgImageInfos.size() > 0) {
                    imgImageInfos.clear();
                }
                imgImageInfos.add(photo_view.getInfo());
                b.putParcelableArrayList("infos",imgImageInfos);
                // Replacing android.R.id.content covers the whole screen, and addToBackStack lets
                // Back return here.
                getSupportFragmentManager().beginTransaction()
                        .replace(android.R.id.content, ImageBrowseFragment1.newInstance
                        (b), "ViewPagerFragment").addToBackStack(null).commit();
                break;

            case R.id.tv_adress_save:
                // The launching intent is reused as the result, so the caller gets back its own
                // extras plus the new number.
                Intent intent = getIntent();
                Bundle bundle=new Bundle();
                bundle.putString("naShuiHao",edit_text.getText().toString().trim());
                intent.putExtras(bundle);
                // ReceiptActivity ignores this code and reads only the "naShuiHao" extra; an empty
                // box comes back as "", which it shows as its placeholder.
                setResult(6, intent);
                YGFAppManager.getAppManager().killActivity(NaShuiRenShiBieHaoActivity.this);
                break;
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_na_shui_ren;
    }
}
