/*
 * Keeps a socket connection to a gateway open while the service runs. onCreate resets shared flags
 * in GlobalVariable and starts a ConnectionThread, which retries until connected and then sends a
 * login packet. It also starts two loops, one sending a heartbeat every 250 seconds and one
 * dropping the connection when a timeOutMap entry is older than 4 seconds. onDestroy raises the
 * stop flags and closes the session and connection. While isNeedRestartService is true, it also
 * restarts the service 3 seconds later if the service is not running.
 */
package com.ralnoza.client.socket;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.jryghq.basicservice.utils.Utils;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.util.NetUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MinaService extends Service{
	/**
	 * These executors are static and single-threaded, so runnables queued by a new onCreate wait
	 * behind any loop still running from an earlier instance.
	 */
	private static ExecutorService executorServiceHeart = Executors.newSingleThreadExecutor();
	private static ExecutorService executorServiceTimeOut = Executors.newSingleThreadExecutor();
	/**
	 * Set false in onCreate and true in onDestroy; the connect loop reads it to stop retrying.
	 */
	public static boolean isStopConnectThread;
	private TimeOutRunnable timeOutRunnable;
	private  HeartRunnable heartRunnable;
	private static ConnectionThread thread;
	private static Context mContext; 

	@Override
	public void onCreate() {
		super.onCreate();
		isStopConnectThread=false;
		GlobalVariable.getInstance().isServiceDestroy=false;
		Print.i("MINA", "onCreate");
		// TimeOutRunnable scans this fresh map once a second for timestamps older than 4000 ms.
		GlobalVariable.getInstance().timeOutMap=new HashMap<Integer, Long>();
		// Must be stored before connect(), because the new ConnectionThread is built with
		// mContext.
		mContext = getApplicationContext();
		connect();
		heartRunnable = new HeartRunnable();
		timeOutRunnable = new TimeOutRunnable();
		executorServiceHeart.execute(heartRunnable);
		executorServiceTimeOut.execute(timeOutRunnable);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Print.i("MINA", "onStart");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Print.i("MINA", "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Calls quit on any previous thread and replaces the static reference; the new thread's
	 * connect loop runs in onLooperPrepared.
	 */
	public static void connect() {
		if (thread != null) {
			thread.quit();
		}
		thread = new ConnectionThread("mina", mContext);
		thread.start();
	}

	public static class ConnectionThread extends HandlerThread {

		private Context context;
		ConnectionManager mManager;
		boolean isConnection;

		public ConnectionThread(String name, Context context) {
			super(name);
			this.context = context;
		}

		@Override
		protected void onLooperPrepared() {
			try {
				boolean neeContinue = true;
				while (neeContinue && GlobalVariable.getInstance().isNeedRestartService && !isStopConnectThread) {
					ConnectionConfig cfg = new ConnectionConfig.Builder(context)
							.setIp(GlobalVariable.getInstance().ip)
							.setPort(9527).setReadBufferSize(10240).setConnectionTimeout(4000).builder();
					// The config has already captured the old ip, so only later attempts use this
					// host.
					GlobalVariable.getInstance().ip="gateway.host.example";
					if (NetUtils.isNetworkAvailable(YGFBaseApplication.getInstance())) {
						mManager = new ConnectionManager(cfg);
					} else {
						// With no network it waits 1 s and retries without touching reConnectTime.
						Thread.sleep(1000);
						Print.i("MINA", "网络未连接,继续重试");
						continue;
					}
					isConnection = mManager.connnect();
					if (isConnection) {
						neeContinue = false;
						GlobalVariable.getInstance().reConnectTime = 2000;
						Print.i("MINA", "连接成功");
						SessionManager.getInstance().writeToServer(ByteUtil.getLoginBytes());
					} else if (!isConnection) {
						Print.i("MINA", "尝试重新连接");
						// Each failure adds 2000 ms and wraps back to 2000 once past 5000, so
						// starting from 2000 the sleeps alternate 2000 and 4000 ms.
						Thread.sleep(GlobalVariable.getInstance().reConnectTime);
						GlobalVariable.getInstance().reConnectTime=GlobalVariable.getInstance().reConnectTime+2000;
						if(GlobalVariable.getInstance().reConnectTime>5000){
							GlobalVariable.getInstance().reConnectTime = 2000;
						}
					}
				}
			} catch (Exception e) {
				// Any exception, including an interrupted sleep, ends the loop with no further
				// retry.
				e.printStackTrace();
			}
		}
		public void disConnect() {
			if (mManager != null) {
				mManager.disContect();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Raised first so the connect loop stops retrying before the session is torn down.
		isStopConnectThread=true;
		GlobalVariable.getInstance().isServiceDestroy=true;
		Print.i("MINA", "MinaService--->onDestroy");
		SessionManager.getInstance().closeSession();
		SessionManager.getInstance().removeSession();
		 if(thread!=null){
			 thread.disConnect();
			 thread.quit();
			 thread=null;
		 }
		 GlobalVariable.getInstance().timeOutMap=null;
		 heartRunnable=null;
		 timeOutRunnable=null;
		 timeOutRunnable=null;
		// The Handler binds to the looper of the thread running onDestroy, and the restart uses
		// the static application context because this instance is finished.
		if(GlobalVariable.getInstance().isNeedRestartService==true){
			 Handler handler = new Handler();
			 handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(!Utils.isServiceWorked(mContext,"com.ralnoza.client.socket.MinaService")){
							mContext.startService(new Intent(mContext,MinaService.class));
						}
					}
				}, 3000);
		 }
	}
	public class HeartRunnable implements Runnable {
		@Override
		public void run() {
			Print.i("MINA", "MinaService    ->  HeartRunnable");
			try {
				// The first heartbeat goes out 250 s after start; an interrupt ends the loop.
				while (GlobalVariable.getInstance().isNeedRestartService) {
					Print.i("MINA", "默认250秒执行----> HeartRunnable");
					Thread.sleep(250000);
					SessionManager.getInstance().writeToServer(ByteUtil.getHeartBytes());
				}				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public class TimeOutRunnable implements Runnable {
		@Override
		public void run() {
			Print.i("MINA", "MinaService    ->  TimeOutRunnable");
			try {
				while (GlobalVariable.getInstance().isNeedRestartService) {
					for (Map.Entry<Integer, Long> entry : GlobalVariable.getInstance().timeOutMap.entrySet()) {
						Long value = entry.getValue();
						if (System.currentTimeMillis() - value > 4000) {
							// One stale entry clears every entry and disconnects; for example, an
							// entry stamped 4500 ms ago triggers this and one 3000 ms ago does
							// not.
							GlobalVariable.getInstance().timeOutMap.clear();
							Print.i("MINA", "发生超时:清空后缓存map大小" + GlobalVariable.getInstance().timeOutMap.size());
							thread.disConnect();
							// map was cleared, stop iterating it
							break;
						}
					}
					// Since scans run once a second, a timeout is caught roughly 4 to 5 seconds
					// after its timestamp.
					Thread.sleep(1000);
				}		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service is only ever started.
		return null;
	}

}
