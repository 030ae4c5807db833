/*
 * Keeps the signed-in user's tokens, login id, profile and WeChat info in one lazily created
 * singleton. On creation it restores them from a disk cache and, if the restored state counts as
 * logged in, fetches a fresh profile from the server. Setters change memory first and then queue a
 * cache write. Logout clears memory and queues a cache clear on the same single-thread executor,
 * so writes and the clear reach the disk in submission order. The restore runs on its own thread,
 * so the fields can still be empty just after getInstance returns.
 */
package com.android.jryghq.usercenter.store;

import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.android.jryghq.basicservice.entity.YGSUserInfoResult;
import com.android.jryghq.basicservice.entity.user.YGSUserInfoBean;
import com.android.jryghq.basicservice.entity.user.YGSUserLoginBean;
import com.android.jryghq.basicservice.entity.user.YGSWeChatInfoBean;
import com.android.jryghq.basicservice.netapi.user.YGSLoginRegisterServiceIml;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.file_serializable_store.YGCCache;
import com.android.jryghq.framework.log.YGFLogger;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;

/**
 * Process-wide holder of the login state. Each setter updates memory at once and writes a snapshot
 * of all fields to the disk cache on a shared background thread, in call order.
 */
public class YGUUserInfoStore {
    /**
     * Key of the login bean inside the cache opened under STORE_USER_KEY.
     */
    private static final String STORE_USER_INFO_FIELD_KEY = "store_user_info_field_key";
    private static final String STORE_USER_KEY = "storeuserkey";
    /**
     * A single thread keeps queued snapshots and the logout clear from interleaving, so a later
     * write always lands after an earlier one.
     */
    private static final ExecutorService CACHE_EXECUTOR = Executors.newSingleThreadExecutor();
    private String accessToken;
    private String refreshToken;
    private YGSUserInfoBean mUserInfo;
    private YGSWeChatInfoBean mWeChatInfo;
    private int loginId;
    /**
     * volatile is needed for the double-checked locking in getInstance, so that no thread sees a
     * partly constructed store.
     */
    private volatile static YGUUserInfoStore instance;//存储用户信息的实例

    private YGUUserInfoStore() {
        // Starts the background restore from disk. The constructor returns before that restore
        // finishes.
        init();
    }

