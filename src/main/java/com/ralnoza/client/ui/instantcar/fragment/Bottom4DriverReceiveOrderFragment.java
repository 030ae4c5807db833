/*
 * Shows the driver assigned to an order and lets the rider phone them. initData reads the order id
 * from the fragment arguments and requests the driver's details. The response fills the avatar,
 * name, plate, car and comment views and keeps the driver's mobile in a field. Tapping the phone
 * icon asks for CALL_PHONE through PermissionGen under request code 101. The system result is
 * forwarded back so the matching annotated method runs, and the success path dials the stored
 * number.
 */
package com.ralnoza.client.ui.instantcar.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.app.Constants;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.DriverBean;
import com.ralnoza.client.model.DriverModel;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.ui.base.BaseFragment;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.ui.instantcar.FragmentOnSelectedListener;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.util.CommonLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class Bottom4DriverReceiveOrderFragment extends BaseFragment implements View.OnClickListener {
    private FragmentOnSelectedListener fragmentOnSelectedListener;
    private RequestQueue requestQueue;
    private ImageView iv_driver_pic;
    private TextView tv_name;
    private ImageView iv_phone_pic;
    private DisplayImageOptions options;
    private CustomDialog dialog;
    private TextView tv_car_number;
    private TextView tv_car_type;
    private TextView tv_driver_status;
    /**
     * Null until driver info arrives; while null the success callback returns without dialing.
     */
    private String driverMobile;

    @Override
    protected int setLayout() {
        return R.layout.fragment_bottom_fourth_driver;
    }

    @Override
    protected void initView() {
        iv_driver_pic = (ImageView) view.findViewById(R.id.iv_driver_pic);
        iv_phone_pic = (ImageView) view.findViewById(R.id.iv_phone_pic);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_car_number = (TextView) view.findViewById(R.id.tv_car_number);
        tv_car_type = (TextView) view.findViewById(R.id.tv_car_type);
        tv_driver_status = (TextView) view.findViewById(R.id.tv_driver_status);
    }

    @Override
    protected void initData() {
        dialog = new CustomDialog(getActivity());
        requestQueue = GlobalVariable.getInstance().getRequestQueue();
        // getArguments must be non-null; a missing "orderId" key reads as 0, which is then sent as
        // the order id.
        int orderID = getArguments().getInt("orderId");
        // The head drawable covers loading, empty-URI and failed loads; images are cached in
        // memory and on disk and drawn with rounded corners of radius 100.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head)
                .showImageForEmptyUri(R.drawable.head).showImageOnFail(R.drawable.head).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(100))
                .build();
        requestDriverInfo(orderID);
    }

    @Override
    protected void setListener() {
        iv_phone_pic.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            fragmentOnSelectedListener = (FragmentOnSelectedListener) activity;
        } catch (Exception e) {
            throw new ClassCastException("must implement RegisterFragmentOnSelectedListener");
        }
    }

    private void requestDriverInfo(int orderID) {
        // The dialog stays up until either callback dismisses it.
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", "" + orderID);
        String url = "https://api.ridehail.example" + UrlPatten.GET_DRIVER_INFO;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, getActivity(), DriverBean.class, url,
                UrlPatten.GET_DRIVER_INFO, map, new ResultListener<DriverBean>() {

                    @Override
                    public void getData(DriverBean response) {
                        dialog.dismiss();
                        if (response != null && response.data != null) {
                            DriverModel data = response.data;
                            ImageLoader.getInstance().displayImage(data.headImg, iv_driver_pic, options);
                            tv_name.setText(data.name);
                            tv_car_number.setText(data.carNo);
                            // Colour and brand are joined by a middle dot, e.g. "Red·Sedan".
                            tv_car_type.setText(data.carColor + "·" + data.carBrand);
                            tv_driver_status.setText(data.commentText);
                            driverMobile = data.mobile;
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        // On failure only the dialog closes; the views keep their layout defaults
                        // and driverMobile stays null.
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_phone_pic:
                // Request code 101 links this request to doCallCustom and doFailCallCustom.
                PermissionGen.with(this).addRequestCode(101).permissions(Manifest.permission.CALL_PHONE)
                        .request();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }


    /**
     * 使用6.0动态申请权限工具类
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the system result is what lets PermissionGen invoke the annotated callbacks.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * 6.0动态权限获取成功后回调方法
     */
    @PermissionSuccess(requestCode = 101)
    public void doCallCustom() {
        CommonLog.d("permissionCall-打电话");
        if (driverMobile == null) {
            return;
        }
        Intent intent = new Intent();
        //权限申请成功，直接允许调用拨号功能即可
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL dials immediately rather than opening the dialer, which is why CALL_PHONE is
        // requested first; the URI is Constants.TEL followed by the number.
        intent.setData(Uri.parse(Constants.TEL + driverMobile));
        startActivity(intent);
    }

    /**
     * 6.0动态权限获取失败后回调方法
     */
    @PermissionFail(requestCode = 101)
    private void doFailCallCustom() {
        // Denial only logs and shows a toast; nothing is dialed.
        CommonLog.d("notPermissionCall-没有打电话权限");
        PromptManager.showToast(YGAApplication.getInstance(), "没有打电话权限");
    }
}
