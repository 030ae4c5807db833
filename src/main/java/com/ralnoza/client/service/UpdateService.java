/*
 * Downloads the update package from Constants.UPDATE_URL into Constants.downloadPath and then
 * opens the system installer on it. onStartCommand deletes any same-named leftover file, posts a
 * notification and starts updateRunnable on a new thread. The runnable runs downloadUpdateFile and
 * posts one message to updateHandler, which shows completion or failure, clears the preference
 * update flag and stops the service. All notifications share id 101, so each one replaces the
 * previous one.
 */
package com.ralnoza.client.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.ralnoza.client.R;
import com.ralnoza.client.app.Constants;
import com.ralnoza.client.util.SharePreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("HandlerLeak")
public class UpdateService extends Service {
	private SharePreferenceUtil preferenceUtil;
	private String url = null;
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;
	private String appName = null;
	private String fileName = null;
	private String updateDir = null;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		preferenceUtil = SharePreferenceUtil.getInstance();
		url = Constants.UPDATE_URL;
		appName = getApplication().getResources().getText(R.string.app_name).toString();
		if (url != null) {
			// The file name is the text after the last '/': ".../app.apk" gives "app.apk", and a
			// URL with no '/' is used whole.
			fileName = url.substring(url.lastIndexOf("/") + 1);
			updateDir = Constants.downloadPath;
			File file = new File(updateDir, fileName);
			if (file.exists()) {
				file.delete();
			}
			Intent intent2 = new Intent();
			PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent2, 0);
			updateNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			updateNotification = new Notification.Builder(getApplicationContext()).setContentTitle("正在更新" + appName).setSmallIcon(R.drawable.ic_launcher).build();
			updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
			updateNotification.contentIntent = contentIntent;
			// Id 101 is reused for every later progress, completion and failure notification, so
			// one entry is updated in place.
			updateNotificationManager.notify(101, updateNotification);
			// The network work runs off the calling thread. The result comes back through
			// updateHandler, which was created on the thread that constructed the service.
			new Thread(new updateRunnable()).start();
		}
		return super.onStartCommand(intent, 0, 0);

	}

	@SuppressLint("WorldReadableFiles")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public long downloadUpdateFile(String serverUrl) throws Exception {
		HttpURLConnection con = null;
		InputStream is = null;
		FileOutputStream outStream = null;
		long percent = 0;
		int pre = 0;
		try {
			URL url = new URL(serverUrl);
			con = (HttpURLConnection) url.openConnection();
			// A connect timeout of 10 s and a read timeout of 20 s end up as an exception, which
			// the runnable reports as failure.
			con.setConnectTimeout(10000);
			con.setReadTimeout(20000);
			// getContentLength returns -1 when the server sends no length, and the progress logic
			// below branches on that.
			final int length = con.getContentLength();
			int code = con.getResponseCode();
			// Only 404 is checked explicitly. For other error statuses, getInputStream throws an
			// IOException.
			if (code == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new Exception("fail!");
			}
			is = con.getInputStream();
			outStream = new FileOutputStream(updateDir + File.separator + fileName);
			byte[] buffer = new byte[1024];
			int len ;

			long total = 0;
			while ((len = is.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
				total += len;
				// 首次或进度变化超过1%或下载完成时更新通知
				if(pre==0&&(length>0||total==len)||length>0&&((int) (total * 100 / length)-1>pre||total==length)) {
					preferenceUtil.setUpdate(true);
					// With an unknown length, progress shows 0% throughout.
					percent = length > 0 ? total * 100 / length : 0;
					Intent intent2 = new Intent();
					PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent2, 0);
					updateNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
					updateNotification = new Notification.Builder(getApplicationContext()).setContentTitle(appName + "已下载" + percent + "%").setSmallIcon(R.drawable.ic_launcher).build();
					updateNotification.contentIntent = contentIntent;
					updateNotificationManager.notify(101, updateNotification);
					pre=(int) percent;
				}
			}
			// With an unknown length, reaching the end of the stream counts as complete.
			if (length <= 0) {
				percent = 100;
			}
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (outStream != null) {
				outStream.close();
			}
		}
		// With a known length, the result is 100 only if the final chunk brought total up to
		// exactly length.
		return percent;
	}

	private class updateRunnable implements Runnable {
		/**
		 * One Message is obtained when the runnable is constructed. Its what is 0 for success or 1
		 * for failure, and it is sent at most once.
		 */
		Message message = updateHandler.obtainMessage();

		public void run() {
			message.what = 0;
			try {
				long percent = downloadUpdateFile(url);
				Log.i("cai", percent / 1024 + "");
				// A result other than 100 without an exception posts nothing, so neither branch of
				// updateHandler runs.
				if (percent == 100) {
					updateHandler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Every exception, including the "fail!" thrown for 404, becomes the failure
				// branch.
				message.what = 1;
				updateHandler.sendMessage(message);
			}
		}
	}

	private Handler updateHandler = new Handler() {
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Intent intent2 = new Intent();
				PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent2, 0);
				updateNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
				updateNotification = new Notification.Builder(getApplicationContext()).setContentTitle("下载完成" + appName).setSmallIcon(R.drawable.ic_launcher).build();
				updateNotification.contentIntent = contentIntent;
				updateNotificationManager.notify(101, updateNotification);
				// This installs from the same path that downloadUpdateFile wrote to.
				installApk(updateDir + File.separator + fileName);
				preferenceUtil.setUpdate(false);
				UpdateService.this.stopSelf();
				break;
			case 1:
				Intent intent = new Intent();
				PendingIntent contentIntent2 = PendingIntent.getActivity(UpdateService.this, 10, intent, 0);
				updateNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
				updateNotification = new Notification.Builder(getApplicationContext()).setContentTitle("网络连接不正常，下载失败！" + appName).setSmallIcon(R.drawable.ic_launcher).build();
				updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
				updateNotificationManager.notify(101, updateNotification);
				preferenceUtil.setUpdate(false);
				UpdateService.this.stopSelf();
				break;
			default:
				UpdateService.this.stopSelf();
			}
		}
	};

	/**
	 * The file is opened with a file URI and the package-archive MIME type. FLAG_ACTIVITY_NEW_TASK
	 * is required because the activity is started from a service context.
	 */
	private void installApk(String path) {
		File file = new File(path);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
