/*
 * Binds a list of city car models to RecyclerView rows that show each car type's name and, once
 * estimated prices are available, its approximate fee. The price map is keyed by the model's
 * carType and is held by reference, and each bind reads it again. Callers can therefore fill it in
 * place and then notify the adapter. Row taps go to the registered listener along with the row
 * position.
 */
package com.ralnoza.client.ui.instantcar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnoza.client.R;
import com.ralnoza.client.model.CityCarModel;

import java.util.List;
import java.util.Map;

public class CarTypeAdapter extends RecyclerView.Adapter {
    private LayoutInflater layoutInflater;
    private Context mContext;
    private List<CityCarModel> mListData;
    private Map<String, AssessAllPrice> mAssessAllPriceMap;
    private RecyclerViewOnItemClickListener recyclerViewOnItemClickListener;
    public CarTypeAdapter(Context mContext, List<CityCarModel> listData,Map<String, AssessAllPrice> assessAllPriceMap) {
        layoutInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mListData = listData;
        this.mAssessAllPriceMap=assessAllPriceMap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = layoutInflater.inflate(R.layout.car_type_list_item, viewGroup, false);
        CarTypeViewHoler mHolder = new CarTypeViewHoler(view);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CarTypeViewHoler mHolder = (CarTypeViewHoler) viewHolder;
        // Prices are shown only when the map holds entries. From then on every listed carType must
        // have an entry, because the looked-up value is dereferenced without a null check.
        if (mAssessAllPriceMap.size()>0){
            // A fee of 35 becomes "约35", and the range 0 to 1 passed with the gray color spans
            // just that one-character prefix.
            String money ="约"+mAssessAllPriceMap.get(mListData.get(position).carType).realFee;
            SpannableString spannableString= SpannableStringUtils.setFontColor(money,0,1,mContext.getResources().getColor(R.color.color_999999));
            mHolder.tv_money.setText(spannableString);
        }
        mHolder.tv_car_type.setText(mListData.get(position).carTypeName);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mListData == null ? 0 : mListData.size();
    }


    public void setOnItemClickListener(RecyclerViewOnItemClickListener recyclerViewOnItemClickListener) {
        this.recyclerViewOnItemClickListener = recyclerViewOnItemClickListener;
    }

    /**
     * Caches the two text views and makes the whole row clickable, forwarding clicks to the
     * adapter's listener.
     */
    public class CarTypeViewHoler extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_car_type;
        public TextView tv_money;


        public CarTypeViewHoler(View itemView) {
            super(itemView);
            tv_car_type = (TextView) itemView.findViewById(R.id.tv_car_type);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is called without a null check, so setOnItemClickListener must run
            // before any row can be tapped; getPosition gives the holder's position in the
            // adapter.
            recyclerViewOnItemClickListener.onItemClick(v, getPosition());
        }
    }
}
