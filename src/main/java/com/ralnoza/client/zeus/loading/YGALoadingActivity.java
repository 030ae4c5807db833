/*
 * Splash screen that lets the user into the app only after a stored "app_agreement" flag, then
 * runtime permissions, then a city-data check. On the first window focus it shows an agreement
 * popup unless the flag is already stored. Agreeing stores the flag and asks the presenter to
 * check permissions, while any dismissal without the flag finishes the activity. For users who
 * agreed on an earlier launch, initData goes straight to the permission check. The presenter then
 * calls back to show a permission tip, start the config service, or open the home page and finish.
 */
package com.ralnoza.client.zeus.loading;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.utils.YGFShareDataUtils;
import com.ralnoza.client.R;
import com.ralnoza.client.service.YGAGetConfigDataService;
import com.ralnoza.client.zeus.home.YGAHomePageActivity;
import com.ralnoza.client.zeus.view.YGASelectTipsPopWindow;

/**
 * The presenter from getImpPresenter is reached through the inherited mBasePresenter field, which
 * every callback below null-checks before use.
 */
public class YGALoadingActivity extends YGFAbsBaseActivity<YGALoadingPresenter> implements YGALoadingContract.LoadingView {

    //防止用户同意协议多次进入
    boolean isFirstEntry = true;
    public TextView tv_versionlong;

    //新协议选择窗口
    YGASelectTipsPopWindow mYGAProtocolReminderWindow;
    /**
     * Built on the first denial and reused after that; a non-null value also makes initData skip
     * its own permission check.
     */
    YGASelectTipsPopWindow noPermissionTips;//个人信息权限获取申请


    @Override
    // 屏蔽返回键
    public void onBackPressed() {
        // Back is swallowed, so the user cannot leave during the agreement and permission flow;
        // the method only logs.
        Log.e("devuser", "onBackPressed=");
    }

    @Override
    protected YGALoadingPresenter getImpPresenter() {
        return new YGALoadingPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //不是任务栈根时直接关闭
        if (!isTaskRoot()) {
            // A second instance launched into a task that already has a root closes at once, so
            // the existing task is shown instead of a second splash.
            finish();
            return;
        }
    }

    @Override
    protected void initAction() {

    }

    @Override
    public void initView() {

        //这个activity不允许除现在的app实例之外的任务栈的实例存在
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Returning here skips the view binding, so tv_versionlong stays null for this
            // instance.
            finish();
            Log.i("MINA", "启动时有缓存");
            return;
        }

        tv_versionlong = (TextView) findViewById(R.id.tv_versionlong);
        tv_versionlong.setVisibility(View.VISIBLE);
        tv_versionlong.setText("v3.11.0");//设置当前版本号
    }

    @Override
    public void initData() {
        // Only users who agreed on an earlier launch start the permission check here; first-time
        // users reach it through the agree button of the popup.
        if (YGFShareDataUtils.getBoolean("app_agreement",false)
                && mBasePresenter != null && noPermissionTips == null) {
            //权限检查
            mBasePresenter.checkPermission();
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_guidpicture;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void jumpMainActivity() {
        startActivity(new Intent(YGALoadingActivity.this, YGAHomePageActivity.class));
        // Finishing removes the splash, so going back from the home page does not return here.
        finish();
    }

    @Override
    public void startServiceGetCityData() {
        startService(new Intent(this, YGAGetConfigDataService.class));
    }

    @Override
    public void showNoPermissionsTip() {
        // The popup and its callback are created once; later calls only show it again.
        if (noPermissionTips == null) {
            noPermissionTips = new YGASelectTipsPopWindow(this, "权限申请", "为了让账号能够在正常使用，以便司机师傅能够准确的接您上车，所以需要申请获取您的位置权限和存储权限。", false);
            noPermissionTips.setRightButton("我知道了", new YGASelectTipsPopWindow.YGASelectButtonClickCallBack() {
                @Override
                public void click() {
                    // Acknowledging the tip goes straight to the city-data check without
                    // requesting the permissions again.
                    noPermissionTips.dismiss();
                    if (mBasePresenter != null) {
                        //重新检查城市数据
                        mBasePresenter.initData();
                    }

                }
            });
        }
        noPermissionTips.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus gain is the trigger, and isFirstEntry inside showAgreeMent limits the popup to a
        // single appearance per instance.
        showAgreeMent(hasFocus);
    }

    /**
     * 弹出协议dialog
     */
    public void showAgreeMent(boolean hasFocus) {
        if (hasFocus && isFirstEntry) {
            // With the flag already stored, isFirstEntry stays true, so every later focus gain
            // only repeats this flag read.
            if (YGFShareDataUtils.getBoolean("app_agreement", false)) {
                return;
            }
            // Cleared before showing, so focus regained after the popup or the terms page closes
            // does not open it again.
            isFirstEntry = false;
            if (mYGAProtocolReminderWindow == null) {
                mYGAProtocolReminderWindow = new YGASelectTipsPopWindow(this, "阳光出行法律条款及隐私协议",
                        "您在使用阳光出行产品或服务前，请认真阅读并充分理解相关用户条款、平台规则及隐私政策。当您点击同意相关条款，并开始使用产品或服务，即表示您已经理解并同意该条款，该条款将构成对您具有法律约束力的文件。" +
                                "用户隐私政策主要包含以下内容：" +
                                "个人信息及设备权限（手机号、姓名、订单信息、位置、行程信息等）的收集、使用与调用等。",
                        true);
                mYGAProtocolReminderWindow.setAgreement("相关法律条款及隐私政策", new YGASelectTipsPopWindow.YGASelectButtonClickCallBack() {
                    @Override
                    public void click() {
                        YGSStartActivityManager.openWebViewActivity("相关法律条款及隐私政策", YGSH5UrlPathConstant.H5_URL_LEGAL_PROVISIONS);
                    }
                });
                mYGAProtocolReminderWindow.setLeftButton("不同意", new YGASelectTipsPopWindow.YGASelectButtonClickCallBack() {
                    @Override
                    public void click() {
                        if (isActive()) {
                            // Declining only shows a toast, and only while the activity is active;
                            // the popup stays open.
                            showToast("请同意条款后使用阳光出行服务");
                        }
                    }
                });
                mYGAProtocolReminderWindow.setRightButton("同意", new YGASelectTipsPopWindow.YGASelectButtonClickCallBack() {
                    @Override
                    public void click() {
                        // The flag must be saved before dismiss, because the dismiss listener
                        // finishes the activity whenever the flag is still false.
                        YGFShareDataUtils.put("app_agreement", true);
                        mYGAProtocolReminderWindow.dismiss();
                        if (mBasePresenter != null) {
                            //权限检查
                            mBasePresenter.checkPermission();
                        }
                    }
                });
                mYGAProtocolReminderWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Any dismissal without a stored agreement closes the splash, so the app
                        // cannot be entered without agreeing.
                        if (!YGFShareDataUtils.getBoolean("app_agreement", false)) {
                            //用户个人权限协议确认后 才能够放行进入app
                            YGALoadingActivity.this.finish();
                        }
                    }
                });
            }

            mYGAProtocolReminderWindow.show();

        }
    }
}
