/*
 * A settings screen that shows the app version and the size of the cache directory, and routes
 * each row to a destination. Rows open web pages, router destinations or the app provider's update
 * check, or clear the cache after a confirmation dialog. The size field is measured once when the
 * views are bound; the clear handler reads it to decide whether to offer clearing and resets it
 * afterwards. initAction attaches listeners to views found in initView, so the views must be bound
 * first. When a result with request code 9528 comes back, the app provider is asked to install the
 * APK.
 */
package com.android.jryghq.usercenter.my;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.provider.YGSAppProvider;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.basicservice.utils.DirUtils;
import com.android.jryghq.basicservice.utils.Utils;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.android.jryghq.framework.ui.selectdialog.YGFSelectDialog;
import com.android.jryghq.framework.ui.selectdialog.interfaces.YGFOnDialogClickListener;
import com.android.jryghq.usercenter.R;
import com.android.jryghq.usercenter.global.YGUConstants;
import com.android.jryghq.usercenter.utils.YGUFileSizeUtil;

public class YGUMoreActivity extends YGFAbsBaseActivity {
    private RelativeLayout more_doc;
    private RelativeLayout more_help;
    private RelativeLayout rl_contract;
    private RelativeLayout rl_about_us;
    private RelativeLayout more_version;
    private RelativeLayout more_clean;
    private RelativeLayout rl_frequent_address;
    private TextView version;
    private TextView more;
    /**
     * Cache size measured in initView and shown with an "M" suffix. The clear handler uses it as
     * the "anything to clear" test and sets it to 0 after deleting, so a second tap reports that
     * there is nothing to clear.
     */
    private double size;


    @Override
    protected int setLayout() {
        return R.layout.ygu_activity_more;
    }


    @Override
    protected void initView() {
        setupToolbar(true, R.string.ygu_title_more);

        more_doc = findViewById(R.id.rl_more_doc);
        rl_frequent_address = findViewById(R.id.rl_frequent_address);
        rl_about_us = findViewById(R.id.rl_about_us);
        more_version = findViewById(R.id.rl_more_version);
        more_help = findViewById(R.id.rl_more_help);
        more_clean = findViewById(R.id.rl_more_clean);
        version = findViewById(R.id.tv_version);
        more = findViewById(R.id.tv_more);
        // Shows the version with a "v" prefix, as "v" followed by the string from
        // Utils.getVersion.
        version.setText("v" + Utils.getVersion(mContext));
        rl_contract =findViewById(R.id.rl_contract);
        // The size is read once here and is not re-measured while the screen stays open. The label
        // is the double followed by "M", so a value of 1.5 shows as "1.5M".
        size = YGUFileSizeUtil.getFileOrFilesSize(YGUConstants.CACHE_DIR, 3);
        more.setText(size + "M");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {
        rl_contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YGSStartActivityManager.openWebViewActivity("紧急联系人", YGSH5UrlPathConstant.H5_URL_EMERGENCY_CONTACT);
            }
        });
        rl_frequent_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/yga/FrequentUseAddressActivity").navigation();
            }
        });
        more_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YGSStartActivityManager.openWebViewActivity("用户注册协议", "http://api.client.example/Rule/RegeditAgreement.html");
            }
        });
        more_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the app provider through ARouter and asks it to update, passing this
                // activity so a later result can come back to onActivityResult.
                ARouter.getInstance().navigation(YGSAppProvider.class).updateApp(mActivity);
            }
        });
        more_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YGSStartActivityManager.openWebViewActivity("帮助信息", "http://api.client.example/Rule/Help.html");
            }
        });
        rl_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YGSStartActivityManager.openWebViewActivity("关于我们", "http://m.example/other/appabout.html");
            }
        });
        more_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A size of 0, including after a clear on this screen, shows a toast and opens no
                // dialog.
                if (size > 0) {
                    // The message embeds the current label text, so with a label of "1.5M" the
                    // prompt names 1.5M of cache data. The cancel button has no listener.
                    showSelectDialog("清除缓存"
                            , "确定清除" + YGUMoreActivity.this.more.getText().toString().trim() + "缓存数据"
                            , "确认", new YGFOnDialogClickListener() {
                                @Override
                                public void onDialogButtonClicked(YGFSelectDialog dialog) {
                                    // Deletes the cache directory, then zeroes both the field and
                                    // the label so the screen matches the now-empty cache.
                                    DirUtils.removeFile(YGUConstants.CACHE_DIR);
                                    YGUMoreActivity.this.size = 0;
                                    YGUMoreActivity.this.more.setText("0.0M");
                                    showToast("缓存已清除");
                                }
                            }, "取消", null);
                } else {
                    showToast("没有缓存可清除");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is handled only by the superclass call above.
        if (requestCode == 9528) {
            ARouter.getInstance().navigation(YGSAppProvider.class).installApk();
        }
    }


    @Override
    protected YGFIPresenter getImpPresenter() {
        // No presenter; all logic on this screen lives in the click handlers.
        return null;
    }
}
