/*
 * A compound view that inflates the driver-and-car layout into itself. It shows the driver's
 * photo, name and score next to the car's image, colour, plate and model. Data arrives two ways:
 * showOrderDetail copies an order model into string fields and then initViewData pushes them all
 * to the views, while each setter writes one value straight to its view. Images load through
 * Universal Image Loader with placeholders for loading, empty and failed URLs, cached in memory
 * and on disk.
 */
package com.ralnoza.client.zeus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.ralnoza.client.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 司机及车辆信息View显示
 *
 */
public class YGADriverView extends LinearLayout implements View.OnClickListener {

    ImageView iv_car_image;
    ImageView iv_head_image;
    TextView tv_car_color_desc;
    TextView tv_car_number;
    TextView tv_car_type_name;
    TextView tv_driver_name;
    TextView tv_driver_star;
    private Button tv_bookcar_auth_tag;  // 认证标签

    /**
     * Cached values filled by showOrderDetail and read by initViewData; the public setters do not
     * update them.
     */
    String car_image_url;
    String driver_head_image_url;
    String car_color;
    String car_number;
    String car_type_name;
    String driver_name;
    String driver_star;

    /**
     * A corner radius of 360 rounds the head photo, and any image up to 720 px on a side comes out
     * as a full circle.
     */
    DisplayImageOptions head_image_options = new DisplayImageOptions.Builder().showStubImage(R.drawable.head).showImageForEmptyUri(R.drawable.head)
            .showImageOnFail(R.drawable.head).cacheInMemory(true)
            .cacheOnDisc(true)
            .displayer(new RoundedBitmapDisplayer(360))
            .build();
    DisplayImageOptions car_image_options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_car_default).showImageForEmptyUri(R.drawable.icon_car_default)
            .showImageOnFail(R.drawable.icon_car_default).cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

    public YGADriverView(Context context) {
        super(context);
        initView(context, null);
    }

    public YGADriverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public YGADriverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The handler is empty, but registering it marks the view clickable, so taps are consumed here
     * instead of reaching parent views.
     */
    @Override
    public void onClick(View v) {

    }

    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true, inflate returns this view itself, so the click listener below is
        // set on this LinearLayout.
        View view = inflater.inflate(R.layout.layout_yga_driver, this, true);
        view.setOnClickListener(this);
        iv_car_image = (ImageView) findViewById(R.id.iv_car_image);
        iv_head_image = (ImageView) findViewById(R.id.iv_head_image);
        tv_car_color_desc = (TextView) findViewById(R.id.tv_car_color_desc);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        tv_car_type_name = (TextView) findViewById(R.id.tv_car_type_name);
        tv_driver_name = (TextView) findViewById(R.id.tv_driver_name);
        tv_driver_star = (TextView) findViewById(R.id.tv_driver_star);
        tv_bookcar_auth_tag = (Button)findViewById(R.id.tv_bookcar_auth_tag);
        this.setClickable(true);
    }

    public void showOrderDetail(YGSOrderDedailModel model) {
        car_image_url = model.getCarImage();
        // Without a driver object only the car image URL changes. The other fields keep values
        // from any earlier call, and initViewData shows them again.
        if (model.getDriver() != null) {
            driver_head_image_url = model.getDriver().getHeadImage();
            car_color = model.getDriver().getCarColor();
            car_number = model.getDriver().getCarNo();
            driver_name = model.getDriver().getName();
            car_type_name = model.getDriver().getCarBrand();
            // The score is turned into text with String.valueOf so it can be set on the TextView.
            driver_star = String.valueOf(model.getDriver().getServiceScore());
        }
        initViewData();
    }

    public void setCar_image_url(String car_image_url) {
        // Loads straight into the view and leaves car_image_url alone, so a later initViewData
        // shows the stored URL again.
        ImageLoader.getInstance().displayImage(car_image_url, iv_car_image, car_image_options);
    }

    public void setDriver_head_image_url(String driver_head_image_url) {
        ImageLoader.getInstance().displayImage(driver_head_image_url, iv_head_image, head_image_options);
    }

    public void setCar_color(String car_color) {
        tv_car_color_desc.setText(car_color);
    }

    public void setCar_number(String car_number) {
        tv_car_number.setText(car_number);
    }

    public void setCar_type_name(String car_type_name) {
        tv_car_type_name.setText(car_type_name);
    }

    public void setDriver_name(String driver_name) {
        tv_driver_name.setText(driver_name);
    }

    public void setDriver_star(String driver_star) {
        tv_driver_star.setText(driver_star);
    }
    
    public void authDriverEnable(boolean isAuthenticated) {
    	// GONE removes the tag's space entirely when the driver is not authenticated.
    	tv_bookcar_auth_tag.setVisibility(isAuthenticated ? View.VISIBLE : View.GONE);
    }

    public void initViewData() {
        // A null URL shows the empty-URI placeholder from the options, and a null string clears
        // its text view.
        ImageLoader.getInstance().displayImage(car_image_url, iv_car_image, car_image_options);
        ImageLoader.getInstance().displayImage(driver_head_image_url, iv_head_image,head_image_options);
        tv_car_color_desc.setText(car_color);
        tv_car_number.setText(car_number);
        tv_car_type_name.setText(car_type_name);
        tv_driver_name.setText(driver_name);
        tv_driver_star.setText(driver_star);
    }

}
