/*
 * Wires a layout's date row to a YGFPickDateManager time picker and relays each chosen time to a
 * YGAIDataCallBack. The constructor finds the views, fills the label with the picker's current
 * value and reports that value once. It then attaches the click handler, and each later choice
 * updates the label and notifies the callback again. showPickView opens the picker by simulating a
 * tap, and the two visibility methods only toggle the row.
 */
package com.ralnoza.client.zeus.home.bizcontent.date;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jryghq.framework.ui.timepicker.YGFPickDateManager;
import com.ralnoza.client.R;

public class YGADataController {

    private Activity mActivity;
    private TextView dateTv;
    private RelativeLayout dateRL;

    private YGAIDataCallBack mIDataCallBack;
    private YGFPickDateManager pickerView;

    public YGADataController(Activity activity, View view, YGAIDataCallBack iDataCallBack) {
        mActivity = activity;
        mIDataCallBack = iDataCallBack;
        // initView must run before initAction, because the click listener goes on dateRL, which
        // initView looks up.
        initView(view);
        initAction();
    }

    private void initView(View view) {
        dateTv = (TextView) view.findViewById(R.id.date_select_tv);
        dateRL = (RelativeLayout) view.findViewById(R.id.dateRL);

        pickerView = new YGFPickDateManager(mActivity, 60, 10, 60);
        dateTv.setText(pickerView.getCurrentData());
        if (mIDataCallBack != null){
            // The first report passes the picker's current value as both the minutes and the
            // display text.
            mIDataCallBack.onSelectData(pickerView.getCurrentData(),pickerView.getCurrentData());
        }
    }

    private void initAction() {
        dateRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("YGFPickDateManager","--------"+System.currentTimeMillis());
                pickerView.showPickDatePop(new YGFPickDateManager.OnChooseTime() {
                    @Override
                    public void onChoose(String minutes, String showText) {
                        if (mIDataCallBack != null) {
                            mIDataCallBack.onSelectData(minutes,showText);
                        }
                        dateTv.setText(showText);
                    }
                });
            }
        });
    }

    public void showPickView(){
        // Goes through the row's own listener, so the picker opens exactly as it does on a user
        // tap.
        dateRL.performClick();
    }

    public void setVisiable(boolean visiable){
        if (visiable){
            dateRL.setVisibility(View.VISIBLE);
        }else{
            dateRL.setVisibility(View.GONE);
        }

    }

    public void hideDataView(){
        // The null check lets this run even when no dateRL was found.
        if (dateRL != null){
            dateRL.setVisibility(View.GONE);
        }
    }
}
