/*
 * A row view that shows one car type's estimated price with its name, image and any discount, and
 * can switch between an enlarged and a normal look. showBigAnimation and showSmallAnimation share
 * the showBigAnimation flag, so each animation runs only when the state actually changes. Both
 * hand the card layout and the coupon layout to AnimatorManager. setAlpha is redirected to those
 * two children instead of the row itself.
 */
package com.ralnoza.client.zeus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.order.YGSEstimatePriceModel;
import com.ralnoza.client.R;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.rowview.BaseRowView;
import com.ralnoza.client.zeus.util.AnimatorManager;
import com.nostra13.universalimageloader.core.ImageLoader;

public class YGACarInfoView extends BaseRowView {


    TextView tv_car_type_name;
    TextView tv_price;
    ImageView tv_car_type_image;
    TextView tv_coupon_tips;
    View tv_coupon_message_title;
    /**
     * Holds the last model passed to showCarEstimateInfo and stays null until then.
     */
    YGSEstimatePriceModel mYGSEstimatePriceModel;

    View car_animation_layout;
    View tv_coupon_layout;

    /**
     * True while the card is enlarged; it starts false, matching the unscaled layout.
     */
    boolean showBigAnimation = false;


    public YGSEstimatePriceModel getmYGSEstimatePriceModel() {
        return mYGSEstimatePriceModel;
    }

    public YGACarInfoView(Context context) {
        super(context);
    }

    public YGACarInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YGACarInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isShowBigAnimation() {
        return showBigAnimation;
    }

    @Override
    public int contentView() {
        return R.layout.layout_car_info;
    }

    @Override
    public void initView(Context context, AttributeSet attrs) {
        car_animation_layout = findViewById(R.id.car_animation_layout);
        tv_coupon_layout = findViewById(R.id.tv_coupon_layout);
        tv_car_type_name = (TextView) findViewById(R.id.tv_car_type_name);
        tv_car_type_image = (ImageView) findViewById(R.id.tv_car_type_image);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_coupon_tips = (TextView) findViewById(R.id.tv_coupon_tips);
        tv_coupon_message_title = findViewById(R.id.tv_coupon_message_title);
    }

    public void showCarEstimateInfo(YGSEstimatePriceModel mYGSEstimatePriceModel) {
        if (mYGSEstimatePriceModel == null) {
            // A null model is ignored, so the previous data stays on screen.
            return;
        }
        this.mYGSEstimatePriceModel = mYGSEstimatePriceModel;

        tv_car_type_name.setText(mYGSEstimatePriceModel.getCarTypeName());
        // Appending an empty string turns the fee into text; unlike the discount, no currency
        // suffix is added.
        tv_price.setText(mYGSEstimatePriceModel.getRealFee() + "");
        // For example, a derate fee of 5 shows the title and the text 5元. A zero fee clears the
        // text and hides the title with INVISIBLE, which keeps its space.
        if (mYGSEstimatePriceModel.getDerateFee() != 0) {
            tv_coupon_message_title.setVisibility(VISIBLE);
            tv_coupon_tips.setText(mYGSEstimatePriceModel.getDerateFee() + "元");
        } else {
            tv_coupon_tips.setText("");
            tv_coupon_message_title.setVisibility(INVISIBLE);
        }
        ImageLoader.getInstance().displayImage(mYGSEstimatePriceModel.getCarImageUrl(), tv_car_type_image);
    }

    public void showBigAnimation() {
        // Repeated calls while already enlarged are ignored, so the animator does not restart from
        // the current scale.
        if (!showBigAnimation) {
            showBigAnimation = true;
            AnimatorManager.startCarInfoViewBigAnimator(car_animation_layout, tv_coupon_layout);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        // The row's own alpha is never changed; only the two inner layouts fade, the same ones the
        // animators fade.
        car_animation_layout.setAlpha(alpha);
        tv_coupon_layout.setAlpha(alpha);
    }

    public void showSmallAnimation() {
        // Runs only after an enlargement, so a row that was never enlarged is not faded to 0.5.
        if (showBigAnimation) {
            showBigAnimation = false;
            AnimatorManager.startCarInfoViewSmallAnimator(car_animation_layout, tv_coupon_layout);
        }
    }
}
