/*
 * Shows the driver assigned to a taxi order together with a status line, and offers a phone icon
 * for calling that driver. onAttach requires the hosting activity to implement
 * FragmentOnSelectedListener and keeps it in a field. initData reads the order id argument and
 * fetches the driver's details, which fill the avatar, name, plate and status text; a non-empty
 * mobile number makes the phone icon visible. Tapping the icon requests CALL_PHONE under request
 * code 100.
 */
package com.ralnoza.client.ui.taxi.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.model.DriverBean;
import com.ralnoza.client.model.DriverModel;
import com.ralnoza.client.ui.base.BaseFragment;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.ui.instantcar.FragmentOnSelectedListener;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import kr.co.namee.permissiongen.PermissionGen;

public class TaxiCommonFragment extends BaseFragment implements View.OnClickListener{

    private RequestQueue requestQueue;
    private FragmentOnSelectedListener fragmentOnSelectedListener;
    private TextView tv_name,tv_car_number,tv_driver_status;
    private ImageView iv_driver_pic,iv_phone;
    private DisplayImageOptions options;
    public int orderId;
    public String driverMobile;
    private CustomDialog dialog;

    @Override
    protected int setLayout() {
        return R.layout.fragment_taxi_receive_order;
    }

    @Override
    protected void initView() {
        // setListener and the driver callback both depend on these fields, so the lookups must
        // come first.
        iv_driver_pic = (ImageView) view.findViewById(R.id.iv_driver_pic);
        iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_car_number = (TextView)view.findViewById(R.id.tv_car_number);
        tv_driver_status = (TextView) view.findViewById(R.id.tv_driver_status);
    }

    @Override
    protected void initData() {
        // The dialog is created ahead of requestDriverInfo, which shows it as its first step.
        dialog =new CustomDialog(getActivity());
        requestQueue = GlobalVariable.getInstance().getRequestQueue();

        // Bundle.getInt yields 0 when "orderId" is absent, so order 0 would be requested.
        orderId = getArguments().getInt("orderId");
        // The head drawable is used while the avatar loads, for an empty URI and on failure, and a
        // 100 pixel corner radius rounds the image.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.head)
                .showImageForEmptyUri(R.drawable.head)
                .showImageOnFail(R.drawable.head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(100))
                .build();
        requestDriverInfo(orderId);


    }

    @Override
    protected void setListener() {
        iv_phone.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that does not implement the interface makes the cast fail, and the
        // fragment then throws a ClassCastException with its own message.
        try {
            this.fragmentOnSelectedListener = (FragmentOnSelectedListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(
                    "must implement RegisterFragmentOnSelectedListener");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_phone://   打电话
                PermissionGen.with(this)
                        .addRequestCode(100)
                        .permissions(
                                android.Manifest.permission.CALL_PHONE)
                        .request();
                break;

        }
    }

    private void requestDriverInfo(int orderId){
        dialog.show();
        HashMap<String , String> map =new HashMap<>();
        // The int id is sent as text, so 42 becomes "42".
        map.put("orderId",orderId+"");
        JRYGRequestManager.getInstance().requestNetwork(requestQueue,getActivity(), DriverBean.class, "https://app.client.example/v2/taxi/order/getdriverinfo", "/taxi/order/getdriverinfo", map, new ResultListener<DriverBean>() {
            @Override
            public void getData(DriverBean data) {
                // Dismissing first means the dialog closes on every response, including one with a
                // null body.
                dialog.dismiss();
                if (data != null && data.data != null) {
                    DriverModel driverModel = data.data;
                    ImageLoader.getInstance().displayImage(driverModel.headImg, iv_driver_pic, options);
                    tv_name.setText(driverModel.name);
                    tv_car_number.setText(driverModel.carNo);
                    // The status line shows the driver's commentText from the same response.
                    tv_driver_status.setText(driverModel.commentText);
                    driverMobile = driverModel.mobile;
                    // Both null and "" count as empty, so the phone icon is hidden unless a real
                    // number arrived.
                    if (TextUtils.isEmpty(driverMobile)){
                        iv_phone.setVisibility(View.GONE);
                    }else {
                        iv_phone.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void error(VolleyError error) {
                // On failure the views keep their layout contents and driverMobile stays null.
                dialog.dismiss();
            }
        });
    }

    /**
     * fragment 统计时长
     */
    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPause so that the analytics library can pair page
        // start and page end.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
}
