/*
 * Wraps a chat message holding a location element, either received or built from coordinates and a
 * description. showMessage puts a location layout into the message bubble: the description text, a
 * static map image fetched from a URL built from the element's coordinates, and a click handler
 * that opens a location screen. When checkRevoke returns true, showMessage stops before building
 * that layout, and getSummary returns the revoke summary when there is one, instead of the
 * location label.
 */
package com.android.jryghq.im.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jryghq.framework.base.application.YGFAppFrontBackHelper;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.utils.YGFScreenUtil;
import com.android.jryghq.im.R;
import com.android.jryghq.im.adapters.ChatAdapter;
import com.android.jryghq.im.ui.YGIMLocationShowActivity;
import com.squareup.picasso.Picasso;
import com.tencent.imsdk.TIMLocationElem;
import com.tencent.imsdk.TIMMessage;

/**
 * 定位消息展示
 */
public class LocationMessage extends Message {
    public LocationMessage(TIMMessage message){
        this.message = message;
    }

    /**
     * Builds an outgoing message with a single location element, so element 0 is the location that
     * showMessage reads.
     */
    public LocationMessage(double latitude, double longitude, String locationdetail){
        this.message = new TIMMessage();
        TIMLocationElem element = new TIMLocationElem();
        element.setLatitude(latitude);
        element.setLongitude(longitude);
        element.setDesc(locationdetail);
        message.addElement(element);
    }

    @Override
    public void showMessage(final ChatAdapter.ViewHolder holder, Context context) {
        // When checkRevoke returns true, the bubble gets no location layout, listener or status.
        if (checkRevoke(holder)) {
            return;
        }

        //加载位置消息布局并放入消息气泡
        View locationView = LayoutInflater.from(context).inflate(R.layout.ygim_item_location, null);
        TextView ship_address_desc = (TextView) locationView.findViewById(R.id.tv_address_des);
        ImageView mapshot_image = (ImageView) locationView.findViewById(R.id.iv_mapPic);

        // Runs before addView, so the location layout is added to a bubble that clearView has
        // already processed.
        clearView(holder);
        getBubbleView(holder).addView(locationView);

        // Element 0 is cast to TIMLocationElem, so a message whose first element is another type
        // throws ClassCastException here. It is final so the click listener can read it.
        final TIMLocationElem elem = (TIMLocationElem) message.getElement(0);
        getBubbleView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLocation(elem.getLatitude(),elem.getLongitude(),elem.getDesc());
            }
        });

        StringBuffer urlBuffer=new StringBuffer();
        // The 250 by 120 dp sizes go through dip2px and end up in the URL's size parameter as
        // width*height.
        int width = YGFScreenUtil.dip2px(context,250.0f);
        int height = YGFScreenUtil.dip2px(context,120.0f);
        // Longitude comes before latitude in both the location and the markers parameters, and
        // zoom and scale are fixed values.
        StringBuffer url=urlBuffer.append("https://restapi.amap.com/v3/staticmap?").append("key=").append("YOUR_AMAP_KEY").append("&location=").append(elem.getLongitude()+ "," +elem.getLatitude()).append("&zoom=15").append("&size="+width+"*"+height).append("&scale=1").append("&markers=mid,0xFF0000,:" +elem.getLongitude() +","+elem.getLatitude());
        ship_address_desc.setText(elem.getDesc());
        // Loads through the application instance rather than the context passed in.
        Picasso.with(YGFBaseApplication.getInstance()).load(url.toString()).into(mapshot_image);
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) {
            return revokeSummary;
        }
        return YGFBaseApplication.getInstance().getString(R.string.summary_location);
    }

    @Override
    public void save() {

    }

    private void showLocation(double latitude,double longitude,String detail){
        // Opens on whichever activity the front/back helper reports, not on the context given to
        // showMessage.
        YGIMLocationShowActivity.lanuchLocationAct(YGFAppFrontBackHelper.getInstance().getmCurrentAct(),latitude,longitude,detail);
    }
}
