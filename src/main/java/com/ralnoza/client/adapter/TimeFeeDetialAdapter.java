/*
 * Shows a list of time-fee entries in a RecyclerView, one row per entry, built from a single row
 * layout. Each row shows the entry's time section followed by its length in minutes in
 * parentheses, and the fee in a second text view, each with a fixed suffix appended. The holder
 * looks up its two text views once, and binding reuses them.
 */
package com.ralnoza.client.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnoza.client.R;
import com.ralnoza.client.model.AssessPriceModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class TimeFeeDetialAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<AssessPriceModel.TimeFeeDetial> listData;
    private LayoutInflater layoutInflater;

    public TimeFeeDetialAdapter(Context context, List<AssessPriceModel.TimeFeeDetial> timeFeeDetial) {
        this.context = context;
        this.listData = timeFeeDetial;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_time_detail_fee, parent, false);
        TimeFeeViewHolder mTimeFeeViewHolder = new TimeFeeViewHolder(view);
        return mTimeFeeViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimeFeeViewHolder mHolder = (TimeFeeViewHolder) holder;
        AssessPriceModel.TimeFeeDetial timeFeeDetial = listData.get(position);
        // timeLength is divided by 60.0 to get minutes, so a value of 150 becomes 2.5 before
        // rounding.
        double timeMinute = timeFeeDetial.timeLength / 60.0;
        mHolder.tv_time_detaile.setText(timeFeeDetial.timeSection + "(" + getFormatTime(timeMinute) + "分钟)");
        mHolder.tv_money_detail.setText(timeFeeDetial.fee + "元");
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list, so the adapter can be built before any data
        // exists.
        return listData == null ? 0 : listData.size();
    }

    /**
     * Rounds to at most two decimals by formatting with "#.##" and parsing the text back. For
     * example, 2.3333 becomes "2.33" and then 2.33, and 1.0 becomes "1" and then 1.0, which prints
     * as "1.0". Locale.US keeps the decimal separator a dot, which parseDouble requires.
     */
    private double getFormatTime(double totalTimeMinate) {
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        double timeMinate = Double.parseDouble(df.format(totalTimeMinate));
        return timeMinate;
    }

    /**
     * Holds the row's two text views so that binding does not repeat findViewById.
     */
    private class TimeFeeViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time_detaile;
        private TextView tv_money_detail;

        public TimeFeeViewHolder(View view) {
            super(view);
            tv_time_detaile = (TextView) view.findViewById(R.id.tv_time_detaile);
            tv_money_detail = (TextView) view.findViewById(R.id.tv_money_detail);
        }
    }
}
