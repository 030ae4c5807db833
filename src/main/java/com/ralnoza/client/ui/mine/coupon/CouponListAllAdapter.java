/*
 * Binds each coupon model in a caller-owned list into a row of the coupon_item layout, filling
 * title, validity time, note, amount and condition text. The adapter keeps the caller's list
 * object as is, with no copy. Whoever changes that list must notify the adapter, or the adapter
 * wrapping it.
 */
package com.ralnoza.client.ui.mine.coupon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnoza.client.R;
import com.ralnoza.client.ui.instantcar.bean.CouponListModel;

import java.util.List;

class CouponListAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Same object the caller passed in, so getItemCount and binding always reflect the caller's
     * current contents.
     */
    private List<CouponListModel> listData;
    private LayoutInflater layoutInflater;

    public CouponListAllAdapter(Context context, List<CouponListModel> listData) {
        layoutInflater = LayoutInflater.from(context);
        this.listData = listData;
    }

    /**
     * 1. 得到ViewHolder
     */
    @Override
    public CouponListAllViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.coupon_item, parent, false);

        return new CouponListAllViewHolder(view);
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
        // A null or empty amount is written as an empty string, which clears any text left from a
        // recycled row.
        if (TextUtils.isEmpty(money)) {
            couponListAllViewHolder.tv_money.setText("");
        } else {
            couponListAllViewHolder.tv_money.setText(money);
        }

        couponListAllViewHolder.tv_condition.setText(couponListAll.condition);
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Finds the five text views once per inflated row, so binding only sets text and does not
     * search the view tree.
     */
    public class CouponListAllViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;
        public TextView tv_effective_Time;
        public TextView tv_note;
        public TextView tv_money;
        public TextView tv_condition;

        public CouponListAllViewHolder(View view) {
            super(view);

            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_effective_Time = (TextView) view.findViewById(R.id.tv_effective_Time);
            tv_note = (TextView) view.findViewById(R.id.tv_note);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_condition = (TextView) view.findViewById(R.id.tv_condition);
        }
    }
}
