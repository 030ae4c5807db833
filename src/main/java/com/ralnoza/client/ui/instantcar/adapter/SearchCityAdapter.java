/*
 * Shows a flat list of city names, using the same row layout as the city list but without headers.
 * The list comes from the constructor or setListData, which only replaces the reference, so the
 * owner must notify the adapter after swapping it. Row clicks forward the view and position to the
 * listener when one is set and are ignored otherwise.
 */
package com.ralnoza.client.ui.instantcar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.instantcar.RecyclerViewOnItemClickListener;

import java.util.List;

public class SearchCityAdapter extends RecyclerView.Adapter<SearchCityAdapter.SearchViewHolder> {

    private Context mContext;

    private List<YGSCityModel> listData;
    private RecyclerViewOnItemClickListener recyclerViewOnItemClickListener;

    public void setListData(List<YGSCityModel> listData) {
        this.listData = listData;
    }


    public SearchCityAdapter(Context context, List<YGSCityModel> listData) {
        mContext = context;
        this.listData = listData;
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list must be non-null whenever the RecyclerView asks for
        // a count.
        return listData.size();
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lv_city, viewGroup, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder searchViewHolder, int i) {
        // Reads entry i directly and relies on getItemCount having reported the current list's
        // size.
        searchViewHolder.tv_city.setText(listData.get(i).getCityName());
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_city;

        public SearchViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_city = (TextView) itemView.findViewById(R.id.tv_city);


        }

        @Override
        public void onClick(View v) {
            if (recyclerViewOnItemClickListener != null) {
                recyclerViewOnItemClickListener.onItemClick(v, getPosition());
            }
        }
    }




    public void setOnItemClickListener(RecyclerViewOnItemClickListener recyclerViewOnItemClickListener) {
        this.recyclerViewOnItemClickListener = recyclerViewOnItemClickListener;
    }


}
