package com.ralnoza.client.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.android.jryghq.framework.network.callback.YGFDownloadCallback;
import com.android.jryghq.framework.network.service.download.YGFDownloadServiceImpl;
import com.android.jryghq.framework.utils.YGFAppUtils;
import com.ralnoza.client.model.CheckVersionBean;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 版本更新：检查新版本，提示用户，下载安装包并安装
 */
public class AutoUpdateManager {

    /**
     * 请求安装未知来源应用权限的requestCode，页面返回后再调用installApk
     */
    public static final int REQUEST_INSTALL_PERMISSION = 9528;

    private Activity mActivity;
    private File apkFile;

    public AutoUpdateManager(Activity activity) {
        this.mActivity = activity;
        this.apkFile = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "update.apk");
    }

    /**
     * Asks the server for the newest version. A newer version code opens the update prompt;
     * otherwise the listener hears notUpdate.
     */
    public void init(final AutoUpdateListener listener) {
        RequestTag tag = new RequestTag();
        tag.setInfo("VersionUpdate");
        tag.setCls(CheckVersionBean.class);
        ApiRequests.getNewsVersion(tag, "android", new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag requestTag) {
                super.onResponse(response, requestTag);
                CheckVersionBean bean = response instanceof CheckVersionBean ? (CheckVersionBean) response : null;
                if (bean != null && bean.getStatusCode() == 200
                        && bean.getVersionCode() > YGFAppUtils.getAppVersionCode(mActivity, mActivity.getPackageName())) {
                    showUpdateDialog(bean);
                } else if (listener != null) {
                    listener.notUpdate();
                }
            }
        });
    }

    private void showUpdateDialog(final CheckVersionBean bean) {
        if (mActivity.isFinishing()) {
            return;
        }
        // A forced update ("1") has no cancel button and cannot be dismissed.
        boolean must = "1".equals(bean.getIsMustUpdate());
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle("发现新版本" + (bean.getVersion() == null ? "" : bean.getVersion()))
                .setMessage(bean.getContent())
                .setCancelable(!must)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(bean.getUrl());
                    }
                });
        if (!must) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }

    private void download(String url) {
        PromptManager.showToast(mActivity, "正在下载新版本");
        YGFDownloadServiceImpl.getInstance().download(url, new YGFDownloadCallback() {
            @Override
            public void onNext(InputStream inputStream) {
                try {
                    FileOutputStream out = new FileOutputStream(apkFile);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    inputStream.close();
                } catch (IOException e) {
                    onError(e);
                }
            }

            @Override
            public void onCompleted() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        installApk();
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        PromptManager.showToast(mActivity, "下载失败，请稍后重试");
                    }
                });
            }
        });
    }

    /**
     * Installs the downloaded package. From API 26 the user must first allow this app to install
     * packages; the settings page returns with REQUEST_INSTALL_PERMISSION, and the caller then
     * calls this again.
     */
    public void installApk() {
        if (!apkFile.exists() || mActivity.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mActivity.getPackageManager().canRequestPackageInstalls()) {
            mActivity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:" + mActivity.getPackageName())), REQUEST_INSTALL_PERMISSION);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", apkFile),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivity(intent);
    }
}
