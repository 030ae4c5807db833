package com.android.jryghq.framework.network.service;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.framework.network.entity.YGFSyncResquestCallBack;
import com.android.jryghq.framework.providers.YGFBaseProvider;

import java.io.IOException;

import retrofit2.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs the requests of the Retrofit services: on a background thread, with the answer delivered on
 * the main thread. Every parsed result goes to onSuccess, whatever its code; a request without one
 * goes to onFailed with the HTTP status, or -1 when the server could not be reached. A 401 that
 * the token refresh could not mend means the login is gone: the provider's authenException runs.
 */
public class YGFServiceExecutor {

    public static final int NETWORK_ERROR = -1;
    public static final int DATA_ERROR = -2;

    private static volatile YGFServiceExecutor instance;

    private YGFServiceExecutor() {
    }

    public static YGFServiceExecutor getInstance() {
        if (instance == null) {
            synchronized (YGFServiceExecutor.class) {
                if (instance == null) {
                    instance = new YGFServiceExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Observable<? extends YGFBaseResult> observable, final YGFRequestCallBack callBack) {
        final Subscription[] running = new Subscription[1];
        running[0] = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<YGFBaseResult>() {
                    @Override
                    public void onCompleted() {
                        YGFNetworkLibraryUtils.getInstance().removeRequest(callBack.getTag(), running[0]);
                    }

                    @Override
                    public void onError(Throwable e) {
                        YGFNetworkLibraryUtils.getInstance().removeRequest(callBack.getTag(), running[0]);
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            if (httpException.code() == 401) {
                                YGFBaseProvider provider = ARouter.getInstance().navigation(YGFBaseProvider.class);
                                if (provider != null) {
                                    provider.authenException();
                                }
                            }
                            callBack.onFailed(httpException.code(), httpException.message());
                        } else if (e instanceof IOException) {
                            callBack.onFailed(NETWORK_ERROR, "网络连接失败，请稍后重试");
                        } else {
                            callBack.onFailed(DATA_ERROR, "数据异常");
                        }
                    }

                    @Override
                    public void onNext(YGFBaseResult result) {
                        callBack.onSuccess(result);
                    }
                });
        if (!running[0].isUnsubscribed()) {
            YGFNetworkLibraryUtils.getInstance().addRequest(callBack.getTag(), running[0]);
        }
    }

    /**
     * Makes the request on the calling thread and hands the answer to the callback there.
     */
    public void executeSync(Observable<? extends YGFBaseResult> observable, YGFSyncResquestCallBack callBack) {
        observable.subscribe(callBack);
    }
}
