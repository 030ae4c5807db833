package com.ralnoza.client.ui.chat;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;

/**
 * 聊天语音的录音与播放。录音时每 100 毫秒把音量等级（0 到 4）发给 micHandler。
 */
public class RecordManager {

    private Context context;
    private int limit;
    private Handler micHandler;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private Recorder rec;
    private RecordListener recordListener;
    private PlayListener playListener;
    private boolean recording = false;
    private long startTime;
    private Handler handler = new Handler();

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            if (System.currentTimeMillis() - startTime >= limit) {
                stopRecord();
                return;
            }
            int level = 0;
            try {
                level = Math.min(4, recorder.getMaxAmplitude() * 5 / 32768);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (micHandler != null) {
                micHandler.sendEmptyMessage(level);
            }
            if (recordListener != null) {
                recordListener.record(rec);
            }
            handler.postDelayed(this, 100);
        }
    };

    /**
     * @param limit 最长录音毫秒数，到时自动停止
     */
    public RecordManager(Context context, int limit, Handler micHandler) {
        this.context = context;
        this.limit = limit;
        this.micHandler = micHandler;
    }

    /**
     * 录到 path + name 这个文件
     */
    public void record(String path, String name, RecordListener listener) {
        if (recording) {
            stopRecord();
        }
        recordListener = listener;
        rec = new Recorder();
        rec.path = path + name;
        rec.name = name;
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(rec.path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }
        recording = true;
        startTime = System.currentTimeMillis();
        handler.post(tick);
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * 停止录音，Recorder.mills 为录音时长（毫秒），随即回调 RecordListener.stop()
     */
    public void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(tick);
        rec.mills = System.currentTimeMillis() - startTime;
        rec.duration = rec.mills / 1000;
        try {
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        if (recordListener != null) {
            recordListener.stop(rec);
        }
    }

    /**
     * 播放本地录音文件
     */
    public void playRecord(String file, PlayListener listener) {
        stopPlay();
        playListener = listener;
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlay();
            }
        });
        try {
            player.setDataSource(file);
            player.prepare();
            player.start();
            listener.start();
        } catch (Exception e) {
            e.printStackTrace();
            stopPlay();
        }
    }

    /**
     * 播放网络语音：已下载到 dir 的就播放本地文件，否则直接播放 url
     */
    public void play(String url, String dir, PlayListener listener) {
        File local = new File(dir, url.substring(url.lastIndexOf("/") + 1));
        playRecord(local.exists() ? local.getPath() : url, listener);
    }

    public boolean isPlaying() {
        return player != null;
    }

    public void stopPlay() {
        if (player == null) {
            return;
        }
        try {
            player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.release();
        player = null;
        if (playListener != null) {
            playListener.stop();
            playListener = null;
        }
    }

    public class Recorder {
        public String path;
        public String name;
        public long duration;
        public long mills;
    }

    public interface RecordListener {
        void record(Recorder rec);

        void stop(Recorder rec);
    }

    public interface PlayListener {
        void start();

        void stop();
    }
}
