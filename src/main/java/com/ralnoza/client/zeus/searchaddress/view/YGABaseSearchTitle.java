/*
 * A search title bar that inflates its own layout and forwards typed text to a
 * SearchTitleListening: the address field to searchAddress and the city field to searchCity. Each
 * field forwards only while it holds focus, so programmatic text changes on an unfocused field
 * stay silent. showSearchCity switches the bar into city-search mode, clearing both fields and
 * resetting the city results. setSearchTitleListening must be called before any focused typing or
 * showSearchCity, since both paths call the listener directly.
 */
package com.ralnoza.client.zeus.searchaddress.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoza.client.R;
import com.ralnoza.client.zeus.searchaddress.YGASearchTitleControl;

public class YGABaseSearchTitle extends LinearLayout implements YGASearchTitleInterface , View.OnClickListener {
    EditText et_search;
    TextView tv_city;
    TextView tv_confirm;
    View backView ;
    View title_layout ;
    String cityName ;
    /**  0搜索地址 1搜索城市 */
    int search_type  = 0;

    EditText et_search_city;

    ImageView iv_delete_text ;
    YGASearchTitleControl.SearchTitleListening searchTitleListening ;
    public YGABaseSearchTitle(Context context) {
        super(context);
        initView(context, null);
    }
    public YGABaseSearchTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }
    public YGABaseSearchTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        // Inflated with attachToRoot true, so the layout's views become children of this bar and
        // the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_search_title, this, true);
        backView = findViewById(R.id.back);
        et_search = findViewById(R.id.et_search);
        tv_city = findViewById(R.id.tv_city);
        tv_confirm = findViewById(R.id.tv_confirm);
        et_search_city = findViewById(R.id.et_search_city);
        iv_delete_text = findViewById(R.id.iv_delete_cross);
        title_layout = findViewById(R.id.title_layout);
        initAction();
    }

    /**
     * Every click registered here lands in onClick, which does nothing in this class.
     */
    public void initAction(){
        tv_city.setOnClickListener(this);
        et_search.setOnClickListener(this);

        iv_delete_text.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        backView.setOnClickListener(this);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString() ;
                // The clear cross shows only while the address field holds text; INVISIBLE keeps
                // its space, so the field does not shift.
                if(s.toString().length() == 0){
                    iv_delete_text.setVisibility(View.INVISIBLE);
                }else {
                    iv_delete_text.setVisibility(View.VISIBLE);
                }
                if(et_search.hasFocus()){
                    searchTitleListening.searchAddress(text);
                }
            }
        });
        et_search_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_search_city.hasFocus()) {
                    searchTitleListening.searchCity(s.toString());
                }
            }
        });

    }
    /**
     * Focusability is enabled before requestFocus, because a view that is not focusable cannot
     * take focus; disabling it also drops focus, which silences the address watcher.
     */
    public void setSearchViewEditText(boolean focusEnable){
        if(focusEnable) {
            et_search.setFocusable(true);
            et_search.setCursorVisible(true);
            et_search.setFocusableInTouchMode(true);
            et_search.requestFocus();
        }else {
            et_search.setCursorVisible(false);
            et_search.setFocusable(false);
            et_search.setFocusableInTouchMode(false);
        }
    }

    public void setSearchTitleHint(String hitn) {
        if(et_search != null){
            et_search.setHint(hitn);
        }
    }

    @Override
    public void setSearchTitleListening(YGASearchTitleControl.SearchTitleListening searchTitleListening){
        this.searchTitleListening = searchTitleListening ;
    }
    @Override
    public void setCityName(String cityName) {
        this.cityName = cityName ;
        tv_city.setText(cityName);
    }
    @Override
    public void showInitSearchView() {
    }
    /**
     * Order matters: focus is removed from the address field before it is cleared, so clearing it
     * sends no searchAddress. The city field's watcher may not forward its clearing, so
     * searchCity("") is sent explicitly to reset the results.
     */
    public void showSearchCity() {
        search_type = 1 ;
        backView.setVisibility(GONE);
        et_search_city.setVisibility(VISIBLE);
        tv_city.setVisibility(GONE);
        et_search_city.setText("");
        setSearchViewEditText(false);
        et_search.setText("");
        tv_confirm.setText("取消");
        tv_confirm.setTextColor(getContext().getResources().getColor(R.color.color_333333));
        searchTitleListening.searchCity("");
        title_layout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }


    @Override
    public void onClick(View view) {

    }

}
