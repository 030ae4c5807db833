package com.android.jryghq.bussiness.webview;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnoza.client.Device;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.provider.YGSImProvider;
import com.android.jryghq.im.model.Message;
import com.android.jryghq.im.model.TextMessage;
import com.android.jryghq.im.ui.YGIMChatActivity;
import com.m7.imkfsdk.chat.ChatActivity;
import com.ralnoza.backend.Backend;
import com.ralnoza.backend.State;
import com.ralnoza.client.R;
import com.ralnoza.client.zeus.home.YGAHomePageActivity;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;
import com.ralnoza.client.zeus.lbs.YGALocationService;
import com.ralnoza.client.zeus.loading.YGALoadingActivity;
import com.ralnoza.client.zeus.view.YGASharePopWindow;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job: a located, logged-in user starts the app and opens the safety centre's page from the
 * home page's user centre, which the server replacement serves, and shares it from the share button
 * that the page sets; opens the online service from the page; chats with the driver of an order,
 * sending text and the location, and sees the driver's reply.
 */
@RunWith(RobolectricTestRunner.class)
public class WebImJobTest {

    private State.User user;

    @Before
    public void setUp() throws Exception {
        Backend.start(0);
        user = Device.logIn("13800000000", "secret", "张三");

        // the device knows where it is; the location service that the application starts reports it
        Device.allowAndLocate(39.9045, 116.3976);
        Intent started = null;
        for (int i = 0; i < 3000 && started == null; i++) {
            idle();
            for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
                if (YGALocationService.class.getName().equals(intent.getComponent().getClassName())) {
                    started = intent;
                }
            }
        }
        Robolectric.buildService(YGALocationService.class, started).create();
        idle();
        assertNotNull(YGAGlobalLbsStore.getInstance().getLocCoordinate());
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    private static Intent nextStarted(Context context) throws InterruptedException {
        for (int i = 0; i < 3000; i++) {
            idle();
            Intent intent = context instanceof Activity ? shadowOf((Activity) context).getNextStartedActivity()
                    : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        throw new AssertionError("no screen started from " + context);
    }

    @Test
    public void pageShareOnlineServiceAndChat() throws Exception {
        // the app's start: the loading screen's agreement, then the city data, then the home page
        YGALoadingActivity loading = Robolectric.buildActivity(YGALoadingActivity.class).setup().get();
        loading.onWindowFocusChanged(true);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_right_button).performClick();
        YGAHomePageActivity home = Robolectric.buildActivity(YGAHomePageActivity.class, nextStarted(loading)).setup().get();
        home.findViewById(R.id.header_usercenter_iv).performClick();
        Fragment my = home.getSupportFragmentManager().findFragmentByTag("personal_center");
        my.getView().findViewById(R.id.tv_safety_center).performClick();
        YGWH5WebActivity web = Robolectric.buildActivity(YGWH5WebActivity.class,
                nextStarted(RuntimeEnvironment.getApplication())).setup().get();
        WebView view = (WebView) ((FrameLayout) web.findViewById(R.id.fl_layout)).getChildAt(0);
        assertEquals("安全中心", ((TextView) web.findViewById(R.id.titleTv)).getText().toString());

        // the page's own script sets the share button; tapping it shows the share pop-up
        String html = YGWH5WebActivityTest.fetch(shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                YGWH5WebActivityTest.link(html, "/security/center", "data-onload "));
        web.findViewById(R.id.titile_right).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share instanceof YGASharePopWindow && share.isShowing());
        share.dismiss();

        // the online service page's link opens the service's chat
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                YGWH5WebActivityTest.link(html, "/service", ""));
        Intent service = nextStarted(web);
        assertEquals(ChatActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("10000", service.getStringExtra("PeerId"));

        // IM login as after the app's login, then the chat with the order's driver
        ARouter.getInstance().navigation(YGSImProvider.class).login();
        for (int i = 0; i < 3000 && TIMManager.getInstance().getLoginUser().isEmpty(); i++) {
            idle();
        }
        assertEquals("passenger_" + user.id, TIMManager.getInstance().getLoginUser());
        ARouter.getInstance().navigation(YGSImProvider.class).startImChatActivity("driver_7", "李师傅");
        ActivityController<YGIMChatActivity> chat = Robolectric.buildActivity(YGIMChatActivity.class, nextStarted(web)).setup();
        ((EditText) chat.get().findViewById(com.android.jryghq.im.R.id.et_chat_input)).setText("我在门口");
        chat.get().findViewById(com.android.jryghq.im.R.id.btn_chat_send).performClick();
        chat.get().findViewById(com.android.jryghq.im.R.id.btn_chat_location).performClick();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(chat.get(), YGIMChatActivity.class);
        task.baseActivity = task.topActivity;
        shadowOf(chat.get().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        TIMManager.getInstance().receive("driver_7", new TextMessage("好的，马上到").getMessage());
        idle();
        ListView list = chat.get().findViewById(com.android.jryghq.im.R.id.lv_chat);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("好的，马上到", ((Message) list.getAdapter().getItem(2)).getSummary());
    }
}
