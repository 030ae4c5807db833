/*
 * Shows a one-to-one chat between the stored user and the guide of the order passed in the intent,
 * built on the Hyphenate chat client. History comes from the local conversation, and incoming
 * messages arrive through msgListener, which is registered in onResume and removed in onStop. Text
 * and voice messages are sent from a five-thread executor, and their status callbacks post to the
 * handler so the list redraws on the main thread. Every row shown is an entry of chatMessageList,
 * which ChatAdapter renders as a sent or received row with time, avatar, status, read label,
 * duration and tap-to-play. initData and setListener use fields set in initView and return early
 * once initView has finished the activity.
 */
package com.ralnoza.client.ui.chat;

import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.ralnoza.client.R;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.GuidRouteDetill;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.util.ChatUtils;
import com.ralnoza.client.util.DensityUtil;
import com.ralnoza.client.util.DirUtils;
import com.ralnoza.client.util.LogUtil;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.view.ConfirmDialog;
import com.ralnoza.client.view.MessageAlertDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves as click listener for the voice toggle, text toggle and send button, and as refresh
 * listener for the pull-down that loads older messages.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {

    /**
     * Order read from the "Guide" extra; it supplies the guide's id, name and avatar, and the
     * order id attached to every sent message.
     */
    private GuidRouteDetill order;
    /**
     * Hyphenate id of the guide: the conversation key, the recipient of sent messages, the sender
     * filter for incoming ones and the target of read acks.
     */
    private String toChatUsername;
    /**
     * getViewTypeCount returns 2, so these two type values must stay 0 and 1.
     */
    private static final int ITEM_TYPE_SEND = 0;
    private static final int ITEM_TYPE_RECEIVE = 1;
    /**
     * Hold-to-talk button, shown in place of et_writing when voice input is selected in onClick.
     */
    private TextViewForChat tv_speak;
    private ImageView iv_speak;
    private ImageView iv_write;
    private EditText et_writing;
    private TextView tv_send;
    private String imUsername;
    private ChatAdapter chatAdapter;
    private ListView lv_chat;
    /**
     * Overlay shown while the talk button is held; its micImageHandler is handed to the
     * RecordManager.
     */
    private VoiceRecorderView speaking;
    /**
     * Single recorder and player shared by every row, so a tap on any voice row while something is
     * playing stops playback instead of starting new audio.
     */
    private RecordManager recordManager;
    private SwipeToLoadLayout swipeToLoadLayout;
    private TextView tv_refresh;
    private TextView tv_refresh_time;
    private UserData userInfo;
    /**
     * One endless rotation shared by the sending spinner of every in-progress row.
     */
    private RotateAnimation ra;
    /**
     * Created in setLayout and cast to ExecutorService in onDestroy for shutdown, so it must stay
     * an ExecutorService.
     */
    private Executor executor;

    /**
     * Backing list read directly by ChatAdapter; onRefresh uses its entry at index 0 as the anchor
     * for loading older messages, so changes should be made on the UI thread and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<EMMessage> chatMessageList;
    private EMConversation conversation;
    /**
     * Captured once when the activity is created, so timeFormat compares messages against that
     * moment, not against the time of each redraw.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Reassigned on each getView call for the row being bound; only meaningful during that call.
     */
    private ReceiveViewHolder receiveHolder;
    private SendViewHolder sendHolder;

    /**
     * Ids of failed messages already resent; HashSet.add returns false for a duplicate id, so a
     * given failed message is resent at most once while this activity lives. Guarded by its own
     * monitor because resends run on executor threads.
     */
    private HashSet<String> messageQueueToSend;

    /**
     * Values for Message.what posted by the send callbacks; handleMessage does not read them.
     */
    private static final int SEND_SUCCESS = 0;
    private static final int SEND_ING = 1;
    private static final int SEND_FAILED = 2;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the activity, letting callbacks from SDK threads refresh the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every send progress, success or failure redraws the whole list, and getView rereads
            // each message's status.
            chatAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Target file of the current recording; replaced on each press and read later by the send task
     * queued in onActionUp.
     */
    private File currentVoiceFile;
    private ConfirmDialog confirmDialog;

    @Override
    public int setLayout() {
        // The pool exists before initView runs and is shut down in onDestroy.
        executor = Executors.newFixedThreadPool(5);
        // Keeps the keyboard hidden when the screen opens, even though the text field can take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return R.layout.activity_chat;
    }

    @Override
    public void initView() {
        // The stored user gives the sender avatar and name for sent rows and attributes.
        userInfo = SharePreferenceUtil.getInstance().getuserinformation();
        // Without a stored user the screen goes to login and closes before any view is bound.
        if (userInfo == null) {
            NavHelper.toLoginRegisterActivity(this);
            finish();
            return;
        }
        order = (GuidRouteDetill) getIntent().getSerializableExtra("Guide");
        // Without an order extra the screen closes, and initData and setListener do nothing.
        if (order == null) {
            finish();
            return;
        } else {
            // The toolbar title is the guide's name.
            setupToolbar(true, order.getGuideModel().getName());
        }
        imUsername = ChatUtils.getIMUsername(userInfo.getMobile());
        // The numeric guide id is turned into a string by concatenation before being mapped to a
        // chat id.
        toChatUsername = ChatUtils.gettoChatUsername("" + order.getGuideModel().getGuideId());

        // Built before any row is bound because in-progress send rows start ra.
        initAnim();
        tv_speak = (TextViewForChat) findViewById(R.id.tv_speak);
        et_writing = (EditText) findViewById(R.id.et_writing);
        iv_speak = (ImageView) findViewById(R.id.iv_speak);
        iv_write = (ImageView) findViewById(R.id.iv_write);
        tv_send = (TextView) findViewById(R.id.tv_send);
        speaking = (VoiceRecorderView) findViewById(R.id.speaking);
        lv_chat = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // The 60 * 1000 passed here equals the 60000 ms upper bound checked in onActionUp.
        recordManager = new RecordManager(this, 60 * 1000, speaking.micImageHandler);

        //下拉刷新
        tv_refresh = (TextView) findViewById(R.id.tvRefresh);
        tv_refresh_time = (TextView) findViewById(R.id.tvTime);
        // The pull-down header shows only a label; its time line is hidden.
        tv_refresh_time.setVisibility(View.GONE);
        tv_refresh.setText("加载更多聊天记录");
        try {
            // Starts a recording in the cache dir with a do-nothing listener; initData stops it
            // again. Any exception is printed and ignored so the screen still opens.
            recordManager.record(DirUtils.getCacheDir(),"test",new RecordManager.RecordListener() {
                @Override
                public void record(RecordManager.Recorder rec) {

                }

                @Override
                public void stop(RecordManager.Recorder rec) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Duration in milliseconds of the most recent recording, written by the recorder's stop
     * callback and read by the send task on an executor thread.
     */
    long mills;

    @Override
    public void initData() {
        if (isFinishing()) {
            return;
        }
        //停止初始化时开始的测试录音
        if (recordManager.isRecording()) {
            recordManager.stopRecord();
        }

        // Loading all conversations into memory first lets getConversation find the guide's
        // conversation; the null check below covers a guide with no stored conversation.
        EMClient.getInstance().chatManager().loadAllConversations();
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        chatMessageList = new ArrayList<>();
        messageQueueToSend = new HashSet<>();
        chatAdapter = new ChatAdapter();
        lv_chat.setAdapter(chatAdapter);
        if (conversation != null) {
            List<EMMessage> historyMessages = conversation.getAllMessages();
            // History is acknowledged as read before it is shown, then the list is scrolled to its
            // last index.
            read(historyMessages);
            chatAdapter.addAll(historyMessages);
            lv_chat.setSelection(chatMessageList.size()-1);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with removal in onStop; onDestroy removes the listener again.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        //暂停录音或播放录音
        if (recordManager.isRecording()) {
            recordManager.stopRecord();
            speaking.setVisibility(View.GONE);
        }
        if (recordManager.isPlaying()) {
            recordManager.stopPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(final List<EMMessage> messages) {
            LogUtil.loge(TAG, "onMessageReceived");
            // The SDK delivers this callback off the main thread, so list changes are posted to
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Incoming messages from this contact are appended, scrolled to, and then
                    // acknowledged as read.
                    List<EMMessage> chatMessages = new ArrayList<>();
                    for (EMMessage emMessage : messages) {
                        // Messages whose sender is not this guide are dropped here, so other chats
                        // do not appear on this screen.
                        if (toChatUsername.equals(emMessage.getFrom())) {
                            chatMessages.add(emMessage);
                        }
                    }
                    chatAdapter.addAll(chatMessages);
                    lv_chat.setSelection(chatMessageList.size() - 1);
                    read(chatMessages);
                }
            });
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            LogUtil.loge(TAG, "onCmdMessageReceived");
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
            LogUtil.loge(TAG, "已读");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Rows read status and isAcked when bound, so a plain redraw is enough to show
                    // read state.
                    chatAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
            LogUtil.loge(TAG, "送达");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same redraw as for read acks; delivery state is read at bind time.
                    chatAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            LogUtil.loge(TAG, "onMessageChanged");

        }
    };

    private void createCurrentVoiceFile() {
        // The millisecond timestamp name gives each press its own file, so earlier voice messages
        // keep their local audio.
        currentVoiceFile = new File(DirUtils.getCacheDir(), System.currentTimeMillis() + ".amr");
    }

    /**
     * Sends a read ack to the guide for each message id; the first HyphenateException ends the
     * loop, leaving the rest unacknowledged, and is only printed.
     */
    private void read(List<EMMessage> messages) {
        try {
            for (EMMessage emMessage:messages){
                EMClient.getInstance().chatManager().ackMessageRead(toChatUsername,emMessage.getMsgId());
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListener() {
        if (isFinishing()) {
            return;
        }
        iv_speak.setOnClickListener(this);
        iv_write.setOnClickListener(this);
        tv_send.setOnClickListener(this);
         // Pulling down the list calls onRefresh.
         swipeToLoadLayout.setOnRefreshListener(this);

        //长按说话
        tv_speak.setOnPressListener(new TextViewForChat.onPressListener() {
            @Override
            public void onActionDown() {
                // A new file is chosen on each press before recording starts, so currentVoiceFile
                // is set even when permission is missing.
                createCurrentVoiceFile();
                speaking.setVisibility(View.VISIBLE);
                // Without the record-audio permission nothing is recorded and a dialog explains
                // why; the overlay is still shown and onActionUp hides it.
                if (isAppGetRECORD_AUDIO_PERMISSION()) {
                    recordManager.record(currentVoiceFile.toString(), "", new RecordManager.RecordListener() {
                        @Override
                        public void record(RecordManager.Recorder rec) {
                        }

                        @Override
                        public void stop(RecordManager.Recorder rec) {
                            // Copies the recorded duration so the send task started on release can
                            // read it.
                            mills = rec.mills;
                        }
                    });
                } else {
                    MessageAlertDialog messageDialog = getMessageDialog();
                    messageDialog.setMessage("当前应用没有录音权限，无法发送语音！");
                    messageDialog.setTitle("权限异常");
                    messageDialog.show();
                }
            }
            @Override
            public void onActionUp() {
                speaking.setVisibility(View.GONE);
                if (recordManager.isRecording()) {
                    recordManager.stopRecord();
                }
                // The size check and send run on the pool; sendVoiceMessage posts its own UI
                // updates.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {

                        // The duration is rounded up to whole seconds: 2300 ms gives ceil(2.3) =
                        // 3. A value of exactly 800 or exactly 60000 matches none of the branches,
                        // so nothing happens.
                        if (mills > 800 && mills < 60000) {
                            LogUtil.loge(TAG, "录音时长：" + mills);
                            sendVoiceMessage(currentVoiceFile, (long) Math.ceil((mills + 0.0) / 1000),null);
                        } else if (mills < 800) {
                            ToastUtil.show("录音时间太短，无法发送，请重录...");
                        } else if (mills > 60000) {
                            ToastUtil.show("对不起，录音时间不能超过60s，请重录...");
                        }

                    }
                });
            }
        });

        et_writing.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is shown for any non-empty text, including spaces only; onClick
                // trims before sending.
                if (!TextUtils.isEmpty(s.toString())) {
                    tv_send.setVisibility(View.VISIBLE);
                } else {
                    tv_send.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Works in two modes: with failedMessage null it builds a new voice message from path and
     * mills; otherwise it resends failedMessage and ignores path and mills. A resend whose id is
     * already in messageQueueToSend returns at once.
     */
    private void sendVoiceMessage(final File path, long mills,final EMMessage failedMessage) {
        final EMMessage message;
        if (failedMessage != null) {
            synchronized (messageQueueToSend) {
                if (!messageQueueToSend.add(failedMessage.getMsgId()))
                    return;
            }
            message = failedMessage;
        } else {
            // mills is already in whole seconds here and is narrowed to int for the voice body.
            message = EMMessage.createVoiceSendMessage(path.toString(), (int) mills, toChatUsername);
        }
        // The callback runs on an SDK thread and only posts to the handler; the row reads the new
        // status on redraw.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "发送成功------path:" + path);
                android.os.Message msg = android.os.Message.obtain();
                msg.what = SEND_SUCCESS;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.d(TAG, "语音发送失败-----s:" + s + "-----i:" + i);
                android.os.Message msg = android.os.Message.obtain();
                msg.what = SEND_FAILED;
                handler.sendMessage(msg);
            }
            @Override
            public void onProgress(int i, String s) {
                LogUtil.d(TAG, "发送中。。。");
                android.os.Message msg = android.os.Message.obtain();
                msg.what = SEND_ING;
                handler.sendMessage(msg);
            }
        });
        // Order id, sender and receiver avatar and name are attached on every send, so a resend
        // overwrites them with the current values.
        message.setAttribute("OrderId", order.getOrderModel().getOrderId());
        message.setAttribute("SenderIcon", userInfo.getPicUrl());
        message.setAttribute("SenderName", userInfo.getName());
        message.setAttribute("ReceiverIcon", order.getGuideModel().getPicUrl());
        message.setAttribute("ReceiverName", order.getGuideModel().getName());
        // sendMessage returns before delivery; progress, success and failure arrive through the
        // status callback set above.
        EMClient.getInstance().chatManager().sendMessage(message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new message is appended and scrolled to; a resent message is already in the
                // list, so it only needs a redraw.
                if (failedMessage == null) {
                    chatAdapter.add(message);
                    chatAdapter.notifyDataSetChanged();
                    lv_chat.setSelection(chatMessageList.size() - 1);
                } else {
                    chatAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Same two modes as sendVoiceMessage: new text from msgText when failedMessage is null,
     * otherwise a deduplicated resend where msgText is ignored, which is why the retry path passes
     * an empty string.
     */
    public void sendTextMessage(String msgText, final EMMessage failedMessage) {
        final EMMessage message;
        if (failedMessage != null) {
            synchronized (messageQueueToSend) {
                if (!messageQueueToSend.add(failedMessage.getMsgId()))
                    return;
            }
            message = failedMessage;
        } else {
            message = EMMessage.createTxtSendMessage(msgText, toChatUsername);
        }

        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "发送成功------id:" + message.getMsgId()+message.getBody().toString());
                android.os.Message msg = android.os.Message.obtain();
                msg.what = SEND_SUCCESS;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.d(TAG, "发送失败");
                android.os.Message msg = android.os.Message.obtain();
                msg.what = SEND_FAILED;
                handler.sendMessage(msg);
            }

            @Override
            public void onProgress(int i, String s) {
                LogUtil.d(TAG, "发送中。。。");
                android.os.Message msg = android.os.Message.obtain();
                msg.what = SEND_ING;
                handler.sendMessage(msg);
            }
        });
        message.setAttribute("OrderId", order.getOrderModel().getOrderId());
        message.setAttribute("SenderIcon", userInfo.getPicUrl());
        message.setAttribute("SenderName", userInfo.getName());
        message.setAttribute("ReceiverIcon", order.getGuideModel().getPicUrl());
        message.setAttribute("ReceiverName", order.getGuideModel().getName());
        EMClient.getInstance().chatManager().sendMessage(message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (failedMessage == null) {
                    // Clearing the field also hides the send button through the text watcher; this
                    // happens only for new messages, so a retry leaves typed text alone.
                    et_writing.setText("");
                    chatAdapter.add(message);
                    chatAdapter.notifyDataSetChanged();
                    lv_chat.setSelection(chatMessageList.size() - 1);
                } else {
                    chatAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    public void initAnim() {
        // One full turn about the view's centre every 500 ms; a repeat count of -1 repeats without
        // end, and the linear interpolator keeps the speed constant.
        ra = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        ra.setInterpolator(lir);
        ra.setDuration(500);
        ra.setRepeatCount(-1);
        ra.setRepeatMode(Animation.RESTART);
    }

    @Override
    public void onClick(View v) {
        // The two toggle buttons swap between voice input and text input, each hiding itself and
        // showing the other.
        switch (v.getId()) {
            case R.id.iv_speak:
                tv_speak.setVisibility(View.VISIBLE);
                et_writing.setVisibility(View.GONE);
                iv_speak.setVisibility(View.GONE);
                iv_write.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_write:
                tv_speak.setVisibility(View.GONE);
                et_writing.setVisibility(View.VISIBLE);
                iv_write.setVisibility(View.GONE);
                iv_speak.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_send:
                // The text is read and trimmed on the UI thread, then only the string is passed to
                // the pool thread.
                final String msg = et_writing.getText().toString().trim();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {

                        sendTextMessage(msg,null);
                    }
                });
                break;
        }
    }

    @Override
    public void onRefresh() {
        //加载更多聊天记录
        if (chatMessageList.size() != 0 && conversation != null) {
            String msgId = chatMessageList.get(0).getMsgId();
            conversation.loadMoreMsgFromDB(msgId, 20);
            List<EMMessage> allMessages = conversation.getAllMessages();
            chatAdapter.clear();
            chatAdapter.addAll(allMessages);
            chatAdapter.notifyDataSetChanged();
            lv_chat.setSelection(0);
            swipeToLoadLayout.setRefreshing(false);
        } else {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    //根据语音时长计算语音消息的显示宽度
    private int getVoiceTextWidth(int voiceLength) {
        int bigTextWidth;
        int voiceTextLength;
        int screenWidth = DensityUtil.getScreenWidth(this);
        if (voiceLength < 30) {
            voiceTextLength = (int) ((screenWidth * 0.5) / 30 * voiceLength + DensityUtil.dip2px(this, 50));
        } else if (voiceLength < 60) {
            voiceTextLength = (int) ((screenWidth * 0.5) / 30 * 30 + DensityUtil.dip2px(this, 50)
                    + (screenWidth * 0.3) / 30 * (voiceLength - 30));
        } else {
            bigTextWidth = (int) (screenWidth * 0.8 + DensityUtil.dip2px(this, 50));
            voiceTextLength = bigTextWidth;
        }
        return voiceTextLength;
    }

    /**
     * Formats as "yyyy-MM-dd HH:mm" and parses the numbers back. Calendar months start at 0, hence
     * month - 1. A message from the captured day shows only "HH:mm"; one from the day before gets
     * a prefix before "HH:mm"; any other day of the same year drops the year; older years keep the
     * full string.
     */
    private String timeFormat(long msgTime) {
        Date date = new Date(msgTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String formatTime = sdf.format(date);
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DATE);
        int year = Integer.parseInt(formatTime.substring(0, 4));
        int month = Integer.parseInt(formatTime.substring(5, 7));
        int day = Integer.parseInt(formatTime.substring(8, 10));
        if (mYear == year && mMonth == month - 1 && mDay == day) {
            formatTime = formatTime.substring(11);
        } else if (mYear == year && mMonth == month - 1 && (mDay - day == 1)
                || mYear == year && mMonth == month && mDay == 1 && day == getDaysOfMonth(year, month - 1)
                || mYear - year == 1 && mMonth == 0 && mDay == 1 && month == 12 && day == getDaysOfMonth(year, month - 1)) {
            formatTime = "昨天" + formatTime.substring(11);
        } else if (mYear == year) {
            formatTime = formatTime.substring(5);
        }
        return formatTime;
    }

    /**
     * 全角字符转半角字符
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    //获取某月的天数，month 从 0 开始
    public int getDaysOfMonth(int year, int month) {
        int monthOfDay = -1;
        String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
        String[] months_little = {"4", "6", "9", "11"};
        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);
        if (list_big.contains(String.valueOf(month + 1)))
            monthOfDay = 31;
        else if (list_little.contains(String.valueOf(month + 1)))
            monthOfDay = 30;
        else {
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                monthOfDay = 29;
            } else {
                monthOfDay = 28;
            }
        }
        return monthOfDay;
    }

    /**
     * Views of a received row; rl_message carries the tap-to-play listener for voice messages.
     */
    private static class ReceiveViewHolder {
        TextView tv_time;
        TextView tv_message;
        TextView tv_chat_success;
        TextView tv_speak_secs;
        ImageView iv_chat_fail;
        RoundedImageView riv_header;
        ImageView iv_voice_icon;
        RelativeLayout rl_message;

        public ReceiveViewHolder(View convertView) {
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            tv_message = (TextView) convertView.findViewById(R.id.tv_message);
            tv_chat_success = (TextView) convertView.findViewById(R.id.tv_chat_success);
            tv_speak_secs = (TextView) convertView.findViewById(R.id.tv_speak_secs);
            riv_header = (RoundedImageView) convertView.findViewById(R.id.riv_header);
            iv_voice_icon = (ImageView) convertView.findViewById(R.id.iv_voice_icon);
            iv_chat_fail = (ImageView) convertView.findViewById(R.id.iv_chat_fail);
            rl_message = (RelativeLayout) convertView.findViewById(R.id.rl_message);
        }

    }

    /**
     * Views of a sent row; iv_chat_sending holds the spinning indicator and iv_chat_fail the retry
     * icon.
     */
    private static class SendViewHolder {
        TextView tv_time;
        TextView tv_message;
        TextView tv_chat_success;
        TextView tv_speak_secs;
        ImageView iv_chat_fail;
        ImageView iv_chat_sending;
        RoundedImageView riv_header;
        ImageView iv_voice_icon;

        public SendViewHolder(View convertView) {
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            tv_message = (TextView) convertView.findViewById(R.id.tv_message);
            tv_chat_success = (TextView) convertView.findViewById(R.id.tv_chat_success);
            tv_speak_secs = (TextView) convertView.findViewById(R.id.tv_speak_secs);
            riv_header = (RoundedImageView) convertView.findViewById(R.id.riv_header);
            iv_voice_icon = (ImageView) convertView.findViewById(R.id.iv_voice_icon);
            iv_chat_fail = (ImageView) convertView.findViewById(R.id.iv_chat_fail);
            iv_chat_sending = (ImageView) convertView.findViewById(R.id.iv_chat_sending);
        }
    }

    /**
     * Reads chatMessageList directly. add and addAll redraw at once, while clear does not, so its
     * caller must call notifyDataSetChanged.
     */
    private class ChatAdapter extends BaseAdapter {

        @Override
        public int getItemViewType(int position) {
            EMMessage message = chatMessageList.get(position);
            EMMessage.Direct direct = message.direct();
            // The message direction decides the layout, so sent and received rows are recycled
            // separately and the tag cast in getView matches the view.
            return direct == EMMessage.Direct.SEND ? ITEM_TYPE_SEND : ITEM_TYPE_RECEIVE;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        public void addAll(List<EMMessage> messages) {
            chatMessageList.addAll(messages);
            notifyDataSetChanged();
        }

        public void add(EMMessage message) {
           chatMessageList.add(message);
            notifyDataSetChanged();
        }
        public void clear() {
            chatMessageList.clear();
        }

        @Override
        public int getCount() {
            return chatMessageList.size();
        }

        @Override
        public Object getItem(int position) {
            return chatMessageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // For text rows the string form of the body is shown with its first five characters
            // and its last character removed.
            final EMMessage emMessage = chatMessageList.get(position);
            final EMMessage.Type type = emMessage.getType();
            final String textMsg = emMessage.getBody().toString();
            switch (getItemViewType(position)) {
                case ITEM_TYPE_SEND:

                    if (convertView == null) {
                        convertView = View.inflate(ChatActivity.this, R.layout.chat_item_send, null);
                        sendHolder = new SendViewHolder(convertView);
                        convertView.setTag(sendHolder);
                    } else {
                        sendHolder = (SendViewHolder) convertView.getTag();
                    }

                    sendHolder.tv_time.setText(timeFormat(emMessage.getMsgTime()));
                    // The sender avatar comes from the stored user; it is only loaded when the URL
                    // is non-empty.
                    if (!TextUtils.isEmpty(userInfo.getPicUrl())) {
                        Picasso.with(ChatActivity.this).load(userInfo.getPicUrl()).into(sendHolder.riv_header);
                    }

                    final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sendHolder.tv_message.getLayoutParams();

                    switch (type) {
                        case VOICE://音频消息
                            final EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) emMessage.getBody();
                            final String localUrl = voiceBody.getLocalUrl();
                            final String remoteUrl = voiceBody.getRemoteUrl();
                            final int voiceLength = voiceBody.getLength();
                            int textWidth = getVoiceTextWidth(voiceLength);
                            // Voice bubbles get a width from their duration and no text, while
                            // text rows reset the width to WRAP_CONTENT because rows are recycled.
                            params.width = textWidth;
                            sendHolder.tv_message.setLayoutParams(params);
                            sendHolder.tv_message.setText("");
                            sendHolder.iv_voice_icon.setVisibility(View.VISIBLE);
                            // The icon's drawable must be an AnimationDrawable; stopping it here
                            // resets an animation carried over in a recycled view.
                            final AnimationDrawable animationDrawable = (AnimationDrawable) sendHolder.iv_voice_icon.getDrawable();
                            animationDrawable.stop();

                            sendHolder.iv_voice_icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.d("ChatAdapter", "发送的-------" + remoteUrl);

                                    // A local file that still exists is played first, otherwise
                                    // the remote URL is played through the cache dir. A tap while
                                    // anything is playing stops playback, and the listener stops
                                    // the animation on frame 0.
                                    if (new File(localUrl).exists()) {
                                        if (recordManager.isPlaying()) {
                                            recordManager.stopPlay();
                                        } else {
                                            recordManager.playRecord(localUrl, new RecordManager.PlayListener() {
                                                @Override
                                                public void stop() {
                                                    animationDrawable.selectDrawable(0);
                                                    animationDrawable.stop();
                                                }

                                                @Override
                                                public void start() {
                                                    animationDrawable.start();
                                                }
                                            });
                                        }
                                    } else if (!TextUtils.isEmpty(remoteUrl)) {
                                        if (recordManager.isPlaying()) {
                                            recordManager.stopPlay();
                                        } else {
                                            recordManager.play(remoteUrl, DirUtils.getCacheDir().toString(), new RecordManager.PlayListener() {
                                                @Override
                                                public void stop() {
                                                    animationDrawable.selectDrawable(0);
                                                    animationDrawable.stop();
                                                }

                                                @Override
                                                public void start() {
                                                    animationDrawable.start();
                                                }
                                            });
                                        }
                                    }

                                }
                            });
                            // Tapping the bubble behaves exactly like tapping the voice icon.
                            sendHolder.tv_message.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.d("ChatAdapter", "发送的-------" + remoteUrl);
                                    if (new File(localUrl).exists()) {
                                        if (recordManager.isPlaying()) {
                                            recordManager.stopPlay();
                                        } else {
                                            recordManager.playRecord(localUrl, new RecordManager.PlayListener() {
                                                @Override
                                                public void stop() {
                                                    animationDrawable.selectDrawable(0);
                                                    animationDrawable.stop();
                                                }

                                                @Override
                                                public void start() {
                                                    animationDrawable.start();
                                                }
                                            });
                                        }
                                    } else if (!TextUtils.isEmpty(remoteUrl)) {
                                        if (recordManager.isPlaying()) {
                                            recordManager.stopPlay();
                                        } else {
                                            recordManager.play(remoteUrl, DirUtils.getCacheDir().toString(), new RecordManager.PlayListener() {
                                                @Override
                                                public void stop() {
                                                    animationDrawable.selectDrawable(0);
                                                    animationDrawable.stop();
                                                }

                                                @Override
                                                public void start() {
                                                    animationDrawable.start();
                                                }
                                            });
                                        }
                                    }

                                }
                            });
                            break;
                        case TXT:
                            // setOnClickListener made these views clickable while bound as voice;
                            // this turns that off again for text rows.
                            sendHolder.iv_voice_icon.setClickable(false);
                            sendHolder.tv_message.setClickable(false);
                            //TextVIew自适应宽度
                            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            sendHolder.tv_message.setLayoutParams(params);
                            sendHolder.iv_voice_icon.setVisibility(View.GONE);
                            sendHolder.tv_message.setText(textMsg.substring(5, textMsg.length() - 1));
                            break;
                    }

                    // Retry only starts for FAIL or CREATE status, on the pool; the send methods
                    // skip a message whose id was already resent.
                    sendHolder.iv_chat_fail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (emMessage.status() == EMMessage.Status.FAIL || emMessage.status() == EMMessage.Status.CREATE) {
                                executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        //重新发送
                                        switch (type) {
                                            case VOICE:
                                                sendVoiceMessage(null, 0,emMessage);
                                                break;
                                            case TXT:
                                                sendTextMessage("",emMessage);
                                                break;
                                        }
                                    }
                                });
                            }
                        }
                    });

                    // The status decides which one of the retry icon, spinner or read label is
                    // shown; each branch resets the others because the view may be recycled.
                    switch (emMessage.status()) {
                        case SUCCESS://消息成功
                            sendHolder.iv_chat_fail.setVisibility(View.INVISIBLE);
                            sendHolder.iv_chat_sending.clearAnimation();
                            sendHolder.iv_chat_sending.setVisibility(View.GONE);
                            switch (type) {
                                case VOICE:
                                    //已读未读
                                    if (!emMessage.isAcked()) {
                                        sendHolder.tv_chat_success.setBackgroundResource(R.drawable.bg_chat_purple);
                                        sendHolder.tv_chat_success.setText("送达");
                                    } else {
                                        sendHolder.tv_chat_success.setBackgroundResource(R.drawable.bg_chat_orange);
                                        sendHolder.tv_chat_success.setText("已读");
                                    }
                                    //语音时长
                                    EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) emMessage.getBody();
                                    int len = voiceBody.getLength();
                                    // A positive length is shown in seconds followed by a quote
                                    // mark, so 5 gives 5"; zero hides the label.
                                    if (len > 0) {
                                        sendHolder.tv_speak_secs.setText((len == 0 ? "1" : len) + "\"");
                                        sendHolder.tv_speak_secs.setVisibility(View.VISIBLE);
                                    } else {
                                        sendHolder.tv_speak_secs.setVisibility(View.GONE);
                                    }
                                    break;
                                case TXT:

                                    if (!emMessage.isAcked()) {
                                        sendHolder.tv_chat_success.setBackgroundResource(R.drawable.bg_chat_purple);
                                        sendHolder.tv_chat_success.setText("送达");
                                    } else {
                                        emMessage.setAcked(true);
                                        sendHolder.tv_chat_success.setBackgroundResource(R.drawable.bg_chat_orange);
                                        sendHolder.tv_chat_success.setText("已读");
                                    }
                                    sendHolder.tv_speak_secs.setVisibility(View.GONE);
                                    break;
                            }
                            sendHolder.tv_chat_success.setVisibility(View.VISIBLE);
                            break;
                        case INPROGRESS://发送中
                            sendHolder.iv_chat_fail.setVisibility(View.GONE);
                            sendHolder.tv_chat_success.setVisibility(View.GONE);
                            sendHolder.iv_chat_sending.setVisibility(View.VISIBLE);
                            // The shared rotation ra is started on the spinner while the message
                            // is still sending.
                            sendHolder.iv_chat_sending.startAnimation(ra);
                            sendHolder.tv_speak_secs.setVisibility(View.GONE);
                            break;
                        case FAIL:
                            sendHolder.iv_chat_fail.setVisibility(View.VISIBLE);
                            sendHolder.tv_chat_success.setVisibility(View.GONE);
                            sendHolder.iv_chat_sending.clearAnimation();
                            sendHolder.iv_chat_sending.setVisibility(View.GONE);
                            sendHolder.tv_speak_secs.setVisibility(View.GONE);
                            break;
                        // A message still in CREATE status is shown like a failed one, so the
                        // retry icon is offered for it too.
                        case CREATE:
                            sendHolder.iv_chat_fail.setVisibility(View.VISIBLE);
                            sendHolder.tv_chat_success.setVisibility(View.GONE);
                            sendHolder.iv_chat_sending.clearAnimation();
                            sendHolder.iv_chat_sending.setVisibility(View.GONE);
                            sendHolder.tv_speak_secs.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case ITEM_TYPE_RECEIVE:
                    if (convertView == null) {
                        convertView = View.inflate(ChatActivity.this, R.layout.chat_item_receive, null);
                        receiveHolder = new ReceiveViewHolder(convertView);
                        convertView.setTag(receiveHolder);
                    } else {
                        receiveHolder = (ReceiveViewHolder) convertView.getTag();
                    }

                    receiveHolder.tv_time.setText(timeFormat(emMessage.getMsgTime()));
                    // The avatar of a received row is the guide's picture from the order.
                    if (!TextUtils.isEmpty(order.getGuideModel().getPicUrl())) {
                        Picasso.with(ChatActivity.this).load(order.getGuideModel().getPicUrl()).into(receiveHolder.riv_header);
                    }

                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) receiveHolder.tv_message.getLayoutParams();
                    switch (type) {
                        case VOICE://语音消息
                            receiveHolder.iv_voice_icon.setVisibility(View.VISIBLE);
                            final AnimationDrawable animationDrawable = (AnimationDrawable) receiveHolder.iv_voice_icon.getDrawable();
                            animationDrawable.stop();
                            receiveHolder.tv_message.setText("");
                            final EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) emMessage.getBody();

                            final int voiceLength = voiceBody.getLength();
                            Log.d("ChatActivity", "voiceLength:" + voiceLength);
                            // The duration label is shown for positive lengths and hidden
                            // otherwise, while the bubble width is computed from the length in
                            // both cases.
                            if (voiceLength > 0) {
                                receiveHolder.tv_speak_secs.setText(voiceLength > 0 ? voiceLength + "\"" : "1\"");
                                receiveHolder.tv_speak_secs.setVisibility(View.VISIBLE);
                            } else {
                                receiveHolder.tv_speak_secs.setVisibility(View.INVISIBLE);
                            }
                            int textWidth = getVoiceTextWidth(voiceLength);
                            layoutParams.width = textWidth;
                            receiveHolder.tv_message.setLayoutParams(layoutParams);
                            // Tapping a received voice message marks it acked locally and plays
                            // only its remote URL through the cache dir; a tap while anything is
                            // playing stops playback.
                            receiveHolder.rl_message.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    emMessage.setAcked(true);
                                    String remoteUrl = voiceBody.getRemoteUrl();
                                    if (!TextUtils.isEmpty(remoteUrl)) {
                                        if (recordManager.isPlaying()) {
                                            recordManager.stopPlay();
                                        } else {
                                            Log.d("ChatAdapter", remoteUrl);
                                            recordManager.play(remoteUrl, DirUtils.getCacheDir().toString(), new RecordManager.PlayListener() {
                                                @Override
                                                public void stop() {
                                                    animationDrawable.selectDrawable(0);
                                                    animationDrawable.stop();
                                                }

                                                @Override
                                                public void start() {
                                                    animationDrawable.start();
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                            break;
                        case TXT:
                            //消息区域不可点击
                            receiveHolder.rl_message.setClickable(false);
                            //TextVIew自适应宽度
                            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            receiveHolder.tv_message.setLayoutParams(layoutParams);
                            emMessage.setAcked(true);
                            receiveHolder.tv_message.setText(textMsg.substring(5, textMsg.length() - 1));
                            receiveHolder.iv_voice_icon.setVisibility(View.INVISIBLE);
                            receiveHolder.tv_speak_secs.setVisibility(View.INVISIBLE);
                            break;
                    }
                    break;
            }
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After shutdown the pool runs tasks already queued but rejects new ones.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        ((ExecutorService) executor).shutdown();
    }

    public boolean isAppGetRECORD_AUDIO_PERMISSION() {
        PackageManager pm = getPackageManager();
        String permission = "android.permission.RECORD_AUDIO";
        // True only when PackageManager reports the record-audio permission as granted for the
        // package name given here.
        boolean permission_result = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, "com.ralnoza.client"));
        return permission_result;
    }

}
