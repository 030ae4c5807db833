/*
 * Downloads a URL through the streaming Retrofit service and delivers the response body's byte
 * stream to a YGFDownloadCallback subscriber.
 */
package com.android.jryghq.framework.network.service.download;

import com.android.jryghq.framework.network.callback.YGFDownloadCallback;
import com.android.jryghq.framework.network.service.YGFServiceGenerator;

import java.io.InputStream;

import okhttp3.ResponseBody;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class YGFDownloadServiceImpl {

    private static YGFDownloadServiceImpl instance;

    private YGFDownloadServiceImpl() {
    }

    /**
     * Double-checked creation, as in the other singletons: only the first caller past both null
     * tests builds the instance.
     */
    public static YGFDownloadServiceImpl getInstance() {
        if(instance == null){
            synchronized (YGFDownloadServiceImpl.class){
                if(instance == null){
                    instance = new YGFDownloadServiceImpl();
                }
            }
        }
        return instance;
    }

    public void download(String url, final YGFDownloadCallback downloadCallback){
        YGFDownloadService downloadService = YGFServiceGenerator.createDownloadService(YGFDownloadService.class);
        // map hands the subscriber an open InputStream rather than bytes; subscribeOn and
        // observeOn both use Rx io threads, so the callback is not called on the Android main
        // thread.
        downloadService.download(url)
                .map(new Func1<ResponseBody, InputStream>() {
                    @Override
                    public InputStream call(ResponseBody responseBody) {
                        return responseBody.byteStream();
                    }
                })
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(downloadCallback);
    }
}
