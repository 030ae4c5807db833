/*
 * Builds one icon-and-text row view from the item layout, setting the given drawable resource and
 * text; creatInfoItem is the one-call form that drops the helper and returns just the view.
 */
package com.ralnoza.client.zeus.orderdetail.bookcar.subview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnoza.client.R;

public class YGABookCarOrderDetailItemViewCreator {
    private View itemView;
    private ImageView icon;
    private TextView text;

    public static View creatInfoItem(Context context, int resID, String infoStr) {
        YGABookCarOrderDetailItemViewCreator creator = new YGABookCarOrderDetailItemViewCreator(context, resID, infoStr);
        return creator.getView();
    }

    public YGABookCarOrderDetailItemViewCreator(Context context, int resID, String infoStr) {
        initView(context, resID);
        initData(infoStr);
    }

    private void initView(Context context, int resID) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's XML layout attributes are not applied and the
        // caller must add the returned view to a container itself.
        itemView = inflater.inflate(R.layout.item_bookcar_orderdetail_info, null);
        icon = itemView.findViewById(R.id.icon);
        text = itemView.findViewById(R.id.text);
        icon.setImageResource(resID);
    }

    private void initData(String infoStr) {
        text.setText(infoStr);
    }

    public View getView() {
        return itemView;
    }
}
