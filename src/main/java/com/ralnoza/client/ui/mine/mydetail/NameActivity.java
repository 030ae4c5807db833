/*
 * Edits the user's display name and saves it to the server. The current name and sex label arrive
 * as extras from MyDetails. The sex label is turned into a code once, so saving resends the same
 * sex. Save is visible only while the trimmed text differs from the original name, and a
 * successful update writes the new name into the cached user info before closing.
 */
package com.ralnoza.client.ui.mine.mydetail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.util.SelectUtil;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.android.jryghq.usercenter.view.edittext.YGUClearEditText;

public class NameActivity extends BaseActivity implements View.OnClickListener {

	private TextView cancel;
	private TextView save;
	private YGUClearEditText name;
	/**
	 * Cached user info. Its login id is sent with the save and its name is updated on success, so
	 * it must be non-null when save is tapped.
	 */
	private UserData data;
	private String tvname;
	private String tvsex;
	private int sexcode;

	@Override
	public int setLayout() {
		return R.layout.activity_name;
	}

	@Override
	public void initView() {
		setupToolbar(true,R.string.title_name);
		cancel = (TextView) findViewById(R.id.tv_name_cancel);
		save = (TextView) findViewById(R.id.tv_name_save);
		name = (YGUClearEditText) findViewById(R.id.ed_name);
		tvname = getIntent().getStringExtra("name");
		tvsex = getIntent().getStringExtra("sex");
		// Converted once up front so the update request carries a code rather than the displayed
		// label.
		sexcode = SelectUtil.selectSexcode(tvsex);
		name.setText(tvname);
		data = SharePreferenceUtil.getInstance().getuserinformation();
	}

	@Override
	public void initData() {
	}

	@Override
	public void setListener() {
		cancel.setOnClickListener(this);
		save.setOnClickListener(this);
		name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Compares the trimmed text with the name passed in. Adding only spaces keeps save
				// hidden, and typing the original name back hides it again.
				if(!name.getText().toString().trim().equals(tvname)){
					save.setVisibility(View.VISIBLE);
				}else{
					save.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_name_cancel:
			finish();
			break;
		case R.id.tv_name_save:
			// The name is trimmed here, so the sent and cached name carry no outer spaces.
			requestSeve(name.getText().toString().trim(), ""+sexcode, "" + data.getLoginId());
			break;
		}
	}

	/*
	 * 提交服务器
	 */
	private void requestSeve(final String name, String sex, String loginid) {
		RequestTag requestTag = new RequestTag();
		requestTag.setInfo("update");
		requestTag.setCls(GsonResult.class);
		ApiRequests.getChangeUser(requestTag, name, sex, loginid, new BaseListener() {
			@Override
			public void onResponse(Object response, RequestTag tag) {
				super.onResponse(response, tag);
				GsonResult bean = (GsonResult) response;
				// On any code but 200, or on a network error, the screen stays open and the cache
				// is unchanged. After a success, MyDetails shows the new name from the cache on
				// its next resume.
				if (bean != null && bean.getCode() == 200) {
					data.setName(name);
					SharePreferenceUtil.getInstance().setuserinformation(data);
					finish();

				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError, RequestTag tag) {
			}
		});
	}
}
