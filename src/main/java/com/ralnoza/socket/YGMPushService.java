/*
 * Runs a foreground service that keeps the push socket alive through the YGMSocketManager
 * singleton. Static helpers pack each command (login, ping, location request, driver location)
 * into an intent with an action and extras, then start the service. onStartCommand hands every
 * intent to handleAction. While the service lives it keeps a connectivity receiver and a
 * five-minute repeating alarm whose broadcast reaches PingAlarmReceiver. The shared
 * isNeedRestartService flag is set in onCreate and cleared by stopService. onDestroy reads it to
 * choose between a delayed re-login and tearing down the message handler.
 */
package com.ralnoza.socket;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ralnoza.socket.message.YGMReceiveMessageHandler;
import com.ralnoza.socket.util.Print;
import com.ralnoza.socket.util.UtilTool;

public class YGMPushService extends Service {

    /**
     * Static so that stopService and the delayed restart can reach a Context after the instance is
     * gone. It holds the application context from the first onCreate on and is null before that.
     */
    private static Context mContext;
    PingAlarmReceiver pingAlarmReceiver;
    private PendingIntent pingPendingIntent;
    private BroadcastReceiver networkStatusReceiver;

    public final static int NOTIFICATION_ID = 17;
    /**
     * Actions that the helpers below set and that YGMSocketManager.handleAction dispatches on.
     */
    public final static String ACTION_REQUEST_LOCATION = "com.ygcx.component.push.requestLocation";
    public final static String ACTION_SEND_LAOTION = "com.ygcx.component.push.sendLocation";
    public final static String ACTION_LOGIN = "com.ygcx.component.push.LOGIN";
    public static final String ACTION_PING = "com.ygcx.component.push.PING";

    @Override
    public void onCreate() {
        super.onCreate();
        // On Android 8.0 and later, a service started with startForegroundService must call
        // startForeground promptly, so this runs before any other setup.
        startForeground();
        mContext = getApplicationContext();
        // Marks any later destroy as restart-worthy until stopService clears the flag.
        YGMSocketManager.getInstance().isNeedRestartService.set(true);
        registerConnectivityReceiver();
        YGMSocketManager.getInstance().init();
        // The receiver is registered before the alarm is scheduled, so a PING broadcast always has
        // a listener.
        registerPingAlarmReceiver();
        registerPingAlarm();
    }

