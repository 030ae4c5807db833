/*
 * A button made of a title, an icon and a message badge, inflated into this LinearLayout by every
 * constructor. The title and icon are set together, and the badge count is updated on its own.
 */
package com.ralnoza.client.zeus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoza.client.R;

/**
 * 功能按钮View，带消息角标
 *
 */
public class YGAFunctionButtonView extends LinearLayout {


    TextView title;
    ImageView yga_image;
    TextView msg_badgeview;


    public YGAFunctionButtonView(Context context) {
        super(context);
        initView(context, null);
    }

    public YGAFunctionButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public YGAFunctionButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_yga_function_button, this, true);
        // With attachToRoot true, inflate returns this view, so the lookups search this view's own
        // children.
        title = (TextView) view.findViewById(R.id.yga_title);
        yga_image = (ImageView) view.findViewById(R.id.yga_image);
        msg_badgeview = (TextView) view.findViewById(R.id.msg_badgeview);
    }


    public void setTitleAndImage(String titleStr, int imageId) {
        title.setText(titleStr);
        // An id of -1 hides the icon with INVISIBLE, so the title keeps its position. Any other id
        // sets the image without changing visibility.
        if (imageId == -1) {
            yga_image.setVisibility(INVISIBLE);
        } else {
            yga_image.setImageResource(imageId);
        }
    }

    public void setMessagenNumber(long number) {
        // Zero hides the badge entirely. Counts above 99 are capped, so 150 shows 99 while 7 shows
        // 7. Negative numbers are shown as they are.
        if (number == 0) {
            msg_badgeview.setText("");
            msg_badgeview.setVisibility(View.GONE);
        } else {
            msg_badgeview.setVisibility(View.VISIBLE);
            if (number > 99) {
                msg_badgeview.setText("99");
            } else {
                msg_badgeview.setText(number + "");
            }
        }
    }


}
