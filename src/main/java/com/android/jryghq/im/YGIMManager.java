package com.android.jryghq.im;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.android.jryghq.basicservice.entity.user.YGSImUserInfoData;
import com.android.jryghq.framework.base.application.YGFAppFrontBackHelper;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.log.YGFLogger;
import com.android.jryghq.im.ui.YGIMChatActivity;
import com.android.jryghq.im.ui.YGIMNotificationPop;
import com.android.jryghq.im.utils.PushUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:YGIM管理类
 */

public class YGIMManager implements TIMMessageListener {
    private static final String TAG = YGIMManager.class.getSimpleName();
    private static int appId = 0;//正式环境下默认使用测试环境
    private YGSImUserInfoData imUserInfo;
    private YGIMConfigOptions options;

    static {
        // Runs on first class load, so YGFBaseApplication must already have an instance by then.
        if(YGFBaseApplication.getInstance().onLineEnable()){
            appId = 0;
        }else{
            appId = 0;
        }
    }

    private YGIMNotificationPop mYGIMNotificationPop;

    /**
     * Holder idiom: the single instance is built on the first getInstance call, made thread-safe
     * by class initialization.
     */
    private static class LazyHolder {
        private static final YGIMManager INSTANCE = new YGIMManager();
    }

    private YGIMManager() {
    }

    public static final YGIMManager getInstance() {
        return YGIMManager.LazyHolder.INSTANCE;
    }

    public YGSImUserInfoData getImUserInfo() {
        return imUserInfo;
    }

    public YGIMConfigOptions getOptions() {
        return options;
    }

    public boolean showQuickResponseEnable() {
        if (options != null) {
            return options.isShowQuickPopEnabled();
        }
        return false;
    }

    /**
     * Null until initIM has built the options.
     */
    public List<String> getQuickStrs() {
        if (options != null) {
            return options.getCustomQuickStrs();
        }
        return null;
    }

    /**
     * 初始化腾讯IM
     */
    public void initIM() {
        // onNewMessages reads options without a null check, so initIM must run before messages can
        // arrive.
        options = YGIMConfigOptions.create().logEnabled(true)
                .logPath(Environment.getExternalStorageDirectory().getPath() + "/jryg/im/")
                .quickStrs(YGIMClientLoginProxy.customStrs)
                .showPopEnabled(false)
                .quickPopEnabled(false);

        Log.i("zhuqin","-------->"+appId);
        TIMSdkConfig config = new TIMSdkConfig(appId)
                .enableCrashReport(false)
                .enableLogPrint(options.logPrintEnabled)
                .setLogLevel(TIMLogLevel.DEBUG)
                .setLogPath(options.logPath);

        // 初始化 SDK
        TIMManager.getInstance().init(YGFBaseApplication.getInstance(), config);
        // Registers the singleton, so every incoming batch reaches onNewMessages.
        TIMManager.getInstance().addMessageListener(this);
    }

    public void loginIM(LoginProxy proxy) {
        String userName = TIMManager.getInstance().getLoginUser();
        // Returns early when the SDK already has a logged-in user, so repeated calls do not log in
        // twice.
        if (!TextUtils.isEmpty(userName)) {
            return;
        }
        YGFLogger.e("zhuqin", "-----login--->");
        proxy.login(new LoginCallback() {
            @Override
            public void callback(YGSImUserInfoData mUserInfo) {
                if (mUserInfo == null) {
                    return;
                }
                // Set before the SDK login finishes, so it stays filled even if that login then
                // fails.
                imUserInfo = mUserInfo;

                TIMManager.getInstance().login(
                        mUserInfo.getIdentifier(),
                        mUserInfo.getUserSig(),
                        new TIMCallBack() {
                            @Override
                            public void onSuccess() {
                                YGFLogger.d("zhuqin-im", "login succ");
                                PushUtil.getInstance();
                                // After login, fetches the offline push settings and writes them
                                // back enabled; errors from the fetch are ignored.
                                TIMManager.getInstance().getOfflinePushSettings(new TIMValueCallBack<TIMOfflinePushSettings>() {
                                    @Override
                                    public void onError(int code, String desc) {

                                    }

                                    @Override
                                    public void onSuccess(TIMOfflinePushSettings timOfflinePushSettings) {
                                        timOfflinePushSettings.setEnabled(true);
                                        TIMManager.getInstance().setOfflinePushSettings(timOfflinePushSettings);
                                    }
                                });
                            }

                            @Override
                            public void onError(int code, String desc) {
                                YGFLogger.d("zhuqin-im", "login failed. code: " + code + " errmsg: " + desc);
                            }
                        });
            }
        });
    }

