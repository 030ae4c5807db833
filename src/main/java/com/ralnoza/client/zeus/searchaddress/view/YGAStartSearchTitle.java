/*
 * Opens a search title bar directly in an input state (search_type 4), with a cancel button in
 * place of the back view and the city label still visible. The confirm button calls the listener's
 * back. Tapping the search field re-enters the input state only when search_type is 1.
 */
package com.ralnoza.client.zeus.searchaddress.view;

import android.content.Context;
import android.view.View;

import com.ralnoza.client.R;

public class YGAStartSearchTitle extends YGABaseSearchTitle {

    public YGAStartSearchTitle(Context context) {
        super(context);
    }

    @Override
    public void showInitSearchView() {
        //初始化进入显示一个normal的view   即输入界面
        search_type = 4;
        tv_confirm.setVisibility(View.VISIBLE);
        tv_confirm.setText("取消");
        tv_confirm.setTextColor(getContext().getResources().getColor(R.color.color_333333));
        backView.setVisibility(View.GONE);
        et_search_city.setVisibility(View.GONE);
        tv_city.setVisibility(View.VISIBLE);
        tv_city.setText(cityName);
        et_search_city.setText("");
        et_search.setText("");
        setSearchViewEditText(true);
        // initNormalShow runs on every entry, including re-entry from state 1, so the listener
        // resets its content each time.
        searchTitleListening.initNormalShow();
        title_layout.setBackgroundColor(getContext().getResources().getColor(R.color.white));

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
                // The confirm button, labelled as cancel, leaves the screen through back and does
                // not return to a normal title.
                searchTitleListening.back();
                break;
            case R.id.et_search:
                if (search_type == 1) {
                    showInitSearchView();
                }
                break;
        }
    }
}
