/*
 * Lists time-based price entries, one row each, showing the entry's time section and its price. A
 * null list yields zero rows, so onBindViewHolder is never reached with a null list.
 */
package com.ralnoza.client.ui.instantcar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnoza.client.R;
import com.ralnoza.client.model.CityCarModel;

import java.util.List;

public class TimeFeeAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<CityCarModel.TimePriceDetial> listData;
    private LayoutInflater layoutInflater;

    public TimeFeeAdapter(Context context, List<CityCarModel.TimePriceDetial> listData) {
        this.context = context;
        this.listData = listData;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * This private holder is built only by onCreateViewHolder, so the cast in onBindViewHolder
     * always succeeds.
     */
    private class TimeFeeViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time_detaile;
        private TextView tv_money_detail;

        public TimeFeeViewHolder(View itemView) {
            super(itemView);
            tv_time_detaile = (TextView) itemView.findViewById(R.id.tv_time_detaile);
            tv_money_detail = (TextView) itemView.findViewById(R.id.tv_money_detail);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_time__fee, parent,false);
        RecyclerView.ViewHolder viewHolder = new TimeFeeViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimeFeeViewHolder viewHolder = (TimeFeeViewHolder) holder;
        CityCarModel.TimePriceDetial detial = listData.get(position);
        viewHolder.tv_time_detaile.setText(detial.timeSection);
        // A price of 0.5, for example, shows as 0.5 followed by the 元/分 suffix.
        viewHolder.tv_money_detail.setText(detial.price+"元/分");
    }

    @Override
    public int getItemCount() {
        return listData == null ? 0:listData.size();
    }
}
