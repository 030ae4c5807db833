package com.android.jryghq.framework.base.application;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.framework.base.YGFBaseGlobalStroe;
import com.android.jryghq.framework.log.YGFLogger;
import com.android.jryghq.framework.utils.YGFAppUtils;

import java.lang.reflect.Method;

/**
 * 框架层的 Application：保存实例、前后台状态和启动初始化器，并启动 ARouter。
 * 子类提供网络库和 H5 地址的配置。
 */
public abstract class YGFBaseApplication extends Application {

    private static final String TAG = "YGFApplication";

    /**
     * Route classes that arouter-compiler generates for this module (-AAROUTER_MODULE_NAME=app)
     * and the ones arouter-api ships (they hold the interceptor service that navigation needs).
     */
    private static final String[] AROUTER_ROUTES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app"
    };

    private static YGFBaseApplication instance;

    /**
     * True while at least one activity of the app is started; set by YGFAppFrontBackHelper.
     */
    public boolean isCurrentRunningForeground;

    private boolean onLineEnable;

    private final YGFApplicationInitializer appInitializer = new YGFApplicationInitializer();

    public YGFBaseApplication() {
        // Set here, not in onCreate, because subclasses configure the libraries before calling
        // super.onCreate() and those may already ask for the instance.
        instance = this;
    }

    public static YGFBaseApplication getInstance() {
        return instance;
    }

    public YGFApplicationInitializer getAppInitializer() {
        return appInitializer;
    }

    /**
     * 是否开启在线客服/IM
     */
    public void configOnLineEnable(boolean enable) {
        onLineEnable = enable;
    }

    public boolean onLineEnable() {
        return onLineEnable;
    }

    /**
     * 配置网络库的接口地址与文件地址
     */
    public abstract void initConfigNet(String baseUrl, String fileUrl);

    /**
     * 配置 H5 页面地址
     */
    public abstract void initWebViewUrl(String baseUrl);

    @Override
    public void onCreate() {
        super.onCreate();
        YGFAppFrontBackHelper.getInstance().register(this, new YGFAppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                isCurrentRunningForeground = true;
            }

            @Override
            public void onBack() {
                isCurrentRunningForeground = false;
            }
        });
        if (YGFAppUtils.isMainProcess(this)) {
            YGFBaseGlobalStroe.getInstance().init(this);
        }
        initARouter();
    }

    /**
     * ARouter finds its generated route classes by scanning the dex files. Where there are none to
     * scan, the classes are handed to LogisticsCenter.register (the hook of its gradle plugin)
     * before init; init keeps what was registered. A class that was not generated is skipped.
     */
    private void initARouter() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String className : AROUTER_ROUTES) {
                try {
                    Class.forName(className);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                register.invoke(null, className);
            }
        } catch (Exception e) {
            YGFLogger.e(TAG, "ARouter register failed: " + e);
        }
        ARouter.init(this);
    }
}
