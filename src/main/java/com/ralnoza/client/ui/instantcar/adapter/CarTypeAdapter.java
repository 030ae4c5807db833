/*
 * Binds estimated-price models to car-type rows, each showing the type name, the real fee, a
 * discount line and a car image loaded through the shared ImageLoader. The constructor keeps the
 * caller's list reference, or leaves it null when none is given, so the adapter reports zero rows.
 * The discount line depends on the login state read at bind time. Row clicks pass the view and its
 * position to the listener from setOnItemClickListener, which has to be set before any row is
 * clicked.
 */
package com.ralnoza.client.ui.instantcar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.order.YGSEstimatePriceModel;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.instantcar.RecyclerViewOnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarTypeAdapter extends RecyclerView.Adapter{

    private Context mContext;
    /**
     * The caller's own list, stored by reference; later changes to it appear only after the owner
     * notifies the adapter.
     */
    private List<YGSEstimatePriceModel> mListData;
    private LayoutInflater layoutInflater;
    private RecyclerViewOnItemClickListener recyclerViewOnItemClickListener;

    public CarTypeAdapter(Context context, List<YGSEstimatePriceModel> listData) {
        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        if (listData != null) {
            mListData = listData;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.car_type_list_item, parent, false);
        CarTypeViewHoler viewHoler = new CarTypeViewHoler(view);
        return viewHoler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CarTypeViewHoler carTypeViewHoler = (CarTypeViewHoler) viewHolder;
        // A null list or null entry leaves the holder untouched, so it keeps the texts and image
        // of the row it last showed.
        if (mListData == null || mListData.get(position) == null) {
            return;
        }
        //是否登录显示的不同
        if (YGUUserInfoStore.getInstance().isLogin()){
            // When logged in, the discount is written only for entries with a non-empty car type;
            // a discount of 5, for example, shows as 5 followed by the 元 suffix.
            if (!TextUtils.isEmpty(mListData.get(position).getCarType())) {
                carTypeViewHoler.tv_derate_fee.setText(mListData.get(position).getDerateFee()+"元");
            }
        }else {
            // Logged-out users see a fixed prompt instead of an amount.
            carTypeViewHoler.tv_derate_fee.setText("登录后查看优惠");
        }

        // The concatenation turns the fee into a String, so it is shown as text.
        carTypeViewHoler.tv_money.setText(mListData.get(position).getRealFee()+"");
        carTypeViewHoler.tv_car_type.setText(mListData.get(position).getCarTypeName());
        ImageLoader.getInstance().displayImage(mListData.get(position).getCarImageUrl(), carTypeViewHoler.iv_cartype_img);
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }


    public class CarTypeViewHoler extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_car_type;
        public TextView tv_money;
        public ImageView iv_cartype_img;
        public TextView tv_derate_fee;

        public CarTypeViewHoler(View itemView) {
            super(itemView);
            tv_car_type = (TextView) itemView.findViewById(R.id.tv_car_type);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            iv_cartype_img = (ImageView) itemView.findViewById(R.id.iv_cartype_img);
            tv_derate_fee = (TextView) itemView.findViewById(R.id.tv_derate_fee);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            recyclerViewOnItemClickListener.onItemClick(v, getPosition());
        }
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener recyclerViewOnItemClickListener) {
        this.recyclerViewOnItemClickListener = recyclerViewOnItemClickListener;
    }
}
