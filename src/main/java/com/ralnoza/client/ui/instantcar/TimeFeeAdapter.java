/*
 * RecyclerView adapter that lists time-section prices, one row per entry. The constructor keeps
 * the caller's list and builds an inflater from the context. onCreateViewHolder inflates the row
 * layout and looks up its two TextViews once, storing them in a holder. onBindViewHolder then
 * fills those views with the section text and the price followed by "元/分".
 */
package com.ralnoza.client.ui.instantcar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnoza.client.R;
import com.ralnoza.client.model.CityCarModel;

import java.util.List;

public class TimeFeeAdapter extends RecyclerView.Adapter {

	private List<CityCarModel.TimePriceDetial> listData;
	private LayoutInflater layoutInflater;
	private Context context;

	public TimeFeeAdapter (Context context,List<CityCarModel.TimePriceDetial> timePriceDetial){
		this.context = context;
		this.listData = timePriceDetial;
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = layoutInflater.inflate(R.layout.item_time__fee, parent, false);
		TimeFeeViewHolder mHolder = new TimeFeeViewHolder(view);
		return mHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		TimeFeeViewHolder mHolder = (TimeFeeViewHolder) holder;
		CityCarModel.TimePriceDetial timeFeeDetial = listData.get(position);
		
		mHolder.tv_time_detaile.setText(timeFeeDetial.timeSection);
		// The price is joined to the unit by string concatenation, so a price of 0.5 shows as
		// "0.5元/分".
		mHolder.tv_money_detail.setText(timeFeeDetial.price+"元/分");
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows, so onBindViewHolder is never reached and listData.get
		// cannot be called on null.
		return listData == null?0: listData.size();
	}
	private class TimeFeeViewHolder  extends RecyclerView.ViewHolder{
		private TextView tv_time_detaile;
		private TextView tv_money_detail;
		public  TimeFeeViewHolder(View view){
			super(view);
			tv_time_detaile=(TextView)view.findViewById(R.id.tv_time_detaile);
			tv_money_detail=(TextView)view.findViewById(R.id.tv_money_detail);
		}
	}

}