    /**
     * Built once and reused by every startForeground call. A later change of user type does not
     * update the notification text.
     */
    Notification mNotification = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Repeated on each start, because each startForegroundService call needs its own
        // startForeground.
        startForeground();
        // Skips the dispatch when the system restarts the service without an intent.
        if (intent != null) {
            String action = intent.getAction();
            Print.d(getClass().getName(), "action : " + action);
            YGMSocketManager.getInstance().handleAction(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }


    public void startForeground() {
        // Below Android 8.0 nothing happens, and the service runs without a notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(mNotification == null){
                mNotification = showNotfication(YGMPushService.this);
            }
            startForeground(20191518, mNotification);//android 8.0 显示通知
        }
    }

    public static Notification showNotfication(Context context) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = createNotificationChannel(context);
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        // Title, large icon and text are chosen once at build time: user type 1 gets the first
        // variant, any other value gets the second.
        builder.setContentTitle(YGMSocketManager.getInstance().getUserType() == 1 ? "阳光出行-车主端" : "阳光出行")
                .setSmallIcon(R.mipmap.icon_app)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        YGMSocketManager.getInstance().getUserType() == 1 ? R.mipmap.icon_app : R.mipmap.ygm_c_launcher))
                .setContentText(YGMSocketManager.getInstance().getUserType() == 1 ? "阳光出行祝您工作愉快，一路平安！" : "阳光出行，温暖全程！");

        builder.setOnlyAlertOnce(true);
        Notification notification = builder.build();
        // Replaces every flag that build() set with FLAG_AUTO_CANCEL alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        return notification;
    }


    /**
     * The channel is low importance, with no vibration, badge or sound, so the ongoing
     * notification stays quiet. Returns null below 8.0, a case showNotfication never reaches
     * because it checks the same version.
     */
    public static String createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 对于 Android 8.0 以上，需要特殊处理
            String name = YGMSocketManager.getInstance().getUserType() == 1 ? "阳光出行-车主端" : "阳光出行";
            String channelId = "socket_servicer_new";
            NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW);

            channel.enableVibration(false);
            channel.setShowBadge(false);
            channel.setSound(null, null);
            //最后在notificationmanager中创建该通知渠道
            NotificationManager notificationService = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            notificationService.createNotificationChannel(channel);

            return channelId;
        }
        return null;
    }

    /**
     * Any exception is printed and swallowed, so the caller gets no failure signal.
     */
    public static void pushLogin(Context context, String openToken) {
        try {
            Print.log("------pushLogin------" + "准备登录---openToken=" + openToken);
            Intent intent = new Intent(context, YGMPushService.class);
            intent.setAction(ACTION_LOGIN);
            Bundle bundle = new Bundle();
            bundle.putString("openToken", openToken);
            intent.putExtras(bundle);

            startService(context, intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loginOut() {
        Print.log("-----socket 登录退出------");
        YGMSocketManager.getInstance().loginOut();
        // The manager logs out first. stopService then clears the restart flag, so onDestroy does
        // not log back in.
        stopService();
    }

    public static void actionPing(Context context) {
        try {
            Print.log("------actionPing------");
            Intent intent = new Intent(context, YGMPushService.class);
            intent.setAction(ACTION_PING);
            startService(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestLocation(Context context, int driverId) {
        try {
            Print.log("------actionPing------");
            Intent intent = new Intent(context, YGMPushService.class);
            intent.setAction(ACTION_REQUEST_LOCATION);
            intent.putExtra("driver_id", driverId);
            startService(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pairs with the startForeground call in onStartCommand on 8.0 and later.
     */
    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//android 8.0 支持显示通知
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void sendDriverLocation(final Context context, double lng, double lat, float speed,
                                          float bearing, float altitude, long time, float accuracy, int loc_type) {
        // With no saved token the location is dropped silently. The extras use the keys that
        // handleAction reads on ACTION_SEND_LAOTION.
        if (TextUtils.isEmpty(YGMSocketManager.getInstance().getSaveToken())) {
            return;
        }
        try {

            Intent intent = new Intent(context, YGMPushService.class);
            intent.setAction(ACTION_SEND_LAOTION);
            intent.putExtra("lng", lng);
            intent.putExtra("lat", lat);
            intent.putExtra("speed", speed);
            intent.putExtra("bearing", bearing);
            intent.putExtra("altitude", altitude);
            intent.putExtra("time", time);
            intent.putExtra("accuracy", accuracy);
            intent.putExtra("loc_type", loc_type);

            startService(context, intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopService() {
        Print.log("------YGMPushService---------stopService");
        // Cleared before stopping so that onDestroy takes its no-restart branch.
        YGMSocketManager.getInstance().isNeedRestartService.set(false);
        YGMSocketManager.getInstance().onDestory();
        YGMReceiveMessageHandler.getInstance().onDestroy();
        try {
            if (mContext != null) {
                Intent intent = new Intent(mContext, YGMPushService.class);
                mContext.stopService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册PING命令闹钟
     */
    private void registerPingAlarm() {
        Intent intent = new Intent();
        intent.setAction("com.yongche.component.groundhog.push.intent.PING");
        pingPendingIntent = PendingIntent.getBroadcast(YGMPushService.this, 0, intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // First fire is five minutes from now, then every 300000 ms; RTC_WAKEUP wakes the device.
        // The action string must match the filter in registerPingAlarmReceiver.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5 * 60 * 1000, 5 * 60 * 1000, pingPendingIntent);
    }

    private void unregisterPingAlarm() {
        // The null check and the reset below make a second call harmless.
        if (pingPendingIntent == null) {
            return;
        }
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(pingPendingIntent);
        pingPendingIntent = null;
    }

    private void registerPingAlarmReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.yongche.component.groundhog.push.intent.PING");
        pingAlarmReceiver = new PingAlarmReceiver();
        registerReceiver(pingAlarmReceiver, intentFilter);
    }

    private void unregisterPingAlarmReceiver() {
        unregisterReceiver(pingAlarmReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The notification is removed first, then both receivers and the alarm, then the socket
        // manager, undoing onCreate's setup.
        stopForeground(true);
        unregisterConnectivityReceiver();
        unregisterPingAlarm();
        unregisterPingAlarmReceiver();
        YGMSocketManager.getInstance().onDestory();
        Print.log("socket service 销毁");
        // Still true only when the service ends without stopService. After 8000 ms on this
        // thread's looper, if no YGMPushService is running and a token is saved, pushLogin starts
        // it again with that token.
        if (YGMSocketManager.getInstance().isNeedRestartService.get()) {
            //延时8秒 看下崩溃前是否重启服务
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!UtilTool.isServiceWorked(mContext, "com.ralnoza.socket.YGMPushService") && mContext != null &&
                            !TextUtils.isEmpty(YGMSocketManager.getInstance().getSaveToken())) {
                        pushLogin(mContext, YGMSocketManager.getInstance().getSaveToken());
                    }
                }
            }, 8000);

        } else {
            YGMReceiveMessageHandler.getInstance().onDestroy();
        }
    }

    private void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkStatusReceiver = new NetworkStatusReceiver();
        // Stays registered for the service's lifetime and is removed in onDestroy.
        registerReceiver(networkStatusReceiver, filter);
    }

    private void unregisterConnectivityReceiver() {
        unregisterReceiver(networkStatusReceiver);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

}
