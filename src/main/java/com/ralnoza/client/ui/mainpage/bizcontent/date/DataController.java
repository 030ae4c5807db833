/*
 * Drives the date row of the booking panel through a PickerViewOfCarTimeChoose. At construction
 * the row shows the picker's default time. Each tap on the row replaces the picker's OnChooseTime
 * listener. When a time is chosen, that listener reports both strings to the IDataCallBack and
 * shows the display string in the row. showPickView goes through the same click path, and
 * setVisiable shows or removes the whole row.
 */
package com.ralnoza.client.ui.mainpage.bizcontent.date;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnoza.client.R;
import com.ralnoza.client.ui.common.PickerViewOfCarTimeChoose;

public class DataController {
    private Activity mActivity;
    private PickerViewOfCarTimeChoose pickerView;
    private TextView dateTv;
    private RelativeLayout dateRL;
    private IDataCallBack mIDataCallBack;
    public DataController(Activity activity, View rootView,IDataCallBack mIDataCallBack) {
        mActivity=activity;
        this.mIDataCallBack=mIDataCallBack;
        initView(rootView);
        initAction();
    }
    private void initView(View rootView){
        dateTv=rootView.findViewById(R.id.date_select_tv);
        dateRL=rootView.findViewById(R.id.dateRL);
        // The picker is built once per controller and reused by every tap.
        pickerView=new PickerViewOfCarTimeChoose(mActivity, null,false);
        String defTime=pickerView.getTimeAfter30MinsToshow();
        dateTv.setText(defTime);
    }
    private void initAction(){
        dateRL.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Each tap installs a new listener, which replaces the earlier one.
                pickerView.setOnChooseTime(new PickerViewOfCarTimeChoose.OnChooseTime() {
                    @Override public void onChoose(String upTime, String showTime) {
                        // A null callback is allowed: the label still updates, only the report is
                        // skipped.
                        if(mIDataCallBack!=null)mIDataCallBack.onSelectData(upTime,showTime);
                        dateTv.setText(showTime);
                    }
                });
            }
        });
    }
    public void showPickView(){
        // performClick runs the row's own click listener, so this takes exactly the path a user
        // tap takes.
        dateRL.performClick();
    }
    public void setVisiable(boolean isVisiable){
        if(isVisiable){
            dateRL.setVisibility(View.VISIBLE);
        }else{
            // GONE also frees the row's space in the layout, unlike INVISIBLE.
            dateRL.setVisibility(View.GONE);
        }
    }
}
