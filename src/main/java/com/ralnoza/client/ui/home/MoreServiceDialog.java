/*
 * Shows a full-screen dialog with three service entries and a close icon. Tapping an entry opens a
 * web view activity with that entry's fixed URL and title, and the close icon cancels the dialog.
 * The click listeners are attached in onCreate, which runs when the dialog is first shown.
 * show(true) also makes the dialog cancelable and closes it by itself after half a second.
 */
package com.ralnoza.client.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnoza.client.R;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.GuideBookingItem;

import java.util.List;

/***
 * 更多服务dialog
 */
public class MoreServiceDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private ListView mListView;
	private List<GuideBookingItem> bookingContentList;
	private String message;
	private TextView tv_message;

	private QuickAdapter<GuideBookingItem> mAdapter;

	public MoreServiceDialog(Context context) {
		super(context);
		this.context = context;
	}

	public MoreServiceDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.more_service_dialog,
				null, false);
		// The no-argument ColorDrawable is transparent, so the window loses the default dialog
		// background, and the MATCH_PARENT size lets the inflated layout fill the screen.
		getWindow().setContentView(view);
		getWindow().setBackgroundDrawable(new ColorDrawable());
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);

		view.findViewById(R.id.tv_travel).setOnClickListener(this);
		view.findViewById(R.id.tv_hotel).setOnClickListener(this);
		view.findViewById(R.id.tv_play).setOnClickListener(this);
		view.findViewById(R.id.iv_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						MoreServiceDialog.this.cancel();
					}
				});

	}

	@Override
	public void show() {
		super.show();
	};

	/**
	 * With true, a CountDownTimer whose interval equals its 500 ms total ticks once and then
	 * dismisses the dialog in onFinish; the isShowing check skips the dismiss if the user already
	 * closed it. With false the cancelable flag is left unchanged and nothing closes the dialog
	 * automatically.
	 */
	public void show(boolean cancelable) {
		super.show();
		if (cancelable) {
			setCancelable(true);
			new CountDownTimer(500, 500) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					if (MoreServiceDialog.this.isShowing())
						MoreServiceDialog.this.dismiss();
				}
			}.start();
		}
	}

	public void setMessage(String message) {
		this.message = message;

	}

	@Override
	public void onClick(View v) {
		String url = null;
		String name = null;
		// Only the three entry views register this listener, since the close icon has its own, so
		// one of these cases sets both url and name.
		switch (v.getId()) {
		case R.id.tv_travel:
			url = "https://m.travel-app.example/viptour/?";
			name = "定制旅游";
			break;
		case R.id.tv_hotel:
			url = "https://m.travel-app.example/hotel/index.aspx?from=index&";
			name = "精品酒店";
			break;
		case R.id.tv_play:
			url = "https://m.travel-app.example/taocan/list.aspx?";
			name = "当地玩法";
			break;
		default:
			break;

		}
		// The stored Context is cast to Activity here, so the dialog must be built with an
		// Activity or this click throws ClassCastException.
		NavHelper.toWebViewActivty((Activity) context, url, name);
	}
}
