/*
 * Counts down, once per second, the wait before a locked account may log in again. The starting
 * time comes from the UserData in the intent. A timer task lowers the remaining time on a
 * background thread and posts to a main-thread handler, which rewrites the text. The timer runs
 * only while the screen is resumed.
 */
package com.ralnoza.client.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralnoza.client.R;
import com.ralnoza.client.manager.ActivityManager;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.ui.base.BaseVolleyActivity;

import java.util.Timer;
import java.util.TimerTask;

public class LockAccountActivity extends BaseVolleyActivity implements View.OnClickListener {
    private TextView tvTime,tv_sure,tv_LockNumText;
    private Timer timer;
    private TimerTask timerTask;
    private UserData userData;
    /**
     * Remaining time in milliseconds; it stays 0 without UserData, and then no timer starts.
     */
    private long timer_couting;//倒计时时间
    private long timer_unit = 1000;//倒计时间隔时间

    @Override
    public int setLayout() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_lock_account;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if(intent!=null){
            userData = (UserData) intent.getSerializableExtra("UserData");
        }
        tvTime = (TextView) findViewById(R.id.tv_time);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_LockNumText = (TextView) findViewById(R.id.tv_LockNumText);
        if(userData!=null){
            // The value times 1000 is used as milliseconds: 120 becomes 120000, which timeParse
            // shows as 02:00.
            timer_couting = userData.getLockedMin()*1000;
        }
    }

    @Override
    public void initData() {
        tvTime.setText("请在"+timeParse(timer_couting)+"分钟后再次登录。");
        tv_LockNumText.setText(userData.getLockNumText());
    }

    @Override
    public void setListener() {
        tv_sure.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts from the remaining time, so pause and resume continue the countdown rather than
        // reset it.
        if(timer_couting!=0) {
            startTimer();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // 倒计时为0时不会创建计时器
        if (timer != null) {
            timer.cancel();
        }
    }
    private void startTimer() {
        timer = new Timer();
        timerTask = new MyTimerTask();
        // A delay of 0 makes the first tick subtract at once, then one tick follows every
        // timer_unit ms.
        timer.scheduleAtFixedRate(timerTask, 0, timer_unit);
    }

    @Override
    public void onClick(View v) {
    switch (v.getId()){
        case R.id.tv_sure:
            ActivityManager.getInstance().removeActivity(this);
            break;
        default:
            break;
    }
    }
    /**
     * 计时器任务
     */
    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // The timer stops only on an exact hit of 0, which holds when the start is a multiple
            // of timer_unit.
            timer_couting -= timer_unit;
            if (timer_couting==0) {
                cancel();
            }
            // The text is changed through the handler because views may only be touched on the
            // main thread.
            mHandler.sendEmptyMessage(1);
        }
    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    tvTime.setText("请在"+timeParse(timer_couting)+"分钟后再次登录。");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Formats as zero-padded mm:ss with rounded seconds; 125400 gives 2 minutes and 5400 ms,
     * rounded to 5 s, so "02:05".
     */
    public static String timeParse(long duration) {
        String time = "";
        long minute = duration / 60000;
        long seconds = duration % 60000;
        long second = Math.round((float) seconds / 1000);
        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";
        if (second < 10) {
            time += "0";
        }
        time += second;
        return time;
    }
}
