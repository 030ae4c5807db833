package com.android.jryghq.im.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jryghq.im.R;
import com.android.jryghq.im.model.Message;

import java.util.List;

/**
 * 聊天列表，每条消息由它自己的showMessage填充
 */
public class ChatAdapter extends ArrayAdapter<Message> {

    public ChatAdapter(Context context, List<Message> objects) {
        super(context, R.layout.ygim_item_message, objects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.ygim_item_message, null);
            holder = new ViewHolder();
            holder.leftPanel = convertView.findViewById(R.id.leftPanel);
            holder.rightPanel = convertView.findViewById(R.id.rightPanel);
            holder.leftMessage = convertView.findViewById(R.id.leftMessage);
            holder.rightMessage = convertView.findViewById(R.id.rightMessage);
            holder.sending = convertView.findViewById(R.id.sending);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        getItem(position).showMessage(holder, getContext());
        return convertView;
    }

    public class ViewHolder {
        public LinearLayout leftPanel;
        public LinearLayout rightPanel;
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public TextView sending;
    }
}
