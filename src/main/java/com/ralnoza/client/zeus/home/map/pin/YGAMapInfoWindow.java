/*
 * Holds an inflated info-window view for the screen-center marker, with two text fields: a time
 * line and a content line. The constructor inflates the layout, tags the view with this holder and
 * looks up both fields. The update overloads then set the text and show or hide the time line.
 */
package com.ralnoza.client.zeus.home.map.pin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralnoza.client.R;

public class YGAMapInfoWindow {

    public static final String TAG = "Center_Marker_InfoWindow";
    private View mInfoWindowView;
    private TextView tv_fastest_time;
    private TextView tv_infowindow_content;

    public YGAMapInfoWindow(Context context) {
        mInfoWindowView = LayoutInflater.from(context).inflate(R.layout.custom_info_window_screen_center_marker, null);
        // Tagging the view with this object lets code that holds only the view get the holder back
        // through getTag.
        mInfoWindowView.setTag(this);
        initView();
    }

    public View getmInfoWindowView() {
        return mInfoWindowView;
    }

    private void initView() {
        tv_fastest_time = (TextView) mInfoWindowView.findViewById(R.id.tv_fastest_time);
        tv_infowindow_content = (TextView) mInfoWindowView.findViewById(R.id.tv_infowindow_content);
    }

    public void update(String time, String content) {
        tv_fastest_time.setVisibility(View.VISIBLE);
        // Appends a fixed unit suffix to the given time text; the time line is made visible first
        // in case an earlier call hid it.
        tv_fastest_time.setText(time + "分钟");
        tv_infowindow_content.setText(content);
    }

    public void update(String content) {
        tv_fastest_time.setVisibility(View.GONE);
        tv_infowindow_content.setText(content);
    }


    /**
     * Toggles only the time line's visibility; its text and the content line stay as last set.
     */
    public void update(boolean isShow) {
        tv_fastest_time.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
