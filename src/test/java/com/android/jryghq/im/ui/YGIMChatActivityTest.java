package com.android.jryghq.im.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.android.arouter.core.TestProviders;
import com.android.jryghq.framework.network.NetworkLayerTest;
import com.android.jryghq.framework.providers.YGFBaseProvider;
import com.android.jryghq.im.R;
import com.android.jryghq.im.model.Message;
import com.android.jryghq.im.model.TextMessage;
import com.ralnoza.client.zeus.home.YGAHomeRulesTest;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat with a driver lists that driver's messages and no one else's (WebImJobTest sends and
 * receives through it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YGAHomeRulesTest.App.class)
public class YGIMChatActivityTest {

    @Test
    public void anotherPeersMessageStaysOutOfTheChat() {
        TestProviders.register(YGFBaseProvider.class, NetworkLayerTest.Login.class);
        YGIMChatActivity.navToChat(RuntimeEnvironment.getApplication(), "driver_71", TIMConversationType.C2C, "李师傅");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        YGIMChatActivity chat = Robolectric.buildActivity(YGIMChatActivity.class, intent).setup().get();

        TIMManager.getInstance().receive("driver_72", new TextMessage("另一位乘客的消息").getMessage());
        TIMManager.getInstance().receive("driver_71", new TextMessage("好的，马上到").getMessage());
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = chat.findViewById(R.id.lv_chat);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("好的，马上到", ((Message) list.getAdapter().getItem(0)).getSummary());
    }
}
