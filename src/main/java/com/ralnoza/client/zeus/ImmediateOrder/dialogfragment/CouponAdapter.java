/*
 * RecyclerView adapter that lists coupons, highlights the selected one and reports taps to a
 * listener. It keeps a reference to the caller's list, not a copy, and reads selection from each
 * CouponBean's isSelect flag, so the owner changes the flags and then calls a notify method to
 * redraw.
 */
package com.ralnoza.client.zeus.ImmediateOrder.dialogfragment;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.user.YGSCouponListResult;
import com.android.jryghq.framework.ui.shadowlayout.YGFShadowLayout;
import com.ralnoza.client.R;

import java.util.List;

/**
 * 选择优惠券适配器
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder>{

    Context mContext;
    /**
     * The caller's own list; getItemCount reads its size directly, so it must not be null.
     */
    List<YGSCouponListResult.CouponBean> couponBeanList;
    /**
     * Raw type; onItemClick receives the tapped CouponBean as its data argument.
     */
    OnItemClickListener clickListener;

    public CouponAdapter(Context context,List<YGSCouponListResult.CouponBean> couponBeanList,OnItemClickListener clickListener) {
        this.mContext = context;
        this.couponBeanList = couponBeanList;
        this.clickListener = clickListener;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_coupon, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder,final int position) {
        // A null entry returns early, so a recycled holder keeps whatever it last showed.
        final YGSCouponListResult.CouponBean couponBean = couponBeanList.get(position);
        if (couponBean == null){
            return;
        }

        holder.shadow_layout.setShadowColor(Color.parseColor("#29000000"));
        holder.tv_name.setText(couponBean.getCoupon_title());//优惠券名称
        holder.tv_discount.setText(couponBean.getDeduction_money_desc());//优惠亮点

        // Both branches set colour and visibility because holders are reused; setting only the
        // selected case would leave a highlight on rows bound later.
        if (couponBean.isSelect()){
            holder.tv_discount.setTextColor(Color.parseColor("#ffff560b"));
            holder.iv_select.setVisibility(View.VISIBLE);
        }else {
            holder.tv_discount.setTextColor(Color.parseColor("#ff646466"));
            holder.iv_select.setVisibility(View.GONE);
        }

        // Set again on every bind so the click reports this bind's bean and position.
        holder.rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    clickListener.onItemClick(holder.rl_root,couponBean,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return couponBeanList.size();
    }


    /**
     * Looks up each row's views once at inflation so binding does no further findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_discount;
        RelativeLayout rl_root;
        YGFShadowLayout shadow_layout;
        ImageView iv_select;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_discount = (TextView) itemView.findViewById(R.id.tv_discount);
            rl_root = itemView.findViewById(R.id.rl_root);
            shadow_layout = itemView.findViewById(R.id.shadow_layout);
            iv_select = itemView.findViewById(R.id.iv_select);
        }
    }

    /**
     * Generic so the owner picks the data type; this adapter passes a CouponBean.
     */
    public interface OnItemClickListener<T>{
        void onItemClick(View view, T data,int position);
    }
}
