/*
 * Runs the "more" menu. In onClick each row opens the agreement or help page in
 * BaseWebViewActivity, opens the feedback screen, starts an update check through
 * AutoUpdateManager, or clears the cache after confirmation. The cache size is measured once in
 * initView into size and shown in megabytes; clearing deletes the cache directory, clears the
 * Volley cache and measures size again. requestVersion and handler form a second update path: a
 * newer server version is stored in data, and a posted message makes the handler show an update
 * dialog.
 */
package com.ralnoza.client.ui.mine.more;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.app.Constants;
import com.ralnoza.client.manager.AutoUpdateListener;
import com.ralnoza.client.manager.AutoUpdateManager;
import com.ralnoza.client.model.CheckVersionBean;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.service.UpdateService;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.base.BaseWebViewActivity;
import com.ralnoza.client.util.DirUtils;
import com.android.jryghq.usercenter.utils.YGUFileSizeUtil;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.view.AlertDialog;
import com.ralnoza.client.view.ConfirmDialog;

import java.io.File;

/**
 * 更多
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout more_doc;
    private RelativeLayout more_version;
    private RelativeLayout more_help;
    private RelativeLayout more_back;
    private RelativeLayout more_clean;
    private ConfirmDialog confirmDialog;

    /**
     * Cache size in megabytes from the last measurement; it decides whether the clear row opens a
     * dialog.
     */
    private double size;
    private TextView version;
    private TextView more;
    /**
     * Latest server version info, written by requestVersion just before it posts the message the
     * handler reads.
     */
    private CheckVersionBean data;
    /**
     * A Handler built with no Looper argument binds to the thread that creates the Activity, so
     * handleMessage runs there even when the message is posted from a network callback.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // arg1 1 is the only code handled; it is sent when a newer version was found, and
            // other values are ignored.
            switch (msg.arg1) {
                case 1:

                    // Publishes the download URL through the static Constants.UPDATE_URL before
                    // the dialog is shown.
                    Constants.UPDATE_URL = data.getUrl();

                    new AlertDialog(MoreActivity.this).builder().setTitle("发现新版本").setMsg(data.getContent())
                            .setPositiveButton("更新", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {


                                    // The update service starts only when the stored update flag
                                    // is false and the file at Constants.downloadPath already
                                    // exists; otherwise tapping update does nothing. A failure to
                                    // start it is only logged.
                                    if (!SharePreferenceUtil.getInstance().getUpdate() && new File(Constants.downloadPath).exists()) {

                                        try {
                                            startService(new Intent(MoreActivity.this, UpdateService.class));
                                        } catch (Exception e) {
                                            Log.i(TAG, "下载异常：" + e.getMessage());
                                        }
                                    }

                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                        }
                    }).show();

                    break;
            }

        }

    };




    @Override
    public int setLayout() {
        return R.layout.activity_more;
    }

    @Override
    public void initView() {
        setupToolbar(true, R.string.title_more);
        more_doc = (RelativeLayout) findViewById(R.id.rl_more_doc);
        more_version = (RelativeLayout) findViewById(R.id.rl_more_version);
        more_help = (RelativeLayout) findViewById(R.id.rl_more_help);
        more_back = (RelativeLayout) findViewById(R.id.rl_more_back);
        more_clean = (RelativeLayout) findViewById(R.id.rl_more_clean);
        version = (TextView) findViewById(R.id.tv_version);
        more = (TextView) findViewById(R.id.tv_more);
        // Shows the installed version name with a v prefix: 2.3 becomes v2.3, or v1.0 if the
        // package lookup fails.
        version.setText("v" + getVersion(this));
        // size type 3: megabytes
        size = YGUFileSizeUtil.getFileOrFilesSize(Constants.CACHE_DIR, 3);
        // Plain double concatenation, so 12.5 shows as 12.5M and an empty cache as 0.0M.
        more.setText(size + "M");
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

        more_doc.setOnClickListener(this);
        more_version.setOnClickListener(this);
        more_help.setOnClickListener(this);
        more_back.setOnClickListener(this);
        more_clean.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rl_more_doc:
                // Both web rows open BaseWebViewActivity, passing the page under url and the
                // toolbar text under Title; the intent is built with the application context.
                Intent docIntent = new Intent(YGAApplication.getInstance(), BaseWebViewActivity.class);
                docIntent.putExtra("url", "http://api.service.example/Rule/RegeditAgreement.html");
                docIntent.putExtra("Title", "用户注册协议");
                startActivity(docIntent);


                break;
            case R.id.rl_more_version:

                // A new manager is made for each tap. Its listener handles only the no-update case
                // with a toast.
                AutoUpdateManager autoUpdateManager = new AutoUpdateManager(this);

                autoUpdateManager.init(new AutoUpdateListener() {
                    @Override
                    public void notUpdate() {
                        ToastUtil.show("已是最新版本不需要更新！");
                    }
                });

                break;
            case R.id.rl_more_help:
                Intent helpIntent = new Intent(YGAApplication.getInstance(), BaseWebViewActivity.class);
                helpIntent.putExtra("url", "http://api.service.example/Rule/Help.html");
                helpIntent.putExtra("Title", "帮助信息");
                startActivity(helpIntent);
                break;
            case R.id.rl_more_back:
                Intent backIntent = new Intent(this, BackActivity.class);
                startActivity(backIntent);
                break;

            case R.id.rl_more_clean:
                // Uses size from initView or from the last clear, not a fresh measurement; zero
                // gives a toast instead of the dialog.
                if (size > 0.0) {
                    confirmDialog = getConfirmDialog();
                    confirmDialog.setTitle("清除缓存");
                    // The message repeats the displayed size text, such as 12.5M.
                    confirmDialog.setMessage("确定清除" + more.getText().toString().trim() + "缓存数据");
                    confirmDialog.setConfirm("确认");
                    confirmDialog.setCancel("取消");
                    confirmDialog.setOnConfirmistener(new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(ConfirmDialog confirmDialog) {
                            // Deletes the cache directory, then clears the Volley cache. The label
                            // is set to 0.0M directly, while size is measured again so a later tap
                            // reflects what remains.
                            DirUtils.removeFile(Constants.CACHE_DIR);
                            YGAApplication.getAppInstance().clearVolleyCache();
                            more.setText("0.0M");
                            size = YGUFileSizeUtil.getFileOrFilesSize(Constants.CACHE_DIR, 3);
                            ToastUtil.show("缓存已清除");
                        }
                    });
                    confirmDialog.show();
                } else {
                    ToastUtil.show("没有缓存可以清除");
                }
                break;
        }

    }


    /**
     * Asks the server for the latest version for the given system type. It acts only on a non-null
     * reply with status 200 and a nonzero version code.
     */
    private void requestVersion(String SysType) {
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("CommonCheckVersion");
        requestTag.setCls(CheckVersionBean.class);
        ApiRequests.getNewsVersion(requestTag, SysType, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);
                CheckVersionBean bean = (CheckVersionBean) response;
                if (null != bean && bean.getStatusCode() == 200 && bean.getVersionCode() != 0) {
                    // Server 12 against installed 10 stores the bean and posts arg1 1 to the
                    // handler; a server code of 10 or less shows the already-latest toast.
                    if (bean.getVersionCode() > getVersioncode(MoreActivity.this)) {
                        data = bean;

                        Message msg = Message.obtain();
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                    } else {

                        ToastUtil.show("已经是最新版本");
                    }
                }
            }
        });
    }

    public static int getVersioncode(Context context) {
        // Falls back to 1 if the package lookup throws; the exception is swallowed.
        int versionCode = 1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    public static String getVersion(Context context) {
        // Same lookup for the version name, returning 1.0 on any failure.
        String versionName = "1.0";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

}
