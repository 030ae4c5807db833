/*
 * Shows a list of reply strings, one per row, each row inflated from the layout passed to the
 * constructor with its string in tv_item_text. A ViewHolder kept as the row's tag lets a recycled
 * row skip findViewById.
 */
package com.android.jryghq.im.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.jryghq.im.R;

import java.util.List;

public class QuickResponseItemAdapter extends ArrayAdapter<String> {
    private int resourceId;
    private ViewHolder viewHolder;
    private View view;

    public QuickResponseItemAdapter(@NonNull Context context, int resource, @NonNull List<String> objects) {
        super(context, resource, objects);
        // Kept because getView inflates rows itself instead of using the superclass's default row
        // view.
        resourceId=resource;
    }


    @Nullable
    @Override
    public String getItem(int position) {

        return super.getItem(position);
    }

    @NonNull
    @Override
    public View getView(int position,  @Nullable View convertView,  @NonNull ViewGroup parent) {
        // A non-null convertView was built by the else branch, so its tag is a ViewHolder.
        if(convertView!=null){
            viewHolder=(ViewHolder) convertView.getTag();
        }
        else{

            convertView= LayoutInflater.from(getContext()).inflate(resourceId,null);
            viewHolder=new ViewHolder();
            viewHolder.itemText=convertView.findViewById(R.id.tv_item_text);
            convertView.setTag(viewHolder);
        }
        // getItem(position) is the string at that index of the list passed to the constructor.
        viewHolder.itemText.setText(getItem(position));
        return convertView;
    }

    public class ViewHolder{
        TextView itemText;
    }
}