    /**
     * 退出IM登录
     */
    public void loginOut() {
        //登出
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                //错误码 i 和错误描述 s，可用于定位请求失败原因
                YGFLogger.d(TAG, "logout failed. code: " + i + " errmsg: " + s);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public void onDestory() {
        // Listeners and the popup are dropped before logout, so no count or popup follows the
        // session end.
        removeUnReadCounterListeners();
        mYGIMNotificationPop = null;
        loginOut();
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        if (list.size() == 0) {
            return false;
        }

        // Only the first message of the batch is looked at. System conversations and custom or
        // video elements are skipped, and every path returns false.
        if (list.get(0) != null && list.get(0).getElementCount() > 0) {
            if (list.get(0).getConversation().getType() == TIMConversationType.System) {
                return false;
            }
            if (list.get(0).getElement(0).getType() == TIMElemType.Custom
                    || list.get(0).getElement(0).getType() == TIMElemType.Video) {
                return false;
            }

            String currentTopAct = getTopActivity(YGFBaseApplication.getInstance());
            // Shows a popup only outside the chat screen and when enabled; the previous popup is
            // dismissed first, so at most one is on screen.
            if(!TextUtils.isEmpty(currentTopAct)
                    && !currentTopAct.equals(YGIMChatActivity.class.getName())
                    && options.showPopEnabled){
                if (mYGIMNotificationPop != null) {
                    mYGIMNotificationPop.dismiss();
                }
                mYGIMNotificationPop = new YGIMNotificationPop(YGFAppFrontBackHelper.getInstance().getmCurrentAct(), list.get(0));
                mYGIMNotificationPop.showPop(YGFAppFrontBackHelper.getInstance().getmCurrentAct().getWindow().getDecorView());
            }

            synchronized (unReadCountListeners) {
                for (MsgUnReadCountListener listener : unReadCountListeners) {

                    // Every listener gets the unread count of the C2C conversation with the first
                    // message's sender, whatever identifier it registered with.
                    TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, list.get(0).getSender());
                    listener.unReadCount(new TIMConversationExt(conversation).getUnreadMessageNum());
                }
            }
        }
        return false;
    }

    /**
     * Guarded by its own monitor. It is never reassigned, so the null checks below never stop a
     * call.
     */
    private volatile List<MsgUnReadCountListener> unReadCountListeners = new ArrayList<>();

    public interface MsgUnReadCountListener {
        void unReadCount(long unReadCount);
    }

    /**
     * IM SDK 数据中心注册未读计数监听器
     */
    public void addUnReadCounterListener(MsgUnReadCountListener listener, String identifier) {
        if (unReadCountListeners == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        // Registration needs a logged-in user and a non-empty identifier. A listener already
        // present is ignored; a new one gets the current count at once, while the lock is held.
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            return;
        }
        if (TextUtils.isEmpty(identifier)) {
            return;
        }
        synchronized (unReadCountListeners) {
            if (unReadCountListeners.contains(listener)) {
                return;
            }
            unReadCountListeners.add(listener);
            TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, identifier);
            listener.unReadCount(new TIMConversationExt(conversation).getUnreadMessageNum());
        }
    }

    public void removeUnReadCounterListeners() {
        if (unReadCountListeners == null) {
            return;
        }
        synchronized (unReadCountListeners) {
            unReadCountListeners.clear();
        }
    }

    /**
     * 获取在所有activity中 位于栈顶的activity名字
     */
    public static String getTopActivity(Context ct) {
        ActivityManager activityManager = (ActivityManager) ct.getSystemService(Context.ACTIVITY_SERVICE);

        // Class name of the top activity of the most recent task, or null when the platform
        // returns no list.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null) {
            return runningTaskInfos.get(0).topActivity.getClassName();
        } else {
            return null;
        }
    }

    public interface LoginCallback {
        void callback(YGSImUserInfoData mUserInfo);
    }

    public interface LoginProxy {
        void login(LoginCallback callback);
    }
}
