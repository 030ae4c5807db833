/*
 * Sets up the process-wide services when the Android app starts, and serves as the shared entry
 * point for networking, image caching, IM login and socket broadcasts. onCreate runs a fixed
 * order: network configuration before the base class starts, then socket, keep-alive and location
 * setup. Most third-party setup is handed to the app initializer as asynchronous tasks. Later code
 * reaches this object through the static instance to queue and cancel Volley requests, clear
 * caches, register the socket message receiver and push token changes into the user info store.
 * Comment labels fetched at start-up are split by star score and saved in preferences for later
 * screens.
 */
package com.ralnoza.client.zeus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.app.AppEventBusIndex;
import com.android.jryghq.basicservice.provider.YGSImProvider;
import com.android.jryghq.basicservice.provider.YGSOnlineServiceProvider;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.android.jryghq.framework.base.application.YGFApplicationInitializer;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.network.YGFNetworkLibraryConfigs;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.plugins.YGFWebappUrlCreator;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.misarel.plugin.ahsdk.JniJoin;
import com.welsatec.tree.keeplive.KeepLiveConfig;
import com.welsatec.tree.keeplive.KeepLiveManager;
import com.welsatec.tree.keeplive.model.ServiceInfo;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalBizStore;
import com.ralnoza.client.model.Labels;
import com.ralnoza.client.model.LabelsBean;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.network.http.JavaNetCookieJar;
import com.ralnoza.client.network.http.OkHttpStack;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.push.JPushDeviceIdManager;
import com.ralnoza.client.receiver.YGASocketMessageReceiver;
import com.ralnoza.client.util.ConfigUtil;
import com.ralnoza.client.util.LogUtil;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.zeus.lbs.YGALocationService;
import com.ralnoza.socket.YGMSocketConfig;
import com.ralnoza.socket.YGMSocketManager;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.squareup.leakcanary.LeakCanary;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

public class YGAApplication extends YGFBaseApplication {

    private static final String TAG = "YGAApplication";
    /**
     * Assigned in onCreate before any other setup, so helpers that read it during start-up
     * (initConfigNet, the JPush and location tasks) get a non-null context. It stays null in the
     * LeakCanary analyzer process.
     */
    public static YGAApplication instance;
    /**
     * Replaced on every registerLocationBroadCast call. unRegisterLocationBroadCast removes only
     * the receiver stored by the most recent registration.
     */
    YGASocketMessageReceiver messageReceiver;
    /**
     * Volatile so a thread other than the one that ran initSharePreference sees the assigned
     * preferences object.
     */
    protected volatile SharedPreferences sharedPreference;
    /**
     * Created lazily by getVolleyRequestQueue. cancelRequest, cancelAllRequest and
     * clearVolleyCache treat null as "no requests yet" and do nothing.
     */
    private RequestQueue mRequestQueue;
    public Map<String, Boolean> mCitysHasShow = new HashMap<>();

    public static YGAApplication getAppInstance() {
        return instance;
    }

    @Override
    public void onCreate() {

        // The LeakCanary heap analyzer runs in its own process. Returning here skips all app setup
        // in that process, and instance is left unset there.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        instance = this;

        // Runs before super.onCreate, like the network setup below, so the base application starts
        // with these settings already in place.
        configOnLineEnable(true);

        // Must follow the instance assignment, because initConfigNet passes
        // YGAApplication.instance as the network library's context.
        initConfigNet("https://app.api-host.example", "https://file.api-host.example");

        super.onCreate();

        // The keep-live config names the same location service class that startLocation starts a
        // few lines later.
        initKeepLive();
        initSocketConfig();
        initEventBus();
        //根据需求判断是否更新城市
        YGSCityDataManage.getInstance().init(false,77, true);
        // 旧版首页的城市业务数据（首次取自 assets/bizs.json）
        GlobalBizStore.getInstance().init();
        ToastUtil.init(this);
        initWebViewUrl("http://h5.api-host.example");
        initSharePreference();
        startLocation();
        initJPushBound();
        initImageLoader();
        initOnLineService();
        // Product type "2" with score 0 fetches car review labels. They are stored under the keys
        // "21" to "25", one key per star.
        initCarCommentLable("2", 0);
        // Product type "1" stores guide labels under "11" to "15", so the two sets never overwrite
        // each other.
        initGuideCommentLable("1", 0);

        // Registered last, so loginImService only starts firing on activity resumes once the setup
        // above has been queued.
        registerActivityLifecycleCallBack(this);
        // 界面劫持提醒
        JniJoin.init(this);

    }

