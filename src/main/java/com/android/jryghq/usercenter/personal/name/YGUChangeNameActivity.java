/*
 * Lets the user edit their display name. initView prefills the field with the stored name and
 * converts the stored gender to a code. A text watcher shows the save button only while the
 * trimmed text differs from that stored name. Save sends the new name with the unchanged gender
 * code through the login/register service; on code 10000 it updates and persists the stored user
 * info and closes.
 */
package com.android.jryghq.usercenter.personal.name;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.android.jryghq.basicservice.netapi.user.YGSLoginRegisterServiceIml;
import com.android.jryghq.framework.log.YGFLogger;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.usercenter.R;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.android.jryghq.usercenter.utils.YGUSelectUtil;
import com.android.jryghq.usercenter.view.edittext.YGUClearEditText;

public class YGUChangeNameActivity extends YGFAbsBaseActivity {
    /**
     * Tags every request this screen makes, so onDestroy can cancel them all by the same tag.
     */
    private final String TAG = YGUChangeNameActivity.class.getSimpleName();
    /**
     * Passes no extras; the screen reads everything it shows from YGUUserInfoStore.
     */
    public static void startYGUNameActivity(Activity activity) {
        Intent intent = new Intent(activity, YGUChangeNameActivity.class);
        activity.startActivity(intent);
    }

    private  TextView cancel, save;
    private  YGUClearEditText name;
    /**
     * tvname is the baseline the text watcher compares against; tvsex and sexcode exist only so
     * save can resend the current gender with the new name.
     */
    private String tvname, tvsex;
    private int sexcode;

    @Override
    protected int setLayout() {
        return R.layout.ygu_activity_name;
    }

    @Override
    protected YGFIPresenter getImpPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        setupToolbar(true, R.string.ygu_title_name);
        cancel = (TextView) findViewById(R.id.tv_name_cancel);
        save = (TextView) findViewById(R.id.tv_name_save);
        name = (YGUClearEditText) findViewById(R.id.ed_name);
        tvname = YGUUserInfoStore.getInstance().getmUserInfo().getName();
        tvsex = YGUUserInfoStore.getInstance().getmUserInfo().getGender();
        sexcode = YGUSelectUtil.selectSexcode(tvsex);
        // The prefill equals tvname, so the watcher's comparison treats the untouched field as
        // unchanged.
        name.setText(tvname);
    }

    @Override
    protected void initAction() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newname = name.getText().toString().trim();
                // The service updates name and sex together, so the existing gender code is sent
                // back as a string alongside the trimmed name.
                requestSave(newname, sexcode + "");
            }
        });

        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Compares trimmed text with the stored name: stored "Li", typing "Li " trims to
                // "Li" and hides save, while clearing the field gives "", which differs and shows
                // it.
                if (!name.getText().toString().trim().equals(tvname)){
                    save.setVisibility(View.VISIBLE);
                }else{
                    save.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void requestSave(final String name, String sexcode) {

        // Both callbacks below dismiss this loading indicator.
        showLoading();
        YGSLoginRegisterServiceIml.getInstance().changeNameSex(name, sexcode, new YGFRequestCallBack(TAG) {
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                dismissLoading();
                YGFLogger.i("baseResult=" + baseResult.getCode());
                // Only the 10000 result updates the local store, so a rejected change leaves the
                // stored name untouched.
                if (null != baseResult && baseResult.getCode() == 10000) {
                    // This name is the trimmed parameter that was sent, not the edit text field it
                    // shadows.
                    YGUUserInfoStore.getInstance().getmUserInfo().setName(name);
                    YGUUserInfoStore.getInstance().saveNewUserInfo();
                    finish();
                } else {
                    // On any other code the server message is shown and the screen stays open for
                    // another try.
                    showToast(baseResult.getCodeMessage());
                }
            }

            @Override
            public void onFailed(int errorNo, String strMsg) {
                super.onFailed(errorNo, strMsg);
                dismissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still tagged with TAG when the screen goes away.
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(TAG);

    }
}
