/*
 * Shows coupons in the coupon_selected_item layout with the same text fields as
 * CouponListAllAdapter, plus a selected look. A model whose isSelected is 1 gets the check image
 * and the selected background, and all others get the plain background. The adapter never changes
 * isSelected itself. It reports row clicks and their positions to the listener set through
 * setOnItemClickListener. The caller is expected to update the models and notify the adapter so
 * rows are re-bound.
 */
package com.ralnoza.client.ui.mine.coupon;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnoza.client.R;
import com.ralnoza.client.ui.instantcar.RecyclerViewOnItemClickListener;
import com.ralnoza.client.ui.instantcar.bean.CouponListModel;

import java.util.List;

class CouponListSelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CouponListModel> listData;
    private LayoutInflater layoutInflater;

    /**
     * Every row click calls this without a check, so it has to be set before rows can be tapped.
     */
    private RecyclerViewOnItemClickListener recyclerViewOnItemClickListener;
    /**
     * Kept so onBindViewHolder can load the two background drawables.
     */
    private Context mContext;

    /**
     * 1. 得到ViewHolder
     */
    @Override
    public CouponListAllViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.coupon_selected_item, parent, false);

        return new CouponListAllViewHolder(view);
    }

    /**
     * The list is held by reference, like in CouponListAllAdapter, so the caller's later edits
     * show after a notify.
     */
    public CouponListSelectedAdapter(Context context, List<CouponListModel> listData, String couponNo) {
        layoutInflater = LayoutInflater.from(context);
        this.listData = listData;
        mContext = context;
    }

    /**
     * 2. 绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CouponListAllViewHolder couponListAllViewHolder = (CouponListAllViewHolder) holder;
        CouponListModel couponListAll = listData.get(position);
        couponListAllViewHolder.tv_title.setText(couponListAll.title);
        couponListAllViewHolder.tv_effective_Time.setText(couponListAll.effectiveTime);
        couponListAllViewHolder.tv_note.setText(couponListAll.note);

        String money = couponListAll.money;
        // A null or empty amount clears the text, so a recycled row never keeps the previous
        // coupon's amount.
        if (TextUtils.isEmpty(money)) {
            couponListAllViewHolder.tv_money.setText("");
        } else {
            couponListAllViewHolder.tv_money.setText(money);
        }
        couponListAllViewHolder.tv_condition.setText(couponListAll.condition);

        // Only the value 1 counts as selected. Both branches set the image visibility and the
        // background because holders are reused, and a recycled row would otherwise keep the
        // previous row's look.
        if (couponListAll.isSelected == 1) {
            couponListAllViewHolder.iv_select.setVisibility(View.VISIBLE);
            couponListAllViewHolder.itemView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.yhq_xz));
        } else {
            couponListAllViewHolder.iv_select.setVisibility(View.GONE);
            couponListAllViewHolder.itemView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.yhq));
        }

        // A new listener is attached on every bind, replacing the one from the row's earlier use,
        // and reports the position this row was bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerViewOnItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener recyclerViewOnItemClickListener) {
        this.recyclerViewOnItemClickListener = recyclerViewOnItemClickListener;
    }

    /**
     * Also stores the root view in its own itemView field, which hides the inherited
     * RecyclerView.ViewHolder.itemView. Both fields point to the same view passed to the
     * constructor.
     */
    public class CouponListAllViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;
        public TextView tv_effective_Time;
        public TextView tv_note;
        public TextView tv_money;
        public TextView tv_condition;
        public ImageView iv_select;
        public View itemView;

        public CouponListAllViewHolder(View view) {
            super(view);
            itemView = view;
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_effective_Time = (TextView) view.findViewById(R.id.tv_effective_Time);
            tv_note = (TextView) view.findViewById(R.id.tv_note);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_condition = (TextView) view.findViewById(R.id.tv_condition);
            iv_select = (ImageView) view.findViewById(R.id.iv_select);
        }
    }
}
