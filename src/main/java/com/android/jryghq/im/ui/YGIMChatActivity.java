package com.android.jryghq.im.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.android.jryghq.framework.providers.YGFBaseProvider;
import com.android.jryghq.im.R;
import com.android.jryghq.im.adapters.ChatAdapter;
import com.android.jryghq.im.model.LocationMessage;
import com.android.jryghq.im.model.Message;
import com.android.jryghq.im.model.TextMessage;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import java.util.ArrayList;
import java.util.List;

/**
 * 与对方（司机）的单聊：收发文本和位置消息
 */
public class YGIMChatActivity extends YGFAbsBaseActivity<YGFIPresenter> implements TIMMessageListener {
    private static final String KEY_IDENTIFY = "identify";
    private static final String KEY_TYPE = "type";
    private static final String KEY_NAME = "name";

    private String identify;
    private TIMConversation conversation;
    private final List<Message> messageList = new ArrayList<>();
    private ChatAdapter adapter;
    private ListView listView;
    private EditText input;

    public static void navToChat(Context context, String identify, TIMConversationType type, String name) {
        Intent intent = new Intent(context, YGIMChatActivity.class);
        intent.putExtra(KEY_IDENTIFY, identify);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_NAME, name);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int setLayout() {
        return R.layout.ygim_activity_chat;
    }

    @Override
    protected void initView() {
        setupToolbar(true, 0);
        listView = findViewById(R.id.lv_chat);
        input = findViewById(R.id.et_chat_input);
    }

    @Override
    protected void initData() {
        identify = getIntent().getStringExtra(KEY_IDENTIFY);
        toolbarTitle.setText(getIntent().getStringExtra(KEY_NAME));
        TIMConversationType type = (TIMConversationType) getIntent().getSerializableExtra(KEY_TYPE);
        conversation = TIMManager.getInstance().getConversation(type, identify);
        adapter = new ChatAdapter(this, messageList);
        listView.setAdapter(adapter);
        new TIMConversationExt(conversation).getMessage(20, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                // 按时间从旧到新显示
                for (int i = msgs.size() - 1; i >= 0; i--) {
                    addMessage(msgs.get(i));
                }
            }
        });
        TIMManager.getInstance().addMessageListener(this);
    }

    @Override
    protected void initAction() {
        findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                input.setText("");
                sendMessage(new TextMessage(text));
            }
        });
        findViewById(R.id.btn_chat_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YGFBaseProvider provider = ARouter.getInstance().navigation(YGFBaseProvider.class);
                if (provider == null || TextUtils.isEmpty(provider.getLocation_lat()) || TextUtils.isEmpty(provider.getLocation_lng())) {
                    showToast("暂时无法获取您的位置");
                    return;
                }
                sendMessage(new LocationMessage(Double.parseDouble(provider.getLocation_lat()),
                        Double.parseDouble(provider.getLocation_lng()), provider.getLocationAddressDetail()));
            }
        });
    }

    @Override
    protected YGFIPresenter getImpPresenter() {
        return null;
    }

    private void sendMessage(Message message) {
        messageList.add(message);
        adapter.notifyDataSetChanged();
        conversation.sendMessage(message.getMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                showToast("发送失败");
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void addMessage(TIMMessage msg) {
        Message message = Message.of(msg);
        if (message != null) {
            messageList.add(message);
            adapter.notifyDataSetChanged();
            listView.setSelection(messageList.size() - 1);
        }
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            if (msg.getConversation() != null && identify.equals(msg.getConversation().getPeer())) {
                addMessage(msg);
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        TIMManager.getInstance().removeMessageListener(this);
        super.onDestroy();
    }
}
