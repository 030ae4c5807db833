/*
 * Shows a list of countries and area codes and returns the one tapped to the calling screen.
 * initData first shows the list cached as JSON in preferences, if there is one, and then always
 * fetches a fresh list. A fresh reply replaces the cache and the in-memory list only when the MD5
 * of its JSON differs from the MD5 of the cached string. Both paths post a message with arg1 1 to
 * the handler. The handler builds the adapter on the first message and only refreshes it after
 * that.
 */
package com.ralnoza.client.ui.login_register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ralnoza.client.R;
import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.ralnoza.client.model.CountryCode;
import com.ralnoza.client.model.CountryList;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.android.jryghq.framework.utils.YGFMD5;
import com.ralnoza.client.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家地区列表
 * 
 */
public class AreaCodeActivity extends BaseActivity {
	private ListView lv_areacode;
	/**
	 * This list object is handed to the adapter. The network path changes it in place with clear
	 * and addAll, while the cache path replaces it before any adapter exists.
	 */
	private List<CountryCode> countryCodeList = new ArrayList<CountryCode>();
	private QuickAdapter adapter;
	/**
	 * Stays true until the first handler message has created the adapter.
	 */
	private boolean flag = true;

	@Override
	public int setLayout() {
		return R.layout.activity_areacode;
	}

	@Override
	public void initView() {
		setupToolbar(true, R.string.title_areacode);
		lv_areacode = (ListView) findViewById(R.id.lv_areacode);
	}

	@Override
	public void initData() {
		String old = SharePreferenceUtil.getInstance().getCountryCode();
		// An empty cached string means there is no cache, and the list stays empty until the
		// network reply.
		if (!"".equals(old)) {
			Gson gson = new Gson();
			CountryList bean = gson.fromJson(old, CountryList.class);
			if (bean.getData() != null && bean.getData().size() > 0) {
				countryCodeList = bean.getData();
				Message msg = Message.obtain();
				msg.arg1 = 1;
				handler.sendMessage(msg);
			}
		}
		// The fresh list is requested even when the cached one is already on screen.
		requestAreCode();
	}

	@Override
	public void setListener() {
		lv_areacode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						CountryCode code = countryCodeList.get(position);
						String strcode = code.getCode();
						String strmobilerex = code.getMobileRex();
						Intent intent = getIntent();
						Bundle data = new Bundle();
						// The regex removes leading zeros, so "0086" is returned as "86", and
						// "000" would be returned as "".
						data.putString("code", strcode.replaceFirst("^0+", ""));
						data.putString("mobilerex", strmobilerex);
						data.putString("countryName", code.getName());
						intent.putExtras(data);
						// Result code 4 is what the caller has to match to read the code,
						// mobilerex and countryName extras.
						setResult(4, intent);
						finish();
					}
				});
	}

	/**
	 * The handler is created in a field initializer of the activity, so its messages are handled
	 * on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case 1:
				if (flag) {
					flag = false;
					adapter = new QuickAdapter(AreaCodeActivity.this,
							R.layout.item_lv_areacode, countryCodeList) {
						@Override
						protected void convert(BaseAdapterHelper helper, Object item) {
							CountryCode countryCode = (CountryCode) item;
							TextView tv_country = (TextView) helper
									.getView(R.id.tv_country);
							TextView tv_areacode = (TextView) helper
									.getView(R.id.tv_areacode);
							tv_country.setText(countryCode.getName());
							tv_areacode.setText("+"
									+ countryCode.getCode().replaceFirst("^0+", ""));
						}
					};
					lv_areacode.setAdapter(adapter);
				} else {
					// notifyDataSetChanged is enough here because the network path changes
					// countryCodeList in place instead of assigning a new list.
					adapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};

	/**
	 * 获取国家列表信息
	 */
	private void requestAreCode() {
		RequestTag requestTag = new RequestTag();
		requestTag.setInfo("GetCountryCodeList");
		requestTag.setCls(CountryList.class);
		ApiRequests.getCountryCode(requestTag, new BaseListener() {
			@Override
			public void onResponse(Object response, RequestTag tag) {
				super.onResponse(response, tag);
				CountryList bean = (CountryList) response;
				if (bean != null && bean.getCode() == 200) {
					Gson gson = new Gson();
					// The reply is serialized back to JSON so that it can be compared with, and
					// stored in the same form as, the cached string.
					String news = gson.toJson(bean).toString().trim();
					String md5news = YGFMD5.MD5(news).toLowerCase();

					String old = SharePreferenceUtil.getInstance().getCountryCode();

					// With no cache, old is the empty string, whose hash differs from any real
					// reply, so the first download is always stored.
					String md5olds = YGFMD5.MD5(old).toLowerCase();

					if (!md5news.equals(md5olds)) {
						// A reply with a null or empty list leaves both the cache and the shown
						// list unchanged.
						if (bean.getData() != null && bean.getData().size() > 0) {
							SharePreferenceUtil.getInstance()
									.setCountryCode(news);
							// 新列表替换缓存中的旧列表
							countryCodeList.clear();
							countryCodeList.addAll(bean.getData());
							Message msg = Message.obtain();
							msg.arg1 = 1;
							handler.sendMessage(msg);
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, RequestTag tag) {

			}
		});
	}

}
