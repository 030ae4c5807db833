package com.ralnoza.client.view.indexselecter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.config.YGSAirport;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.entity.config.YGSTrainStation;
import com.ralnoza.client.R;
import com.ralnoza.client.view.indexselecter.utils.PinyinComparator;

import java.util.List;

/**
 * The sorted list of the index selecter: each row shows its name, and the first row of a letter
 * shows the letter above it.
 */
public class SortAdapter<E> extends BaseAdapter {
    private final Context context;
    private List<E> list;

    public SortAdapter(Context context, List<E> list) {
        this.context = context;
        this.list = list;
    }

    public void updateListView(List<E> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public E getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The first position listed under the letter, or -1 when none is. */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            if (PinyinComparator.sortLetters(list.get(i)).charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_sort, parent, false);
        }
        TextView letter = (TextView) convertView.findViewById(R.id.tv_sort_letter);
        TextView name = (TextView) convertView.findViewById(R.id.tv_sort_name);
        String letters = PinyinComparator.sortLetters(list.get(position));
        boolean first = getPositionForSection(letters.charAt(0)) == position;
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        letter.setText(letters);
        name.setText(name(list.get(position)));
        return convertView;
    }

    private static String name(Object item) {
        if (item instanceof YGSCityModel) {
            return ((YGSCityModel) item).getCityName();
        } else if (item instanceof YGSAirport) {
            return ((YGSAirport) item).getCityName() + "  " + ((YGSAirport) item).getAirPortName();
        } else if (item instanceof YGSTrainStation) {
            return ((YGSTrainStation) item).getCityName() + "  " + ((YGSTrainStation) item).getTrainStationName();
        }
        return String.valueOf(item);
    }
}
