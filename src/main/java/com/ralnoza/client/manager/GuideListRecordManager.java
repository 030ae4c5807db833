package com.ralnoza.client.manager;

import android.content.Context;

/**
 * 导游列表的语音介绍播放：在 RecordManager 之上，暂停时通知 PlayListener.onPause()。
 */
public class GuideListRecordManager extends RecordManager {

    private PlayListener guideListener;

    public GuideListRecordManager(Context context) {
        super(context);
    }

    public void play(PlayListener listener) {
        guideListener = listener;
        super.play(listener);
    }

    @Override
    public void pause() {
        boolean playing = isPlaying();
        super.pause();
        if (playing && guideListener != null) {
            guideListener.onPause();
        }
    }

    public interface PlayListener extends RecordManager.PlayListener {
        void onPause();
    }
}
