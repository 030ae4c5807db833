/*
 * List adapter that shows candidate addresses with a name, an optional detail line and a check
 * icon on the selected row. The selected position is stored apart from the list. The row count is
 * capped at 20.
 */
package com.ralnoza.client.zeus.searchaddress.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.ralnoza.client.R;

import java.util.ArrayList;
import java.util.List;

public class YGASelectAddressAdapter extends BaseAdapter {
    /**
     * setPois keeps the caller's list itself rather than a copy, and on null it clears the list
     * currently held in place.
     */
    private List<YGSAddress> pois = new ArrayList<>();
    private LayoutInflater mInflater;

    public List<YGSAddress> getPois() {
        return pois;
    }

    /**
     * No notifyDataSetChanged here; the caller must refresh the view after replacing the list.
     */
    public void setPois(List<YGSAddress> pois) {
        if (pois == null) {
            this.pois.clear();
        } else {
            this.pois = pois;
        }
    }

    /**
     * Starts at 0 and is not reset when the list is replaced.
     */
    private int selectIndex = 0;//选中项

    public YGASelectAddressAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    private boolean showSelect = true; //是否显示选中icon

    public YGASelectAddressAdapter(Context context, boolean showSelect) {
        mInflater = LayoutInflater.from(context);
        this.showSelect = showSelect;
    }

    /**
     * The index is stored without a bounds check, and the rows are redrawn so the icon moves.
     */
    public void setSelect(int index) {
        selectIndex = index;
        notifyDataSetChanged();
    }

    public YGSAddress getSelectAddrsss() {
        // An index past the end gives null; for example, index 3 with 2 addresses.
        if (pois != null && selectIndex < pois.size()) {
            return pois.get(selectIndex);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        // With 35 addresses only 20 rows are shown, and with 5 addresses all 5 are shown.
        return pois == null ? 0 : (pois.size() < 20 ? pois.size() : 20);// 最多显示20项
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through getItem or getItemId; use getPois or getSelectAddrsss
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the ViewHolder stored in the tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_select_address, null, true);
            holder.tv_address_name = (TextView) convertView
                    .findViewById(R.id.tv_address_name);
            holder.tv_address_detail_name = (TextView) convertView
                    .findViewById(R.id.tv_address_detail_name);
            holder.iv_select_icon = (ImageView) convertView
                    .findViewById(R.id.iv_select_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon is shown only on the selected row, and never when showSelect is false.
        if (selectIndex == position && showSelect) { //是否显示选中图标
            holder.iv_select_icon.setVisibility(View.VISIBLE);
        } else {
            holder.iv_select_icon.setVisibility(View.GONE);
        }
        YGSAddress info = pois.get(position);
        holder.tv_address_name.setText(info.getName());// detail字段可能为空
        // The detail line is hidden when the description is null or empty, so rows without one do
        // not leave an empty gap.
        if (!TextUtils.isEmpty(info.getAddressDes())) {
            holder.tv_address_detail_name.setVisibility(View.VISIBLE);
            holder.tv_address_detail_name.setText(info.getAddressDes());
        } else {
            holder.tv_address_detail_name.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        public TextView tv_address_name;
        public TextView tv_address_detail_name;
        public ImageView iv_select_icon;
    }

}
