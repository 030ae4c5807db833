package com.ralnoza.client.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnoza.client.R;
import com.ralnoza.client.model.GuideBookingItem;

import java.util.List;

/**
 * 预订须知：逐条显示预订内容的标题与说明，点“知道了”关闭
 */
public class OrderNoticeDialog extends Dialog {

    private LinearLayout itemLayout;

    public OrderNoticeDialog(Context context, int theme) {
        super(context, theme);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("预订须知");
        title.setTextSize(17);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        ScrollView scrollView = new ScrollView(context);
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(itemLayout);
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView ok = new TextView(context);
        ok.setText("知道了");
        ok.setTextSize(16);
        ok.setTextColor(context.getResources().getColor(R.color.color_ff623e));
        ok.setGravity(Gravity.CENTER);
        ok.setPadding(0, pad / 2, 0, 0);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    /**
     * null 或空列表时不显示任何条目
     */
    public void setBookingContentList(List<GuideBookingItem> itemList) {
        itemLayout.removeAllViews();
        if (itemList == null) {
            return;
        }
        for (GuideBookingItem item : itemList) {
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setTextColor(Color.BLACK);
            title.setPadding(0, 24, 0, 4);
            itemLayout.addView(title);
            TextView content = new TextView(getContext());
            content.setText(item.getContent());
            content.setTextColor(Color.DKGRAY);
            itemLayout.addView(content);
        }
    }
}
