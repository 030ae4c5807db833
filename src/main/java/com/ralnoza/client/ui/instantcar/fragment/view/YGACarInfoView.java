/*
 * Row view showing one car type's estimate: name, image, real fee and an optional discount. It
 * also switches between an enlarged and a normal state with animations. The view fields are looked
 * up in initView, and showCarEstimateInfo, setAlpha and both animation methods dereference them,
 * so initView must run first. The showBigAnimation flag makes each switch start only from the
 * opposite state.
 */
package com.ralnoza.client.ui.instantcar.fragment.view;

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

/**
 * 需要初始化之后调用showCarEstimateInfo展示UI
 */
public class YGACarInfoView extends BaseRowView {
    /**
     * Last model passed to showCarEstimateInfo; a null argument leaves it and the displayed text
     * unchanged.
     */
    YGSEstimatePriceModel mYGSEstimatePriceModel;
    View car_animation_layout;
    ImageView tv_car_type_image;
    TextView tv_car_type_name;
    TextView tv_price;
    View tv_coupon_layout;
    TextView tv_coupon_tips;
    View tv_coupon_message_title;
    /**
     * True while enlarged. Calling showBigAnimation twice runs the animator once, and
     * showSmallAnimation does nothing until the view has been enlarged.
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


    public void showCarEstimateInfo(YGSEstimatePriceModel yGSEstimatePriceModel) {
        if (yGSEstimatePriceModel != null) {
            this.mYGSEstimatePriceModel = yGSEstimatePriceModel;
            tv_car_type_name.setText(yGSEstimatePriceModel.getCarTypeName());
            tv_price.setText(yGSEstimatePriceModel.getRealFee() + "");
            // A non-zero derate fee shows the title and appends 元, so 5 becomes "5元". Zero clears
            // the text.
            if (yGSEstimatePriceModel.getDerateFee() != 0) {
                tv_coupon_message_title.setVisibility(View.VISIBLE);
                tv_coupon_tips.setText(yGSEstimatePriceModel.getDerateFee() + "元");
            } else {
                tv_coupon_tips.setText("");
                // INVISIBLE rather than GONE keeps the title's space, so the row layout does not
                // shift when a discount appears or disappears.
                tv_coupon_message_title.setVisibility(View.INVISIBLE);
            }
            // The car image loads asynchronously from the model's URL through the shared
            // ImageLoader.
            ImageLoader.getInstance().displayImage(yGSEstimatePriceModel.getCarImageUrl(), tv_car_type_image);
        }
    }

    public void showBigAnimation() {
        if (!showBigAnimation) {
            showBigAnimation = true;
            AnimatorManager.startCarInfoViewBigAnimator(car_animation_layout, tv_coupon_layout);
        }
    }

    @Override
    public void setAlpha(float value) {
        // Fades only the two animated children and does not call super, so the row's own alpha
        // stays unchanged.
        car_animation_layout.setAlpha(value);
        tv_coupon_layout.setAlpha(value);
    }

    public void showSmallAnimation() {
        if (showBigAnimation) {
            showBigAnimation = false;
            // Reverses the enlarge on the same two views, which returns the row to its normal
            // state.
            AnimatorManager.startCarInfoViewSmallAnimator(car_animation_layout, tv_coupon_layout);
        }
    }
}
