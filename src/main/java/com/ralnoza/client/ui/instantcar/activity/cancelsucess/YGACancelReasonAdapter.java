/*
 * Binds a list of cancel reasons to rows showing the reason text, a radio button mirroring each
 * model's isChecked flag, and a divider. Rows do not change the selection themselves: a tap is
 * forwarded with its position to the listener set through setOnItemClickListener, which updates
 * the models and asks for a rebind. The list is held by reference, so changes the owner makes to
 * it appear after notifyDataSetChanged.
 */
package com.ralnoza.client.ui.instantcar.activity.cancelsucess;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.order.YGSCancelOrderReasonModel;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.instantcar.RecyclerViewOnItemClickListener;

import java.util.List;

public class YGACancelReasonAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * The owner's list itself, not a copy; the adapter only reads it.
     */
    private List<YGSCancelOrderReasonModel> reasonList;
    /**
     * Each row's click calls this listener, so it has to be set before rows can be tapped.
     */
    private RecyclerViewOnItemClickListener onItemClickListener;

    public YGACancelReasonAdapter(Context context, List<YGSCancelOrderReasonModel> reasonList) {
        this.context = context;
        this.reasonList = reasonList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_cancel_reason, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder holderTemp = (ItemViewHolder) holder;
        YGSCancelOrderReasonModel yGSCancelOrderReasonModel = reasonList.get(position);
        holderTemp.tv_reason.setText(yGSCancelOrderReasonModel.reason);
        holderTemp.radio_btn.setChecked(yGSCancelOrderReasonModel.isChecked);
        // Only the last row hides its divider; with four reasons, position 3 is GONE and positions
        // 0 to 2 are VISIBLE. The VISIBLE branch is needed because holders are recycled between
        // positions.
        if (position == getItemCount() - 1) {
            holderTemp.tv_line.setVisibility(View.GONE);
        } else {
            holderTemp.tv_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return reasonList == null ? 0 : reasonList.size();
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_reason, tv_line;
        private RadioButton radio_btn;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);
            radio_btn = (RadioButton) itemView.findViewById(R.id.radio_btn);
            tv_line = (TextView) itemView.findViewById(R.id.tv_line);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getPosition gives the holder's position at the moment of the click, not the
                    // one it was bound with.
                    onItemClickListener.onItemClick(view, getPosition());
                }
            });
            // The radio button cannot toggle itself, so its checked state comes only from the
            // model in onBindViewHolder.
            radio_btn.setClickable(false);
        }

    }
}
