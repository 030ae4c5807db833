/*
 * Shows the driver once they have picked up the rider and lets the rider phone them. initData
 * reads orderId, builds round-avatar image options and asks the server for the driver's details.
 * The reply fills in the avatar, name, plate, car description and comment text, and keeps the
 * mobile number in driverMobile. Tapping the phone icon requests CALL_PHONE through PermissionGen
 * with code 101. The forwarded system result leads to doCallCustom when granted or
 * doFailCallCustom when denied. Dialing happens only once a successful reply has set driverMobile.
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

/**
 * 接到用户
 */

public class Bottom8ReceiveUserFragment extends BaseFragment implements View.OnClickListener {
    private ImageView iv_driver_pic;
    private ImageView iv_phone_pic;
    private TextView tv_name;
    private TextView tv_car_number;
    private TextView tv_car_type;
    private TextView tv_driver_status;
    /**
     * Built once in initData and reused for the avatar load.
     */
    private DisplayImageOptions options;
    private CustomDialog dialog;
    private RequestQueue requestQueue;
    /**
     * Assigned in onAttach; an activity that does not implement FragmentOnSelectedListener makes
     * attaching fail with ClassCastException.
     */
    private FragmentOnSelectedListener fragmentOnSelectedListener;
    /**
     * Null until a driver reply with data arrives; doCallCustom returns early while it is null.
     */
    private String driverMobile;

    @Override
    protected int setLayout() {
        return R.layout.fragment_bottom_8_driver_receive_user;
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
        int orderId = getArguments().getInt("orderId");
        // The head drawable covers loading, an empty URI and a failed load. Images are cached in
        // memory and on disk, and corners are rounded with a 100-pixel radius.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head)
                .showImageForEmptyUri(R.drawable.head).showImageOnFail(R.drawable.head)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(100))
                .build();
        requestDriverInfo(orderId);
    }

    @Override
    protected void setListener() {
        iv_phone_pic.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Any cast failure is rethrown as a ClassCastException carrying its own message.
            fragmentOnSelectedListener = (FragmentOnSelectedListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(
                    "must implement RegisterFragmentOnSelectedListener");
        }
    }

    private void requestDriverInfo(int orderId) {
        // Closed again by both getData and error, so the dialog does not outlive the request.
        dialog.show();
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("orderId", orderId + "");
        String url = "https://api.ride.example" + UrlPatten.GET_DRIVER_INFO;
        // The reply is parsed into DriverBean; getData runs on success and error on a Volley
        // failure.
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, getActivity(), DriverBean.class, url, UrlPatten.GET_DRIVER_INFO, mHashMap, new ResultListener<DriverBean>() {
            @Override
            public void getData(DriverBean driverBean) {
                dialog.dismiss();
                // A missing body or missing data leaves every view at its default and driverMobile
                // unset.
                if (driverBean == null || driverBean.data == null) {
                } else {
                    DriverModel data = driverBean.data;
                    ImageLoader.getInstance().displayImage(data.headImg, iv_driver_pic, options);
                    tv_name.setText(data.name);
                    tv_car_number.setText(data.carNo);
                    // Color and brand are joined by a middle dot, e.g. "Black" and "Van" show
                    // "Black·Van".
                    tv_car_type.setText(data.carColor + "·" + data.carBrand);
                    tv_driver_status.setText(data.commentText);
                    driverMobile = data.mobile;
                }
            }

            @Override
            public void error(VolleyError volleyError) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_phone_pic:
                //处理打电话
                PermissionGen.with(this)
                        .addRequestCode(101)
                        .permissions(
                                Manifest.permission.CALL_PHONE)
                        .request();
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to PermissionGen, which picks the success or fail handler for
        // code 101.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Uses ACTION_CALL, which dials at once and therefore needs the CALL_PHONE grant.
     */
    @PermissionSuccess(requestCode = 101)
    public void doCallCustom() {
        CommonLog.d("permissionCall-打电话");
        if (driverMobile == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // Builds the URI from Constants.TEL followed by the driver's number.
        intent.setData(Uri.parse(Constants.TEL + driverMobile));
        startActivity(intent);
    }

    /**
     * Called by PermissionGen through its annotation when the grant is refused; it logs the
     * refusal and shows a toast.
     */
    @PermissionFail(requestCode = 101)
    private void doFailCallCustom() {
        CommonLog.d("notPermissionCall-没有打电话权限");
        PromptManager.showToast(YGAApplication.getInstance(), "没有打电话权限");

    }
}
