package com.android.jryghq.im.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.android.arouter.core.TestProviders;
import com.android.jryghq.framework.base.application.YGFBaseApplicationTest;
import com.android.jryghq.framework.network.NetworkLayerTest;
import com.android.jryghq.framework.providers.YGFBaseProvider;
import com.android.jryghq.im.R;
import com.android.jryghq.im.model.LocationMessage;
import com.android.jryghq.im.model.Message;
import com.android.jryghq.im.model.TextMessage;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat with a driver lists what the user sends and that driver's replies, and no one else's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YGFBaseApplicationTest.App.class)
public class YGIMChatActivityTest {

    @Test
    public void theChatShowsItsOwnDriversRepliesOnly() {
        TestProviders.register(YGFBaseProvider.class, NetworkLayerTest.Login.class);
        YGIMChatActivity.navToChat(RuntimeEnvironment.getApplication(), "driver_71", TIMConversationType.C2C, "李师傅");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        YGIMChatActivity chat = Robolectric.buildActivity(YGIMChatActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("我在门口");
        chat.findViewById(R.id.btn_chat_send).performClick();
        chat.findViewById(R.id.btn_chat_location).performClick();

        TIMManager.getInstance().receive("driver_72", new TextMessage("另一位乘客的消息").getMessage());
        TIMManager.getInstance().receive("driver_71", new TextMessage("好的，马上到").getMessage());
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = chat.findViewById(R.id.lv_chat);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("我在门口", ((Message) list.getAdapter().getItem(0)).getSummary());
        assertTrue(list.getAdapter().getItem(1) instanceof LocationMessage);
        Message reply = (Message) list.getAdapter().getItem(2);
        assertEquals("好的，马上到", reply.getSummary());
        assertFalse(reply.isSelf());
    }
}
