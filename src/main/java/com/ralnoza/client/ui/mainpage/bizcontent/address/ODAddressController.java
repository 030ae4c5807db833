/*
 * Binds the origin and destination text views of the booking panel and keeps the matching Address
 * objects. Tapping either label opens an address picker with startActivityForResult. The picked
 * addresses come back to the AddressCallBack methods, which store them and restyle the labels.
 * currentCity and isAsap are shared state, updated by onCityChange and onTabChange and read only
 * when a label is tapped, so each picker gets the latest values. The origin flow runs as
 * onLoadStartAddress first, then either onSucessStartAddress or onFailStartAddress.
 */
package com.ralnoza.client.ui.mainpage.bizcontent.address;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.model.City;
import com.ralnoza.client.ui.instantcar.EndAddressChooseActivity;
import com.ralnoza.client.ui.instantcar.activity.StartAddressChooseActivity;
import com.ralnoza.client.ui.mainpage.bizcontent.contract.TabChangeListener;

public class ODAddressController implements AddressCallBack, TabChangeListener {

    private Activity mActivity;
    private TextView originAddressTv;
    private TextView destinationAddressTv;
    /**
     * Holds null until a start address succeeds, and goes back to null after a failure.
     */
    private Address originAddress;
    private Address destinationAddress;
    private boolean isAsap;
    private City currentCity;
    /**
     * defCity must be non-null, because both click handlers call getName on currentCity. rootView
     * must contain both address text views.
     */
    public ODAddressController(Activity activity, View rootView, City defCity,boolean isAsap) {
        mActivity=activity;
        this.isAsap=isAsap;
        currentCity=defCity;
        initView(rootView);
        initAction();
    }
    private void initView(View rootView){
        originAddressTv=rootView.findViewById(R.id.origin_address_tv);
        destinationAddressTv=rootView.findViewById(R.id.destination_address_tv);
    }
    private void initAction(){
        originAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(YGAApplication.getInstance(), StartAddressChooseActivity.class);
                // The origin picker receives the city name, the city id and the isAspa flag, all
                // read at tap time.
                intent.putExtra("city", currentCity.getName());
                intent.putExtra("cityId", currentCity.getId());
                intent.putExtra("isAspa", isAsap);
                // The result comes back to the hosting activity's onActivityResult under this
                // code, and 113 for the destination. Nothing in this class handles it.
                int requestCode = 112;
                mActivity.startActivityForResult(intent, requestCode);
            }
        });
        destinationAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(YGAApplication.getInstance(), EndAddressChooseActivity.class);
                // Unlike the origin picker, the destination picker is given no city id.
                intent.putExtra("city", currentCity.getName());
                intent.putExtra("isAspa", isAsap);
                int requestCode = 113;
                mActivity.startActivityForResult(intent, requestCode);
            }
        });
    }

    @Override public void onLoadStartAddress() {
        originAddressTv.setTextColor(Color.parseColor("#cccccc"));
        originAddressTv.setText(YGAApplication.getInstance().getResources().getString(R.string.loading_origin_address_text));
    }

    @Override public void onSucessStartAddress(Address address) {
        originAddress = address;
        // A null address clears the stored origin but leaves the label as it was, for example
        // still showing the loading text.
        if (originAddress != null) {
            originAddressTv.setTextColor(Color.parseColor("#333333"));
            originAddressTv.setText(originAddress.getName());
        }
    }

    @Override public void onFailStartAddress() {
        // Failure drops any earlier origin and puts the prompt string back in the placeholder
        // colour used while loading.
        originAddress=null;
        originAddressTv.setTextColor(Color.parseColor("#cccccc"));
        originAddressTv.setText(YGAApplication.getInstance().getResources().getString(R.string.where_on_car));
    }

    @Override public void onEndAddress(Address address) {
        destinationAddress=address;
        // As with the origin, a null address clears the stored value without touching the label.
        if (destinationAddress!=null) {
            destinationAddressTv.setTextColor(Color.parseColor("#333333"));
            destinationAddressTv.setText(destinationAddress.getName());
        }
    }

    @Override public void onCityChange(City city) {
        this.currentCity=city;
    }

    /**
     * Despite the name, this resets the destination, not the origin: it clears the stored value
     * and empties the label.
     */
    public void clearStartAddress(){
        destinationAddress=null;
        destinationAddressTv.setText("");
        destinationAddressTv.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Only the flag changes here. It affects the next picker launch, not the current labels.
     */
    @Override public void onTabChange(boolean isAsap) {
        this.isAsap=isAsap;
    }
}
