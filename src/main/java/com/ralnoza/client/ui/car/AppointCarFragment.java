/*
 * Booking screen for an appointed car: the user picks a start point, a destination and a pickup
 * time, and the search button turns these into a RequestCarListBean passed to searchCar. The start
 * is prefilled from a device location fix. Either address can be replaced by a result from
 * AddressChooseActivity, which comes back through onActivityResult under request code 112 or 113.
 * pickupTime, startAddress, endAddress, amapLocation and defaultCity are state written by
 * callbacks and read by getBean, and initData and setListener rely on initView having bound the
 * widgets first.
 */
package com.ralnoza.client.ui.car;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.ui.BaseFragment;
import com.ralnoza.client.ui.common.AddressChooseActivity;
import com.ralnoza.client.ui.common.LocationInfo;
import com.ralnoza.client.ui.common.PickerViewOfCarTimeChoose;
import com.ralnoza.client.util.ToastUtil;

public class AppointCarFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rl_start_address;
    private RelativeLayout rl_end_address;
    private RelativeLayout rl_time;
    private TextView tv_start_address;
    private TextView tv_end_address;
    private TextView tv_time;
    private PickerViewOfCarTimeChoose pickerView;
    private String pickupTime;
    private PoiItem startAddress, endAddress;
    /**
     * City handed to the address chooser; the location fix replaces it, and so does the city of a
     * picked start point.
     */
    private String defaultCity = "北京";
    private AMapLocation amapLocation;
    private TextView tv_search;

    @Override
    protected int setLayout() {
        return R.layout.fragment_appointcar;
    }

    @Override
    protected void initView() {
        rl_start_address = (RelativeLayout) view.findViewById(R.id.rl_starting);
        rl_end_address = (RelativeLayout) view.findViewById(R.id.rl_destination);
        rl_time = (RelativeLayout) view.findViewById(R.id.rl_time);
        tv_start_address = (TextView) view.findViewById(R.id.tv_starting);
        tv_end_address = (TextView) view.findViewById(R.id.tv_destination);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
    }

    @Override
    protected void initData() {
        // The fix arrives through the callback, which keeps it for getBean, switches defaultCity
        // to the located city and shows the located address as the start.
        LocationInfo locationInfo = new LocationInfo(getActivity());
        locationInfo.getLocationInfo();
        locationInfo.setOnLocationSuccess(new LocationInfo.OnLocationSuccess() {
            @Override
            public void onSuccess(AMapLocation aMapLocation) {
                amapLocation = aMapLocation;
                defaultCity = amapLocation.getCity();
                tv_start_address.setText(amapLocation.getAddress());
            }
        });
        // This picker only supplies defaults: the field gets its upload-format time and the label
        // its display-format time, so search works without opening the picker.
        pickerView = new PickerViewOfCarTimeChoose(getActivity(), null, false);
        pickupTime = pickerView.getTimeAfter30MinsToupload();
        tv_time.setText(pickerView.getTimeAfter30MinsToshow());

        Log.d("AppointCarFragment", "getTimeAfter30MinsToupload" + pickerView.getTimeAfter30MinsToupload());
        Log.d("AppointCarFragment", "getTimeAfter30MinsToshow" + pickerView.getTimeAfter30MinsToshow());
    }

    @Override
    protected void setListener() {
        rl_start_address.setOnClickListener(this);
        rl_end_address.setOnClickListener(this);
        rl_time.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        int requestCode = 0;
        // Both address texts are read before the switch, but only the search branch uses them;
        // empty text is taken to mean no address was chosen.
        String startAddres = tv_start_address.getText().toString().trim();
        String endAddres = tv_end_address.getText().toString().trim();
        switch (v.getId()) {
            case R.id.rl_starting:
                // Start and destination differ only in title and request code: 112 marks the start
                // and 113 the destination, and onActivityResult uses the code to pick which field
                // the returned poi fills.
                intent = new Intent(YGAApplication.getInstance(), AddressChooseActivity.class);
                intent.putExtra("city", defaultCity);
                intent.putExtra("Title", R.string.startAddress);
                intent.putExtra("isCitySelected", true);
                requestCode = 112;
                break;
            case R.id.rl_destination:
                intent = new Intent(YGAApplication.getInstance(), AddressChooseActivity.class);
                intent.putExtra("city", defaultCity);
                intent.putExtra("Title", R.string.endAddress);
                intent.putExtra("isCitySelected", true);
                requestCode = 113;
                break;
            case R.id.rl_time:
                // Replaces the field picker; onChoose keeps the upload form for the request and
                // shows the display form.
                pickerView = new PickerViewOfCarTimeChoose(getActivity(), null, false);
                pickerView.setOnChooseTime(new PickerViewOfCarTimeChoose.OnChooseTime() {
                    @Override
                    public void onChoose(String timeToUpload, String timeToShow) {
                        pickupTime = timeToUpload;
                        tv_time.setText(timeToShow);
                    }
                });
                break;
            case R.id.tv_search:
                // This local shadows the pickupTime field: the check reads the label text, while
                // getBean sends the field value.
                String pickupTime = tv_time.getText().toString().trim();
                // Checks run in the order time, start, destination, and only the first gap gets a
                // toast.
                if (TextUtils.isEmpty(pickupTime)) {
                    ToastUtil.show("请选择接您时间");
                } else if (TextUtils.isEmpty(startAddres)) {
                    ToastUtil.show("请选择出发地");
                }
                else if (TextUtils.isEmpty(endAddres)) {
                    ToastUtil.show("请选择目的地");
                }else{
                   searchCar(getBean(),true);
                }
                break;
        }
        if (intent != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not inspected; any non-null data is accepted. A new start also moves
        // defaultCity to its city, so the next destination search opens in that city.
        if (data != null) {
            if (requestCode == 112) {
                startAddress = data.getParcelableExtra("poi");
                tv_start_address.setText(startAddress.toString());
                defaultCity = startAddress.getCityName();
            } else if (requestCode == 113) {
                endAddress = data.getParcelableExtra("poi");
                tv_end_address.setText(endAddress.toString());
            }
        }
    }

    /**
     * The device fix is the start only while no start has been picked; a picked start wins. Detail
     * addresses join the poi text and its snippet, so poi A with snippet B gives A(B). endAddress
     * has to be set already by a destination pick.
     */
    private RequestCarListBean getBean() {
        RequestCarListBean bean = new RequestCarListBean();
        bean.setUserType(15);
        if (amapLocation != null&&startAddress==null) {
            bean.setDuseLocationDetailAddress(amapLocation.getAddress());
            bean.setDuseLocationLongitude(amapLocation.getLongitude());
            bean.setDuseLocationLatitude(amapLocation.getLatitude());
        }else{
            bean.setDuseLocationDetailAddress(startAddress.toString() + "(" + startAddress.getSnippet() + ")");
            bean.setDuseLocationLongitude(startAddress.getLatLonPoint().getLongitude());
            bean.setDuseLocationLatitude(startAddress.getLatLonPoint().getLatitude());
        }
        bean.setAuseLocationDetailAddress(endAddress.toString() + "(" + endAddress.getSnippet() + ")");
        bean.setAuseLocationLongitude(endAddress.getLatLonPoint().getLongitude());
        bean.setAuseLocationLatitude(endAddress.getLatLonPoint().getLatitude());
        bean.setUseTime(pickupTime);
        return bean;
    }
}