    public static YGUUserInfoStore getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each building a store.
        if (instance == null) {
            synchronized (YGUUserInfoStore.class) {
                if (instance == null) {
                    instance = new YGUUserInfoStore();
                }
            }
        }
        return instance;
    }
    /**
     * 初始化用户的信息
     */
    public void init() {
        getUserInfoCache(new GetUserCacheCallback() {
            @Override
            public void onSuccess() {
                // Runs on the restore thread after the fields are loaded. isLogin adds the loginId
                // > 0 test, which the restore itself does not make.
                if (isLogin()) {
                    requestUserInfo();
                }
            }
        });
    }

    public boolean isLogin() {
        // Needs all three: a profile, a non-empty access token and a positive login id. After
        // logout loginId is 0, so this is false.
        return mUserInfo != null && !TextUtils.isEmpty(accessToken) && loginId > 0;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getLoginId() {
        return loginId;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
        // Passes the current values of the other fields so that the cached snapshot covers all of
        // them and not only the changed one.
        storeUserInCache(accessToken, refreshToken, this.loginId, getmUserInfo(), getmWeChatInfo());
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        storeUserInCache(this.accessToken, refreshToken, loginId, getmUserInfo(), getmWeChatInfo());
    }


    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        storeUserInCache(accessToken, this.refreshToken, loginId, getmUserInfo(), getmWeChatInfo());
    }

    /**
     * The values are captured on the calling thread when this is called, so later field changes
     * are not part of this write.
     */
    public void saveNewUserInfo() {
        storeUserInCache(accessToken, refreshToken, loginId, getmUserInfo(), getmWeChatInfo());
    }

    public YGSUserInfoBean getmUserInfo() {
        return mUserInfo;
    }

    public YGSWeChatInfoBean getmWeChatInfo() {
        return mWeChatInfo;
    }

    /**
     * Replaces all five fields from a login response, then caches them as one snapshot.
     */
    public void storeUserLoginInfo(YGSUserLoginBean loginInfo) {
        this.mUserInfo = loginInfo.getUserInfo();
        this.refreshToken = loginInfo.getRefreshToken();
        this.accessToken = loginInfo.getAccessToken();
        this.loginId = loginInfo.getLoginId();
        this.mWeChatInfo = loginInfo.getWechatBasicInfo();
        storeUserInCache(this.accessToken, this.refreshToken, this.loginId, getmUserInfo(), getmWeChatInfo());
    }

    /**
     * Replaces only the profile, while the tokens, login id and WeChat info stay as they were.
     */
    public void refreshUserInfo(YGSUserInfoBean userInfo) {
        this.mUserInfo = userInfo;
        storeUserInCache(this.accessToken, this.refreshToken, this.loginId, userInfo, getmWeChatInfo());
    }

    /**
     * 获取用户详细信息
     */
    public void requestUserInfo() {
        YGSLoginRegisterServiceIml.getInstance().getUserInfo(new YGFRequestCallBack(YGUUserInfoStore.class.getSimpleName()) {

            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                YGFLogger.i("baseResult=" + baseResult.getCode());
                if (baseResult != null) {
                    // 10000 is the only code treated as success here; any other code leaves the
                    // stored profile untouched, and onFailed ignores errors.
                    if (baseResult.getCode() == 10000) {
                        // The cast assumes that a success result for this request is a
                        // YGSUserInfoResult.
                        YGSUserInfoResult result = (YGSUserInfoResult) baseResult;
                        refreshUserInfo(result.getData());
                    }
                }
            }

            @Override
            public void onFailed(int errCode, String msg) {
            }
        });

    }


    /**
     * Same request as above, but once the new profile is stored it is also handed to the callback.
     * On failure, or on any code other than 10000, the callback is never called.
     */
    public void requestUserInfo(final RequestUserCallBack mRequestUserCallBack) {
        YGSLoginRegisterServiceIml.getInstance().getUserInfo(new YGFRequestCallBack(YGUUserInfoStore.class.getSimpleName()) {

            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                YGFLogger.i("baseResult=" + baseResult.getCode());
                if (baseResult != null) {
                    if (baseResult.getCode() == 10000) {
                        YGSUserInfoResult result = (YGSUserInfoResult) baseResult;
                        refreshUserInfo(result.getData());
                        mRequestUserCallBack.onSuccess(result.getData());
                    }
                }
            }

            @Override
            public void onFailed(int errCode, String msg) {
            }
        });

    }

    /**
     * Memory is cleared at once. The disk clear waits behind any snapshots already queued, so none
     * of them can write the data back after logout.
     */
    public void clearStoreByLogout() {
        this.mUserInfo = null;
        this.refreshToken = null;
        this.accessToken = null;
        this.loginId = 0;
        CACHE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                YGCCache.get(YGFBaseApplication.getInstance(), STORE_USER_KEY).clear();
            }
        });
    }

    /**
     * 存储用户的登录信息
     *
     * @param accessToken   服务端返回的accessToken
     * @param refreshToken  服务端返回的refreshToken
     * @param userInfoBean  服务端返回的用户的信息
     * @param weChatInfoBean 服务端返回的微信信息
     */
    private void storeUserInCache(final String accessToken, final String refreshToken,
                                  final int loginId, final YGSUserInfoBean userInfoBean, final YGSWeChatInfoBean weChatInfoBean) {
        // Reads the cached bean and overwrites its fields, or builds a new bean when none is
        // cached, then writes it back under the same key.
        CACHE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                YGCCache ACache = YGCCache.get(YGFBaseApplication.getInstance(), STORE_USER_KEY);
                YGSUserLoginBean userLoginInfo = (YGSUserLoginBean) ACache.getObject(STORE_USER_INFO_FIELD_KEY);
                if (userLoginInfo != null) {
                    userLoginInfo.setAccessToken(accessToken);
                    userLoginInfo.setRefreshToken(refreshToken);
                    userLoginInfo.setUserInfo(userInfoBean);
                    userLoginInfo.setLoginId(loginId);
                    userLoginInfo.setWechatBasicInfo(weChatInfoBean);
                } else {
                    // The constructor takes no WeChat info, so it is set on its own line.
                    userLoginInfo = new YGSUserLoginBean(userInfoBean, accessToken, refreshToken, loginId);
                    userLoginInfo.setWechatBasicInfo(weChatInfoBean);
                }
                YGCCache.get(YGFBaseApplication.getInstance(), STORE_USER_KEY).put(STORE_USER_INFO_FIELD_KEY, userLoginInfo);
            }
        });
    }

    /**
     * Reads the cache on a new thread rather than on the executor, so the read can run alongside
     * queued writes. Nothing happens when the check below fails.
     */
    private void getUserInfoCache(final GetUserCacheCallback mGetUserCacheCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                YGCCache ACache = YGCCache.get(YGFBaseApplication.getInstance(), STORE_USER_KEY);
                YGSUserLoginBean userLoginInfo = (YGSUserLoginBean) ACache.getObject(STORE_USER_INFO_FIELD_KEY);
                // Restores only when the cached bean has a non-empty access token and a profile. A
                // missing or partial snapshot leaves every field at its default.
                if (userLoginInfo != null && !TextUtils.isEmpty(userLoginInfo.getAccessToken()) && userLoginInfo.getUserInfo() != null) {
                    YGUUserInfoStore.this.accessToken = userLoginInfo.getAccessToken();
                    YGUUserInfoStore.this.refreshToken = userLoginInfo.getRefreshToken();
                    YGUUserInfoStore.this.mUserInfo = userLoginInfo.getUserInfo();
                    YGUUserInfoStore.this.loginId = userLoginInfo.getLoginId();
                    YGUUserInfoStore.this.mWeChatInfo = userLoginInfo.getWechatBasicInfo();
                    mGetUserCacheCallback.onSuccess();
                }

            }
        }).start();
    }

    /**
     * Used only by init to learn that the restore succeeded.
     */
    interface GetUserCacheCallback {
        void onSuccess();
    }


    /**
     * Lets callers of requestUserInfo receive the refreshed profile.
     */
    public interface RequestUserCallBack {
        void onSuccess(YGSUserInfoBean response);
    }
}