    /**
     * eventBud注册
     */
    private void initEventBus() {
        getAppInitializer().initAsynchrony(new YGFApplicationInitializer.AppAsynchronyInitializer() {
            @Override
            public void asynchrony() {
                // installDefaultEventBus sets the bus that EventBus.getDefault() returns, with the
                // generated subscriber index. It only works if no default bus has been created
                // yet.
                EventBus.builder().addIndex(new AppEventBusIndex()).installDefaultEventBus();
            }
        });
    }

    /**
     * sharePeference初始化
     */

    private void initSharePreference() {
        sharedPreference = getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * 开启定位服务
     */
    private void startLocation() {
        getAppInitializer().initAsynchrony(new YGFApplicationInitializer.AppAsynchronyInitializer() {
            @Override
            public void asynchrony() {
                Intent intent = new Intent(YGAApplication.getAppInstance(), YGALocationService.class);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // From Android O on, a background app must use startForegroundService. The
                        // service is then expected to call startForeground soon after it starts.
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Failed to start location service", e);
                }
            }
        });

    }


    /**
     * 初始化极光推送，并上报已保存的jpushId
     */
    public void initJPushBound() {
        getAppInitializer().initAsynchrony(new YGFApplicationInitializer.AppAsynchronyInitializer() {
            @Override
            public void asynchrony() {
                JPushInterface.setDebugMode(false);
                JPushInterface.init(YGAApplication.instance);
                String jpushId = ConfigUtil.getStringValue("jpushId");
                // A token saved by an earlier run is reported again at start-up. If no token has
                // been saved, nothing is sent.
                if (!TextUtils.isEmpty(jpushId)) {
                    JPushDeviceIdManager.updateToken(jpushId);
                }
            }
        });


    }

    /**
     * Called on every activity resume by the lifecycle callback below. The IM provider is looked
     * up through ARouter each time, and login is attempted only while the user store reports a
     * logged-in user.
     */
    public void loginImService() {
        /**
         * 登录IM客服，开启长连接,并处理消息,
         */
        if (YGUUserInfoStore.getInstance().isLogin()) {
            ARouter.getInstance().navigation(YGSImProvider.class).login();
        }
    }

    public void logoutImService() {
        /**
         * 退出IM客服登录
         */
        ARouter.getInstance().navigation(YGSImProvider.class).logout();
    }


