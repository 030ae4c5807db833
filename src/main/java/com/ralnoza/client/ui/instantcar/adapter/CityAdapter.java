/*
 * Shows city names with sticky letter headers. Rows are grouped by the uppercased first character
 * of each city's pinyin field. getHeaderId returns that character as a number,
 * onBindHeaderViewHolder prints it, and getPositionForSection finds the first row with a given
 * letter. Position 0 is kept out of the letter groups. The list must be non-null, and each pinyin
 * field non-empty, for these methods to work.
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
import com.ralnoza.client.view.indexrecyclerview.adapter.expandRecyclerviewadapter.StickyRecyclerHeadersAdapter;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>   {

    private List<YGSCityModel> listData;
    private RecyclerViewOnItemClickListener recyclerViewOnItemClickListener;

    private Context mContext;

    /**
     * Only swaps the reference; the view refreshes after a notify call on the adapter.
     */
    public void setListData(List<YGSCityModel> listData) {
        this.listData = listData;
    }


    public CityAdapter(Context context,  List<YGSCityModel> listData) {
        this.listData = listData;
        mContext = context;

    }

    public class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
        public TextView tv_city;


        public CityViewHolder(View itemView) {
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

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflator = LayoutInflater.from(parent.getContext());
        CityViewHolder viewHolder = new CityViewHolder(layoutInflator.inflate(R.layout.item_lv_city, parent, false));


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CityViewHolder holde, int position) {
        holde.tv_city.setText(listData.get(position).getCityName());

    }

    @Override
    public long getHeaderId(int position) {
        // A pinyin value starting with "b" uppercases to 'B' and gives id 66, so all B cities
        // share one header; position 0 and any position past the end give -1.
        long id = -1;
        if (position == 0) {
            id = -1;
        } else if (position < listData.size()) {
            String sec = listData.get(position).getPinyinFirst().toUpperCase();

            id = sec.charAt(0);
        }
        return id;
    }

    @Override
    public CityViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The header reuses the row holder class with a header layout, so it also gets the
        // holder's click handling.
        CityViewHolder viewHolder = new CityViewHolder(layoutInflater.inflate(R.layout.indexrecyclerview_contact_header, parent, false)) {
        };
        return viewHolder;
    }

    /**
     * Casts the header's root view to TextView, so the header layout's root must be one; it shows
     * the same letter that getHeaderId encodes.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView)holder.itemView).setText(String.valueOf(listData.get(position).getPinyinFirst().toUpperCase().charAt(0)));


    }

    /**
     * Scans from index 1, matching getHeaderId's exclusion of position 0, and returns -1 when no
     * city matches; for 'S' with rows 1 to 3 starting A, S, S it returns 2.
     */
    public int getPositionForSection(char section) {
        for (int i = 1; i < getItemCount(); i++) {
            String sortStr = listData.get(i).getPinyinFirst().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }




    @Override
    public int getItemCount() {

        // There is no null check here, so a null list throws.
        return listData.size();
    }




    public void setOnItemClickListener(RecyclerViewOnItemClickListener recyclerViewOnItemClickListener) {
        this.recyclerViewOnItemClickListener = recyclerViewOnItemClickListener;
    }

}
