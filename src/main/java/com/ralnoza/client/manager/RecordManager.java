/*
 * Plays audio from a URL or path through one MediaPlayer and reports playback changes to a
 * PlayListener. A caller first calls prepare, which releases any previous player and prepares a
 * new one asynchronously. play does nothing until that preparation finishes and sets isPrepared.
 * pause and continuePlay toggle the pause flag on the same player, and stopPlay releases it, so
 * prepare must run again before the next play. The class also holds a Recorder data type and
 * helpers for storage state, file existence and file names.
 */
package com.ralnoza.client.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;

import com.ralnoza.client.util.LogUtil;

import java.io.File;
import java.io.IOException;

public class RecordManager {
	private Context context;
	public MediaPlayer player = null;
	public MediaRecorder recorder = null;
	private PlayListener playListener;
	private String lastPlayName;
	public Recorder rec = null;
	private Handler recordHandler = new Handler();
	private Runnable runnable = null;
	private boolean recording = false;
	private boolean downloading = false;
	private boolean uploading = false;
	/**
	 * Set by pause and cleared by continuePlay; continuePlay does nothing while it is false.
	 */
	private boolean pause = false;
	private int limit = 0;
	private int maxSec = 0;
	private int duration = 0;
	private long startTime = 0;
	private long endTime = 0;
	private int base = 600;
	private int space = 16;
	private RecordListener listener = null;
	/**
	 * Set only in the prepared callback of prepare, and cleared by prepare and stopPlay; play
	 * checks it before starting.
	 */
	boolean isPrepared = false;

	/**
	 * limit is in milliseconds and maxSec keeps whole seconds by integer division, so 60000 gives
	 * 60 and 1500 gives 1.
	 */
	public RecordManager(Context context, int limit) {
		this.context = context;
		this.limit = limit;
		this.maxSec = limit / 1000;
	}

	public RecordManager(Context context) {
		this(context, 60000);
	}

	public Recorder getRecorder() {
		return rec;
	}

	/**
	 * Clears only the recorder references; the MediaPlayer and its flags are untouched.
	 */
	public void reset() {
		recorder = null;
		rec = null;
	}

	/**
	 * 播放开始
	 *
	 * @param listener
	 */
	public void play(PlayListener listener) {
		// Until a prepare has finished, this returns at once and the listener gets no callback at
		// all.
		if (!isPrepared)
			return;
		// Stored so that pause, continuePlay and stopPlay can report to the same listener later.
		this.playListener = listener;
		player.start();
		listener.onStart();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				listener.onFinish();

			}
		});
	}

	/**
	 * 继续播放
	 */
	public void continuePlay() {
		if (pause) {
			playListener.onStart();
			pause = false;
			player.start();
		}
	}

	public boolean isPause() {
		return pause;
	}

	public boolean isPrepared() {
		return isPrepared;
	}

	/**
	 * 停止播放
	 */
	public void stopPlay() {
		// The player is released and nulled every time, so a new prepare() is needed before
		// playing again.
		if (isPlaying()) {
			// onStop is sent only while the player is playing, so stopping a paused or finished
			// player gives no callback.
			playListener.onStop();
		}
		if (player != null) {
			player.reset();
			player.release();
		}
		player = null;
		isPrepared = false;
	}

	/**
	 * 播放暂停
	 */
	public void pause() {
		if (isPlaying()) {
			pause = true;
			player.pause();
			playListener.onStop();
		}
	}

	/**
	 * 是否正在播放
	 *
	 * @return
	 */
	public boolean isPlaying() {
		// An exception thrown while querying the player is printed and counted as not playing.
		try {
			if (player != null && player.isPlaying()) {
				LogUtil.d("RecordManager", "isPlaying");
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.d("RecordManager", "notPlaying");
		return false;
	}

	/**
	 * 播放停止、完成
	 *
	 */
	public interface PlayListener {
		void onError();

		void onStart();

		void onFinish();

		void onStop();

		void onPlaying();
	}

	/**
	 * 监听服务
	 */
	public class HeadsetPlugRecive extends BroadcastReceiver {
		private static final String tag = "HeadsetPlugReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.hasExtra("state")) {
				if (intent.getIntExtra("state", 0) == 0) {
				} else if (intent.getIntExtra("state", 0) == 1) {
				}
			}
		}
	}

	public boolean sdcardExists() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean exists(String name) {
		File file = new File(name);
		if (file.exists()) {
			return true;
		}
		return false;
	}

	public String getNameFromUri(String uri) {
		// Takes the text after the last slash, so "a/b/c.mp3" gives "c.mp3". With no slash,
		// lastIndexOf is -1 and the whole string is returned.
		return uri.substring(uri.lastIndexOf("/") + 1);
	}

	public class Recorder {
		public String path;
		public String name;
		public long duration;
		public int db;
		public long mills;
	}

	public interface RecordListener {
		void record(Recorder rec);

		void stop(Recorder rec);
	}

	public interface PrepareListener {
		void onPrepared(int duration);
	}

	/**
	 * Once preparation ends, the listener gets the duration in milliseconds. If setting the source
	 * or starting preparation throws, the new player is released and the listener is never called.
	 */
	public void prepare(String url, final PrepareListener listener) {
		stopPlay();
		isPrepared = false;
		player = new MediaPlayer();
		try {
			player.setDataSource(url);
			player.prepareAsync();
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					isPrepared = true;
					listener.onPrepared(mp.getDuration());
				}
			});

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			stopPlay();
		} catch (SecurityException e) {
			e.printStackTrace();
			stopPlay();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			stopPlay();
		} catch (IOException e) {
			e.printStackTrace();
			stopPlay();
		}

	}
}
