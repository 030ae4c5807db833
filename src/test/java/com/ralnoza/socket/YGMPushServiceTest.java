package com.ralnoza.socket;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.ralnoza.backend.Backend;
import com.ralnoza.backend.SocketServer;
import com.ralnoza.backend.State;
import com.ralnoza.client.app.GlobalDriverMessage;
import com.ralnoza.client.manager.OrderAlarmManager;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.socket.message.YGMReceiveMessageHandler;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.mina.core.session.DummySession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live channel as the app runs it: the login that the home page makes starts YGMPushService,
 * whose socket logs in to the server replacement; what the server pushes reaches the broadcast
 * that the order screens take; a dropped connection comes back by itself. Beside it, the frame
 * checks and the order alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class YGMPushServiceTest {

    private Application app;
    /** The broadcasts that the order screens take ("com.ralnoza.socket.instance.Push"). */
    private final List<Intent> pushes = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start(0);
        app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pushes.add(intent);
            }
        }, new IntentFilter("com.ralnoza.socket.instance.Push"));
    }

    @After
    public void tearDown() {
        YGMPushService.stopService();
        SocketServer.stop();
        Backend.stop();
    }

    @Test
    public void logsInTakesPushesAndReconnects() throws Exception {
        State state = Backend.state();
        final State.User user = state.addUser("13900000001", "secret", "Li");
        // as the home page does: the app's socket receiver, then the push login
        ((YGAApplication) app).registerLocationBroadCast();
        YGMPushService.pushLogin(app, state.login(user).access);
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (YGMPushService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(YGMPushService.class, started).create().startCommand(0, 1);
            }
        }
        await(() -> SocketServer.isLoggedIn(user.id));

        assertTrue(SocketServer.sendOrderMessage(user.id, "{\"type\":\"receive_order_success\",\"data\":{\"orderId\":7,\"driverId\":3}}"));
        assertTrue(awaitPush("receive_order_success").getStringExtra("mainPushJsonData").contains("\"orderId\":7"));

        assertTrue(SocketServer.sendDriverLocation(user.id, 3, 116.40, 39.91, 8f, 90f));
        awaitPush("typeDriverLocation");
        assertEquals(39.91, GlobalDriverMessage.getInstance().driverMessage.driverLat, 1e-9);
        assertEquals(3, GlobalDriverMessage.getInstance().driverMessage.driverId);

        // the server drops every connection; the app connects and logs in again by itself
        SocketServer.start(state);
        await(() -> SocketServer.isLoggedIn(user.id));
        assertTrue(SocketServer.sendOrderMessage(user.id, "{\"type\":\"driver_arrive_order\",\"data\":{\"orderId\":7,\"driverId\":3}}"));
        awaitPush("driver_arrive_order");
    }

    @Test
    public void framesWhosePartsDoNotFitAreDropped() {
        final List<String> messages = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent.getStringExtra("yg_json_data"));
            }
        }, new IntentFilter("com.ralnoza.socket.json_message"));
        byte[] json = "{\"type\":\"driver_receive_user\"}".getBytes(StandardCharsets.UTF_8);
        DummySession session = new DummySession();
        YGMReceiveMessageHandler handler = YGMReceiveMessageHandler.getInstance();
        handler.handleMessage(session, new byte[]{0, 0, 0, 4, 0, 0, 7, (byte) 0xd7});
        handler.handleMessage(session, jsonPush(json.length + 2, json));
        handler.handleMessage(session, jsonPush(-1, json));
        handler.handleMessage(session, jsonPush(json.length, json));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        assertEquals("{\"type\":\"driver_receive_user\"}", messages.get(0));
    }

    @Test
    public void orderAlarmFiresWhenItsTimeComes() {
        long now = System.currentTimeMillis();
        OrderAlarmManager.createOrderAlarm(app, 3, 30);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime >= now + 30000 && alarm.triggerAtTime < now + 31000);

        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        // OrderAlarmReceiver took it and cancelled the alarm
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** A json push (id 2007) whose json size field says {@code size}. */
    private static byte[] jsonPush(int size, byte[] json) {
        return ByteBuffer.allocate(18 + json.length).putInt(14 + json.length).putInt(2007).putInt(1)
                .putInt(size).put(json).put((byte) 0).put((byte) 0).array();
    }

    private Intent awaitPush(final String type) throws Exception {
        final Intent[] found = new Intent[1];
        await(() -> {
            for (Intent push : pushes) {
                if (type.equals(push.getStringExtra("broadcastType"))) {
                    found[0] = push;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }
}
