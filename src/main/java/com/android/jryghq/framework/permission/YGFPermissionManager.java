package com.android.jryghq.framework.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.log.YGFLogger;
import com.android.jryghq.framework.ui.toast.YGFToastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请。已全部授予时直接 onContinue；否则在当前最上层的 Activity 上申请缺少的权限，
 * 全部授予后 onContinue，否则 onInterrupt 带上未授予的权限（逗号分隔）。
 */
public class YGFPermissionManager {

    private static final String TAG = "YGFPermissionManager";
    private static final String FRAGMENT_TAG = "ygf_permission_fragment";
    private static final YGFPermissionManager instance = new YGFPermissionManager();

    private YGFPermissionManager() {
    }

    public static YGFPermissionManager getInstance() {
        return instance;
    }

    public void requestPermissions(String[] permissions, CallBack callBack) {
        requestPermissions(permissions, callBack, true, null);
    }

    /**
     * @param showDeniedTip when a permission stays refused and the system will not ask again, tell
     *                      the user to allow it in the system settings
     * @param tag           names the caller in the log
     */
    public void requestPermissions(String[] permissions, CallBack callBack, boolean showDeniedTip, String tag) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(YGFBaseApplication.getInstance(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        YGFLogger.i(TAG, "request from " + tag + ", not granted: " + denied);
        if (denied.isEmpty()) {
            callBack.onContinue();
            return;
        }
        Activity activity = YGFAppManager.getAppManager().getTopActivity();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(activity instanceof FragmentActivity)
                || activity.isFinishing()) {
            callBack.onInterrupt(TextUtils.join(",", denied));
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = denied.toArray(new String[0]);
        fragment.callBack = callBack;
        fragment.showDeniedTip = showDeniedTip;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    public interface CallBack {
        void onContinue();

        void onInterrupt(String unGrantedPermissions);
    }

    /**
     * Headless fragment that asks for the permissions once and removes itself with the answer.
     */
    public static class PermissionFragment extends Fragment {
        private static final int REQUEST_CODE = 0x6f;
        String[] permissions;
        CallBack callBack;
        boolean showDeniedTip;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // recreated by the system without its request: nothing to answer
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || callBack == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            boolean askAgain = false;
            if (grantResults.length == 0) {
                // the request was interrupted: nothing was granted
                for (String permission : permissions) {
                    denied.add(permission);
                }
                askAgain = true;
            }
            for (int i = 0; i < names.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(names[i]);
                    askAgain |= shouldShowRequestPermissionRationale(names[i]);
                }
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            CallBack cb = callBack;
            callBack = null;
            if (denied.isEmpty()) {
                cb.onContinue();
            } else {
                if (showDeniedTip && !askAgain) {
                    YGFToastManager.showToast("请在系统设置中开启所需权限", getActivity());
                }
                cb.onInterrupt(TextUtils.join(",", denied));
            }
        }
    }
}
