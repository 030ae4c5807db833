package com.ralnoza.client.manager;

import android.content.Context;

/**
 * 导游列表的语音播放：RecordManager的播放，另外把暂停告诉监听者
 */
public class GuideListRecordManager extends RecordManager {

    private PlayListener guideListener;

    public GuideListRecordManager(Context context) {
        super(context);
    }

    public interface PlayListener extends RecordManager.PlayListener {
        void onPause();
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
}
