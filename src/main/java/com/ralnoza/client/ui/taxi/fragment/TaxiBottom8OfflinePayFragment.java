/*
 * Shows the driver of a finished taxi order that is paid offline, and lets the passenger phone
 * that driver. initData reads the order id from the fragment arguments and fetches the driver's
 * details, which fill the avatar, name and plate views. The mobile number in that response is kept
 * in driverMobile and decides whether the phone icon is shown. Tapping the icon asks for
 * CALL_PHONE under request code 100, and onRequestPermissionsResult hands the answer to the
 * permission library, which calls doCall or doFailCall.
 */
package com.ralnoza.client.ui.taxi.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.Constants;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.DriverBean;
import com.ralnoza.client.model.DriverModel;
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

public class TaxiBottom8OfflinePayFragment extends BaseFragment implements View.OnClickListener{

    private RequestQueue requestQueue;
    private FragmentOnSelectedListener fragmentOnSelectedListener;
    private TextView tv_name,tv_car_number;
    private ImageView iv_driver_pic,iv_phone;
    private DisplayImageOptions options;
    public int orderId;
    public String driverMobile;
    private CustomDialog dialog;

    @Override
    protected int setLayout() {
        return R.layout.fragment_taxi_order_finish_offline_pay;
    }

    @Override
    protected void initView() {
        // These lookups fill the fields that setListener and the network callback use, so they
        // must run before either of them.
        iv_driver_pic = (ImageView) view.findViewById(R.id.iv_driver_pic);
        iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_car_number = (TextView)view.findViewById(R.id.tv_car_number);
    }

    @Override
    protected void initData() {
        // The dialog has to exist before requestDriverInfo runs at the end of this method, because
        // that call shows it at once.
        dialog =new CustomDialog(getActivity());
        requestQueue = GlobalVariable.getInstance().getRequestQueue();

        // Bundle.getInt returns 0 when the "orderId" key is absent, so a missing argument requests
        // order 0 instead of failing.
        orderId = getArguments().getInt("orderId");
        // The head drawable fills the avatar while loading, for an empty URI and on failure; the
        // displayer rounds the corners with a 100 pixel radius.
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

    private void requestDriverInfo(int orderId){
        dialog.show();
        HashMap<String , String> map =new HashMap<>();
        // The id is sent as text, so order 42 becomes the parameter "42".
        map.put("orderId",orderId+"");
        JRYGRequestManager.getInstance().requestNetwork(requestQueue,getActivity(), DriverBean.class, "https://app.client.example/v2/taxi/order/getdriverinfo", "/taxi/order/getdriverinfo", map, new ResultListener<DriverBean>() {
            @Override
            public void getData(DriverBean data) {
                // Both callbacks dismiss the loading dialog first, so it closes whether the
                // request succeeds or fails.
                dialog.dismiss();
                // A null body or missing data leaves the views unchanged and driverMobile unset.
                if (data != null && data.data != null) {
                    DriverModel driverModel = data.data;
                    ImageLoader.getInstance().displayImage(driverModel.headImg, iv_driver_pic, options);
                    tv_name.setText(driverModel.name);
                    tv_car_number.setText(driverModel.carNo);
                    driverMobile = driverModel.mobile;
                    // TextUtils.isEmpty is true for null and for "", so the icon is hidden in both
                    // cases and shown only for a real number.
                    if (TextUtils.isEmpty(driverMobile)){
                        iv_phone.setVisibility(View.GONE);
                    }else {
                        iv_phone.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void error(VolleyError error) {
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
        // The page name here must match the one passed to onPageEnd in onPause, so that the
        // analytics library can pair the two calls into a time on screen.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_phone://   打电话
                // Code 100 must match the requestCode on doCall and doFailCall, or neither handler
                // is chosen.
                PermissionGen.with(this)
                        .addRequestCode(100)
                        .permissions(
                                android.Manifest.permission.CALL_PHONE)
                        .request();
                break;

        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forwarding the permission library never sees the answer, and neither
        // annotated handler runs.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void doCall() {
        CommonLog.d("permissionCall-打电话");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // The URI is Constants.TEL followed by the number saved from the driver response;
        // ACTION_CALL dials straight away, which is why CALL_PHONE is requested first.
        intent.setData(Uri.parse(Constants.TEL + driverMobile));
        startActivity(intent);
    }

    @PermissionFail(requestCode = 100)
    private void doFailCall() {
        CommonLog.d("notPermissionCall-没有打电话权限");
        PromptManager.showToast(YGFBaseApplication.getInstance(),"没有打电话权限");
    }

}
