/*
 * Switches a search title bar between a normal state (search_type 0) and an address-search state
 * (search_type 2). Clicks are first passed to the base class, then routed by view id and the
 * current search_type. Tapping the search field in state 0 or 1 enters address search and asks the
 * listener to search with an empty query. The confirm button cancels a search in state 1 or 2 and
 * returns to normal; in any other state it forwards a confirm to the listener.
 */
package com.ralnoza.client.zeus.searchaddress.view;

import android.content.Context;
import android.view.View;

import com.ralnoza.client.R;

/**
 * 首页页面自定义选择导航条
 */
public class YGAStartSearchHasMapTitle extends YGABaseSearchTitle {


	public YGAStartSearchHasMapTitle(Context context) {
		super(context);
	}

	@Override
	public void showInitSearchView() {
		showSearchNormalTitle(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_city:
			showSearchCity();
			break;
		case R.id.iv_delete_cross:
			et_search.setText("");
			break;
		case R.id.tv_confirm:
			// 1、2 为搜索状态，点击取消回到普通状态
			if (search_type == 1 || search_type == 2) {
				// Passing false resets the views without calling initNormalShow, so on cancel the
				// listener hears only cancelSearch.
				showSearchNormalTitle(false);
				searchTitleListening.cancelSearch();
			} else {
				searchTitleListening.confirm();
			}
			break;
		case R.id.back:
			searchTitleListening.back();
			break;
		case R.id.et_search:
			// State 2 is left out, so tapping the field again while address search is open does
			// not restart the search.
			if (search_type == 0 || search_type == 1) {
				showSearchAddresss();
				searchTitleListening.searchAddress("");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示普通标题栏
	 */
	public void showSearchNormalTitle(boolean isReset) {
		// Resetting to 0 means the next tap on the search field opens address search again.
		search_type = 0;
		tv_confirm.setVisibility(View.GONE);
		backView.setVisibility(View.VISIBLE);
		et_search_city.setVisibility(View.GONE);
		tv_city.setVisibility(View.VISIBLE);
		tv_city.setText(cityName);
		et_search_city.setText("");
		setSearchViewEditText(false);
		et_search.setText("");
		// Only the initial display passes true; the cancel path resets the views without notifying
		// initNormalShow.
		if (isReset) {
			searchTitleListening.initNormalShow();
		}
		title_layout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
	}

	/**
	 * 切换到地址搜索状态
	 */
	private void showSearchAddresss() {
		// Because this value is 2, the confirm button, now labelled as cancel, takes the cancel
		// branch in onClick.
		search_type = 2;
		tv_confirm.setVisibility(View.VISIBLE);
		tv_confirm.setText("取消");
		tv_confirm.setTextColor(getContext().getResources().getColor(R.color.color_333333));
		backView.setVisibility(View.INVISIBLE);
		et_search_city.setVisibility(View.GONE);
		tv_city.setVisibility(View.GONE);
		et_search_city.setText("");
		setSearchViewEditText(true);
		title_layout.setBackgroundColor(getContext().getResources().getColor(R.color.color_f0f0f0));
	}



	
}
