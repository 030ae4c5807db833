/*
 * Polls a driver's location in the background every three seconds by sending a request through the
 * push service, for as long as the global wheelGuard flag stays true. Each start intent supplies
 * the driver id and biz type, which the worker thread reads; a request is sent only while the id
 * is positive and the biz type is 0. The polling loop runs on a single-thread executor, and
 * destroying the service shuts that executor down.
 */
package com.ralnoza.client.ui.instantcar;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.socket.YGMPushService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DriverLoctionService extends Service {

    public static final String DRIVER_ID_KEY="driver_id_key";
    //该Service中默认开启一个单线程池来执行Runnable
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    //获取位置的Runnable
    private GetLocationRunnable mGetLocationRunnable;
    /**
     * Volatile because onStartCommand writes these on the main thread while the polling loop reads
     * them on the executor thread.
     */
    private volatile int driverId;
    private volatile int bizType;

    @Override
    public void onCreate() {
        super.onCreate();
        mGetLocationRunnable = new GetLocationRunnable();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent keeps the previous values, and a missing extra defaults to 0, which stops
        // requests from being sent.
        if(intent!=null){
            bizType=intent.getIntExtra("bizType",0);
            driverId=intent.getIntExtra(DRIVER_ID_KEY,0);
        }
        //开启线程
        mExecutorService.execute(mGetLocationRunnable);
        // Each start command submits the runnable again; on the single-thread executor the extra
        // run waits until the current loop exits.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mGetLocationRunnable = null;
        if (mExecutorService != null) {
            // shutdown() does not interrupt the running task, so the loop keeps polling until
            // wheelGuard turns false.
            mExecutorService.shutdown();
            mExecutorService = null;
        }
    }

    //获取位置的Runnable
    private class GetLocationRunnable implements Runnable {

        @Override
        public void run() {
            try {
                //开启一个循环，每三秒获取一次位置
                while(GlobalVariable.getInstance().wheelGuard) {
                    //获取位置的请求
                    if(driverId>0 && bizType==0) {

                        YGMPushService.requestLocation(YGAApplication.getAppInstance(),driverId);
                    }
                    //三秒间隔
                    Thread.sleep(3000);
                }
            } catch (InterruptedException e) {
                // An interrupt during the sleep ends the loop for good.
                e.printStackTrace();
            }
        }
    }
}
