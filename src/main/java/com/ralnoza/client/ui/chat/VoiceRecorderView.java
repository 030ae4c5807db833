package com.ralnoza.client.ui.chat;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 按住说话时显示的录音提示，音量等级由 RecordManager 经 micImageHandler 送来。
 */
public class VoiceRecorderView extends LinearLayout {

    private static final String[] LEVELS = {"▁", "▁▃", "▁▃▅", "▁▃▅▆", "▁▃▅▆█"};

    private TextView micView;

    public Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            micView.setText(LEVELS[Math.max(0, Math.min(msg.what, LEVELS.length - 1))]);
        }
    };

    public VoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xAA000000);
        micView = new TextView(context);
        micView.setTextColor(Color.WHITE);
        micView.setTextSize(30);
        micView.setText(LEVELS[0]);
        addView(micView);
        TextView hint = new TextView(context);
        hint.setTextColor(Color.WHITE);
        hint.setText("松开手指，发送语音");
        addView(hint);
    }
}
