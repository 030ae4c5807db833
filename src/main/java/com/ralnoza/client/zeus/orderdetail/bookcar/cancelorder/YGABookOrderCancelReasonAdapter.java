/*
 * A RecyclerView adapter that lists cancel reasons. Each row shows the reason text and a radio
 * button mirroring the model's isChecked flag, with the divider hidden on the last row. Row taps
 * go to the listener set through setOnItemClickListener, which owns the selection logic by
 * changing the models. The radio button is made non-clickable, so a tap on the row is the only way
 * to select a reason.
 */
package com.ralnoza.client.zeus.orderdetail.bookcar.cancelorder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.order.YGSBookOrderCancelReasonModel;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.instantcar.RecyclerViewOnItemClickListener;

import java.util.List;

/**
 * 取消原因适配器
 */
public class YGABookOrderCancelReasonAdapter extends RecyclerView.Adapter {

    /**
     * The list is kept by reference, so changes the listener makes to the models show up after
     * notifyDataSetChanged.
     */
    private List<YGSBookOrderCancelReasonModel> reasonList;
    private LayoutInflater inflater;
    private Context context;
    private RecyclerViewOnItemClickListener mOnItemClickListener;


    public YGABookOrderCancelReasonAdapter(Context context, List<YGSBookOrderCancelReasonModel> orderList) {
        this.context = context;
        this.reasonList = orderList;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_cancel_reason, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        YGSBookOrderCancelReasonModel reasonModel = reasonList.get(position);
        itemViewHolder.tv_reason.setText(reasonModel.getReason());
        // The radio state comes only from the model, so recycled rows cannot keep a stale check.
        itemViewHolder.radio_btn.setChecked(reasonModel.isChecked);

        // Example: with 4 reasons, position 3 hides its divider and positions 0 to 2 show it.
        if (position == getItemCount() - 1) {
            itemViewHolder.tv_line.setVisibility(View.GONE);
        } else {
            itemViewHolder.tv_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return reasonList == null ? 0 : reasonList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_reason, tv_line;
        private RadioButton radio_btn;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_reason = itemView.findViewById(R.id.tv_reason);
            radio_btn = itemView.findViewById(R.id.radio_btn);
            tv_line = itemView.findViewById(R.id.tv_line);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check, so a listener must be set before any row is
                    // tapped.
                    mOnItemClickListener.onItemClick(v, getPosition());
                }
            });

            // A non-clickable radio button does not take the touch, so the tap reaches the row's
            // click listener.
            radio_btn.setClickable(false);
        }
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