    /**
     * 旧版登录页保存用户后调用：这次登录的回调走完（token 已由 setToken 保存）后，把旧版登录的
     * token 与 LoginId 交给各请求所读的用户信息（请求头 Token、LoginId 与 cookie 的 token）
     */
    public void updateToken() {
        // Posting to the main looper makes the copy run after the login callback currently running
        // on the main thread has finished, so the token saved by setToken is the one read back.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UserData user = SharePreferenceUtil.getInstance().getuserinformation();
                YGUUserInfoStore.getInstance().setAccessToken(SharePreferenceUtil.getInstance().getToken());
                // If no user record is stored, LoginId becomes 0 rather than failing on a null
                // user.
                YGUUserInfoStore.getInstance().setLoginId(user == null ? 0 : user.getLoginId());
            }
        });
    }

    /**
     * 在线客服初始化
     */
    private void initOnLineService() {
        getAppInitializer().initAsynchrony(new YGFApplicationInitializer.AppAsynchronyInitializer() {
            @Override
            public void asynchrony() {
                ARouter.getInstance().navigation(YGSOnlineServiceProvider.class).initOnLineService();
            }
        });

    }

    /**
     * 车辆点评标签拉取
     */
    private void initCarCommentLable(final String ProductType, final int Score) {
        getAppInitializer().initAsynchrony(new YGFApplicationInitializer.AppAsynchronyInitializer() {
            @Override
            public void asynchrony() {
                RequestTag requestTag = new RequestTag();
                requestTag.setInfo("CarReviewslabels");
                requestTag.setCls(LabelsBean.class);
                // Only Score is sent for car labels. ProductType is used only to choose the
                // preference keys for the result.
                ApiRequests.getCarComment(requestTag, Score, new Response.Listener() {
                    @Override
                    public void onResponse(Object data, RequestTag requestTag) {
                        // The raw response is cast to LabelsBean, matching the class set on the
                        // request tag.
                        saveLablesInSP((LabelsBean) data, ProductType);
                    }
                });
            }
        });

    }

    /**
     * 司导点评标签拉取
     */

    private void initGuideCommentLable(final String ProductType, final int Score) {
        getAppInitializer().initAsynchrony(new YGFApplicationInitializer.AppAsynchronyInitializer() {
            @Override
            public void asynchrony() {
                RequestTag requestTag = new RequestTag();
                // This uses the same tag info as the car request. The two requests differ in the
                // ApiRequests method called and in the ProductType sent.
                requestTag.setInfo("CarReviewslabels");
                requestTag.setCls(LabelsBean.class);
                ApiRequests.getComment(requestTag, ProductType, Score, new Response.Listener() {
                    @Override
                    public void onResponse(Object data, RequestTag requestTag) {
                        saveLablesInSP((LabelsBean) data, ProductType);
                    }
                });

            }
        });


    }

    /**
     * 将标签存于SharePerference
     *
     * @param labelsBean
     * @param ProductType
     */
    private void saveLablesInSP(LabelsBean labelsBean, String ProductType) {
        // Nothing is written unless the response has code 200 and a non-null label list. A failed
        // fetch leaves the labels from an earlier run in place.
        if (labelsBean != null && labelsBean.getData() != null && labelsBean.getCode() == 200) {
            Gson gson = new Gson();
            List<Labels> labels = labelsBean.getData();
            LabelsBean l1, l2, l3, l4, l5;
            l1 = new LabelsBean();
            l2 = new LabelsBean();
            l3 = new LabelsBean();
            l4 = new LabelsBean();
            l5 = new LabelsBean();
            List<Labels> l11, l22, l33, l44, l55;
            l11 = new ArrayList<>();
            l22 = new ArrayList<>();
            l33 = new ArrayList<>();
            l44 = new ArrayList<>();
            l55 = new ArrayList<>();
            // Each label goes into the bucket for its score from 1 to 5. A label with any other
            // score is dropped. For example, scores [5, 3, 5, 0] give two labels in bucket 5, one
            // in bucket 3 and none anywhere for 0.
            for (Labels label : labels) {
                if (label.getScore() == 1) {
                    l11.add(label);
                }
                if (label.getScore() == 2) {
                    l22.add(label);
                }
                if (label.getScore() == 3) {
                    l33.add(label);
                }
                if (label.getScore() == 4) {
                    l44.add(label);
                }
                if (label.getScore() == 5) {
                    l55.add(label);
                }
            }
            l1.setData(l11);
            l2.setData(l22);
            l3.setData(l33);
            l4.setData(l44);
            l5.setData(l55);

            // Each bucket is wrapped in a fresh LabelsBean whose only field set is data. An empty
            // bucket still becomes JSON with an empty list, so every star key is written.
            String s1 = gson.toJson(l1, LabelsBean.class);
            String s2 = gson.toJson(l2, LabelsBean.class);
            String s3 = gson.toJson(l3, LabelsBean.class);
            String s4 = gson.toJson(l4, LabelsBean.class);
            String s5 = gson.toJson(l5, LabelsBean.class);


            // The key is the product type followed by the star digit. For example, type "2" and
            // star 3 give "23".
            SharePreferenceUtil.getInstance().setStar(ProductType + "1", s1);
            SharePreferenceUtil.getInstance().setStar(ProductType + "2", s2);
            SharePreferenceUtil.getInstance().setStar(ProductType + "3", s3);
            SharePreferenceUtil.getInstance().setStar(ProductType + "4", s4);
            SharePreferenceUtil.getInstance().setStar(ProductType + "5", s5);
        }
    }


    /**
     * imageLoader初始化
     */

    private void initImageLoader() {
        getAppInitializer().initAsynchrony(new YGFApplicationInitializer.AppAsynchronyInitializer() {
            @Override
            public void asynchrony() {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)//设置下载的图片是否未内存中
                        .cacheOnDisk(true)//设置下载图片是否存储在SD卡上
                        .resetViewBeforeLoading(true)
                        .considerExifParams(false)
                        .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                        .build();
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(YGFBaseApplication.getInstance())
                        .memoryCacheExtraOptions(480, 800) // default = device screen dimensions 内存缓存文件的最大长和宽
                        .diskCacheExtraOptions(480, 800, null) // 本地缓存的详细信息(缓存的最大长宽)，最好不要设置这个
                        .threadPoolSize(5)//线程池内加载的数量
                        .threadPriority(5) // default  设置当前线程的优先级
                        .tasksProcessingOrder(QueueProcessingType.LIFO) //设置图片下载队列的执行顺序
                        .denyCacheImageMultipleSizesInMemory() //同一个图片只缓存一个尺寸
                        .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                        .memoryCacheSize(2 * 1024 * 1024) //缓存的最大容量大小（bite）
                        .memoryCacheSizePercentage(10) //缓存到内存的百分比
                        .diskCacheSize(50 * 1024 * 1024) //本地缓存的最大大小
                        .diskCacheFileCount(100) //本地缓存的最大文件数目
                        .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                        .imageDownloader(new BaseImageDownloader(YGFBaseApplication.getInstance()))
                        .imageDecoder(new BaseImageDecoder(false))
                        .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                        .defaultDisplayImageOptions(options)
                        .build();
                ImageLoader.getInstance().init(config);
            }
        });


    }


    /**
     * 网络请求初始化
     *
     * @param baseUrl
     */
    @Override
    public void initConfigNet(String baseUrl, String imageUrl) {
        // The refresh-token path is given relative to the base URL. Uploads and downloads use the
        // separate file URL.
        YGFNetworkLibraryUtils.getInstance().init(new YGFNetworkLibraryConfigs.Builder()
                .setBaseUrl(baseUrl)
                .setFileUrl(imageUrl)
                .setRefreshTokenUrl("/v3/user/refresh-token")
                .setContext(YGAApplication.instance)
                .create());
    }

    /**
     * 配置webView  URL
     *
     * @param baseUrl
     */
    @Override
    public void initWebViewUrl(final String baseUrl) {
        // Unlike most start-up tasks here, this one goes to the synchronous initializer.
        getAppInitializer().initSynchrony(new YGFApplicationInitializer.AppSynchronyInitializer() {
            @Override
            public void synchrony() {
                new YGFWebappUrlCreator().initWebViewUrl(baseUrl);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run after super.attachBaseContext and before any class from a
        // secondary dex file is loaded. That is why it sits here and not in onCreate.
        MultiDex.install(this);

    }

    /**
     * 清除缓存
     */
    public void clearImageLoader() {
        // Loading is stopped so that no running task refills the caches while they are cleared.
        // resume() is needed afterwards, or later image loads would stay paused.
        ImageLoader.getInstance().stop();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().resume();
    }

    /**
     * 监听服务器消息
     */
    public void registerLocationBroadCast() {
        // These five socket action strings must match the ones the socket module broadcasts.
        // Delivery goes through LocalBroadcastManager, so only broadcasts sent within this app
        // reach the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralnoza.socket.login_success");
        intentFilter.addAction("com.ralnoza.socket.loggin_faile");
        intentFilter.addAction("com.ralnoza.socket.json_message");
        intentFilter.addAction("com.ralnoza.socket.driver_location");
        intentFilter.addAction("com.ralnoza.socket.other_login");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver = new YGASocketMessageReceiver(),
                intentFilter);
    }

    /**
     * 解除监听
     */
    public void unRegisterLocationBroadCast() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    /**
     * socket的配置文件初始化配置
     */
    public void initSocketConfig() {
        // The connection timeout is 4 * 1000 = 4000 and the read buffer is 10 * 1024 = 10,240.
        // Logging and saving of socket messages are both on.
        YGMSocketConfig config = new YGMSocketConfig.Builder(this.getApplicationContext())
                .setConnectionTimeout(4 * 1000)
                .setIp("203.0.113.10")
                .setPort(9527).setReadBufferSize(10 * 1024)
                .setPrintLog(true)
                .setSaveMessageLog(true)
                .setUserType(2)
                .builder();
        // Only stores the config. Opening the connection is left to later calls on
        // YGMSocketManager.
        YGMSocketManager.getInstance().initConfig(config);
    }

    /**
     * 初始化后台管理模块
     */
    public void initKeepLive() {
        // serviceInfo 是一个实体封装类
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.setAppName("com.ralnoza.client");
        // The service and action names are the fully qualified name of the location service that
        // startLocation launches. If that class is renamed, these strings must change with it.
        serviceInfo.setServiceName("com.ralnoza.client.zeus.lbs.YGALocationService");
        serviceInfo.setActionName("com.ralnoza.client.zeus.lbs.YGALocationService");
        // The notification ID and job service ID are fixed values handed to the keep-live manager.
        KeepLiveConfig keepLiveConfig = new KeepLiveConfig.Builder()
                .setServiceInfo(serviceInfo)
                .setIconID(R.drawable.ic_launcher)
                .setNotificationID(10203)
                .setJobServiceID(11232)
                .builder();

        KeepLiveManager.getInstance().initKeepLiveConfig(keepLiveConfig);
    }

    /**
     * 获取volleyQueue
     *
     * @return
     */
    public RequestQueue getVolleyRequestQueue() {
        // Built once and reused. Every request from this queue shares one CookieManager that
        // accepts all cookies, so cookies set by one response are sent with later requests. The
        // Stetho interceptor lets network traffic be inspected.
        if (mRequestQueue == null) {
            CookieManager cookieManager = new CookieManager();

            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            JavaNetCookieJar javaNetCookieJar = new JavaNetCookieJar(cookieManager);
            OkHttpClient okHttpClient =
                    new OkHttpClient.Builder().cookieJar(javaNetCookieJar)
                            .addNetworkInterceptor(new StethoInterceptor())
                            .build();
            mRequestQueue = Volley.newRequestQueue(this, new OkHttpStack(okHttpClient));
        }
        // The Volley cache is cleared on every call, including each addRequest. Cached responses
        // therefore never survive to the next request.
        mRequestQueue.getCache().clear();
        return mRequestQueue;
    }

    /**
     * 将请求实现添加到队列中
     *
     * @param request
     */
    public void addRequest(RequestTag tag, @NonNull Request<?> request) {

        // The tag is what cancelRequest matches on, so callers must keep the same RequestTag
        // object to cancel this request later.
        request.setTag(tag);
        String url = request.getUrl();
        LogUtil.logi("url.tag＝" + tag, url);
        // The first addRequest creates the queue if it does not exist yet.
        getVolleyRequestQueue().add(request);
    }

    /**
     * 清除 volley 的缓存
     */
    public void clearVolleyCache() {
        // Before any request has been queued, there is no cache to clear.
        if (mRequestQueue != null) {
            mRequestQueue.getCache().clear();
        }
    }

    public SharedPreferences getSharedPreference() {
        return sharedPreference;
    }


    public void cancelRequest(RequestTag tag) {
        if (mRequestQueue != null) {
            // Volley cancels requests whose tag is equal to the given one. Requests without that
            // tag keep running.
            mRequestQueue.cancelAll(tag);
        }
    }

    public void cancelAllRequest() {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    // The filter accepts every request, so everything queued or in flight on this
                    // queue is cancelled.
                    return true;
                }
            });
        }
    }

    public void registerActivityLifecycleCallBack(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // On each activity resume, this retries IM login if the user is logged in. A user
                // who logs in later gets connected at the next resume without an explicit call.
                loginImService();
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


}
