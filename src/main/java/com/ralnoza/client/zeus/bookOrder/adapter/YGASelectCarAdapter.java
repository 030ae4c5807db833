/*
 * Backs a list of car-type choices for a booking, with one row per model and at most one selected
 * row. Each row shows the name, seat and bag counts, the discounted price and an icon loaded from
 * a URL. When a coupon applies, the row also shows the struck-through order price and the coupon
 * amount. The owner supplies the list through the constructor or setMlist and picks a row with
 * setCurrSelect, then reads the chosen model back with getItemModel. Neither setter refreshes the
 * list, so a change shows only on the next getView pass, for example after notifyDataSetChanged.
 */
package com.ralnoza.client.zeus.bookOrder.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.order.YGSBookOrderCarTypeListModel;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.ralnoza.client.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class YGASelectCarAdapter extends BaseAdapter {

    List<YGSBookOrderCarTypeListModel> mlist = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Index of the selected row in mlist; -1 means nothing is selected, so every row is drawn
     * dimmed and getItemModel returns null.
     */
    int currSelect = -1;

    public YGASelectCarAdapter(Context context,
                               List<YGSBookOrderCarTypeListModel> list) {
        mInflater = LayoutInflater.from(context);
        mlist = list;
    }

    public void setCurrSelect(int currSelect) {
        this.currSelect = currSelect;
    }

    /**
     * Returns null unless currSelect is a valid index, so a stale selection is safe after the list
     * shrinks; for example, currSelect 3 with a list of 3 items returns null.
     */
    public YGSBookOrderCarTypeListModel getItemModel() {
        if (mlist != null && currSelect >= 0 && currSelect < mlist.size()) {
            return mlist.get(currSelect);
        }
        return null;
    }

    public void setMlist(List<YGSBookOrderCarTypeListModel> mlist) {
        this.mlist = mlist;
    }


    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mlist.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The row position doubles as the id, so ids are not stable if the list is reordered.
        return arg0;
    }

    /**
     * Caches the row's child views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHolder {
        public TextView tv_car_type_name;
        public ImageView iv_car_type_icon;
        public ImageView iv_car_type_select;
        public TextView tv_seat_number;
        public TextView tv_packing_number;
        public TextView tv_real_price;
        public TextView tv_system_price;
        public TextView tv_coupon_tips;
        public LinearLayout ll_price_layout;
        public LinearLayout ll_car_titles_layout;
        public Button btn;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates with a null parent, so layout params of the item's root are not resolved
            // against the list.
            convertView = mInflater.inflate(R.layout.layout_select_car_type_item, null);
            holder.tv_car_type_name = (TextView) convertView.findViewById(R.id.tv_car_type_name);
            holder.tv_seat_number = (TextView) convertView.findViewById(R.id.tv_seat_number);
            holder.tv_packing_number = (TextView) convertView.findViewById(R.id.tv_packing_number);
            holder.iv_car_type_icon = (ImageView) convertView.findViewById(R.id.iv_car_type_icon);
            holder.iv_car_type_select = (ImageView) convertView.findViewById(R.id.iv_car_type_select);
            holder.tv_system_price = (TextView) convertView.findViewById(R.id.tv_system_price);
            holder.tv_real_price = (TextView) convertView.findViewById(R.id.tv_real_price);
            holder.tv_coupon_tips = (TextView) convertView.findViewById(R.id.tv_coupon_tips);
            // Replaces the paint's flags with only strike-through; this is done once per inflated
            // row because the flag stays on the recycled view.
            holder.tv_system_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.ll_price_layout = (LinearLayout) convertView.findViewById(R.id.ll_price_layout);
            holder.ll_car_titles_layout = (LinearLayout) convertView.findViewById(R.id.ll_car_titles_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field below is set again on each call, because a recycled view still shows the
        // previous row's values and visibility.
        YGSBookOrderCarTypeListModel item = mlist.get(position);
        holder.tv_car_type_name.setText(item.getCarTypeName());
        holder.tv_seat_number.setText(item.getSeats() + "人座");
        holder.tv_packing_number.setText(item.getBags() + "行李");
        holder.tv_real_price.setText("¥" + item.getDiscountPrice());
        // A coupon price of 0 hides both coupon views; any other value shows the order price
        // struck through and the coupon amount in a coloured span, with the discounted price
        // already shown above.
        if (item.getCouponPrice() == 0) {
            holder.tv_coupon_tips.setVisibility(View.GONE);
            holder.tv_system_price.setVisibility(View.GONE);
        } else {
            holder.tv_coupon_tips.setVisibility(View.VISIBLE);
            holder.tv_system_price.setVisibility(View.VISIBLE);
            holder.tv_system_price.setText("¥" + item.getOrderPrice());
            holder.tv_coupon_tips.setText(Html.fromHtml("劵已抵扣<span style='color:#ff9668'>" + item.getCouponPrice() + "元</span>"));
        }
        // Falls back to the default car icon when the load fails.
        Picasso.with(YGFBaseApplication.getInstance())
                .load(item.getCarTypeIcon())
                .error(R.drawable.icon_car_mrt)
                .into(holder.iv_car_type_icon);

        // For example, with currSelect 2 only row 2 gets the selected icon and full opacity, and
        // all other rows get the unselected icon at 0.6 alpha.
        if (currSelect == position) {
            holder.iv_car_type_select.setImageResource(R.drawable.yga_icon_xz);
            holder.ll_price_layout.setAlpha(1f);
            holder.ll_car_titles_layout.setAlpha(1f);
        } else {
            holder.iv_car_type_select.setImageResource(R.drawable.yga_icon_wxz);
            holder.ll_price_layout.setAlpha(0.6f);
            holder.ll_car_titles_layout.setAlpha(0.6f);
        }

        return convertView;
    }
}
