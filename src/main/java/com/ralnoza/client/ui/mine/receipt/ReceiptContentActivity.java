/*
 * Offers three fixed invoice content options as buttons, highlights the one matching the
 * "contents" extra, and returns the chosen button's text. selectId holds the choice as 0, 1 or 2.
 * getSelectId maps the incoming text to it, getTextView maps it to the button to highlight, and
 * getTextContent maps it back to the text returned under "content" with result code 5. Each tap on
 * an option resets all three styles and then highlights that one.
 */
package com.ralnoza.client.ui.mine.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ralnoza.client.R;
import com.ralnoza.client.ui.base.BaseActivity;

public class ReceiptContentActivity extends BaseActivity implements View.OnClickListener {
    private TextView travel_money;
    private TextView the_mission_section;//team
    private TextView service_charge;
    private String contents;
    private TextView tv_save;//保存按钮
    /**
     * Index of the highlighted option, 0 to 2; it starts at 0, so the first option is chosen when
     * nothing matches.
     */
    private int selectId = 0;

    @Override
    public int setLayout() {
        return R.layout.activity_receiptcontent;
    }

    @Override
    public void initView() {
        setupToolbar(true,R.string.title_receiptcontent);
        tv_save = (TextView) findViewById(R.id.tv_receipt_save);//保存
        travel_money = (TextView) findViewById(R.id.travel_money);//旅游款
        the_mission_section = (TextView) findViewById(R.id.the_mission_section);//团款
        service_charge = (TextView) findViewById(R.id.service_charge);//服务费
    }

    @Override
    public void initData() {
        //取出传过来的值
        contents = getIntent().getStringExtra("contents");
        Log.d("CESHI", "contents:" + contents);
        // For example, an incoming "团款" gives selectId 1, so the second button is highlighted.
        selectId = getSelectId(contents);
        Log.d("CESHI", "selectId:" + selectId);
        // This needs initView to have bound all three buttons, because setTextStyle restyles every
        // one of them.
        setTextStyle(getTextView());
    }

    @Override
    public void setListener() {
        tv_save.setOnClickListener(this);
        travel_money.setOnClickListener(this);
        the_mission_section.setOnClickListener(this);
        service_charge.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_receipt_save://保存按钮
                String textContent = getTextContent();
                // The launching intent is returned with the chosen text added under "content".
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putString("content",textContent);
                intent.putExtras(bundle);
                setResult(5,intent);
                finish();
                break;
            case R.id.travel_money://旅游款
                selectId = 0;
                setTextStyle(travel_money);
                break;
            case R.id.the_mission_section://团款
                selectId = 1;
                setTextStyle(the_mission_section);
                break;
            case R.id.service_charge://服务费
                selectId = 2;
                setTextStyle(service_charge);
                break;

        }
    }

    private void setTextStyle(TextView textView) {
        // Clearing all three first keeps exactly one button highlighted.
        clearTextStyle();
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.shape_rectangle_blue);
    }

    private void clearTextStyle(){
        travel_money.setTextColor(getResources().getColor(R.color.black));
        travel_money.setBackgroundResource(R.drawable.shape_rectangle_white);
        the_mission_section.setTextColor(getResources().getColor(R.color.black));
        the_mission_section.setBackgroundResource(R.drawable.shape_rectangle_white);
        service_charge.setTextColor(getResources().getColor(R.color.black));
        service_charge.setBackgroundResource(R.drawable.shape_rectangle_white);
    }

    private String getTextContent(){
        // Starts as the first option's text, so a selectId outside 0 to 2 still returns it.
        String content = travel_money.getText().toString();

        switch (selectId){
            case 0:
                content = travel_money.getText().toString();
                break;
            case 1:
                content = the_mission_section.getText().toString();
                break;
            case 2:
                content = service_charge.getText().toString();
                break;
        }
        return content;
    }

    /**
     * Matching is by exact text, and null or any other text falls back to 0. A saved choice is
     * highlighted again on the next visit only if the text it returned equals one of these
     * literals.
     */
    private int getSelectId(String contents) {
        if ("旅游款".equals(contents)){
            return 0;
        } else if ("团款".equals(contents)){
            return 1;
        } else if ("服务费(代为租车服务)".equals(contents)){
            return 2;
        }
        return 0;
    }

    private TextView getTextView(){
        TextView textView = null;
        switch (selectId){
            case 0:
                textView = travel_money;
                break;
            case 1:
                textView = the_mission_section;
                break;
            case 2:
                textView = service_charge;
                break;
            default:
                // Matches getSelectId's fallback, so an unknown value highlights the first button.
                textView = travel_money;
                break;
        }
        return textView;
    }
}
