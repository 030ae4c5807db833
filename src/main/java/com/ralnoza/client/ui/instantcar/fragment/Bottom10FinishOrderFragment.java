/*
 * Shows a finished instant-car order. On setup it shows a loading dialog, fetches the order by the
 * orderId passed in the arguments, and fills the driver, car, route and fee views from the
 * response. The fetched OrderModelInstance is kept in data and reused by the evaluate and detail
 * clicks and by selectedFragment, so those act on whatever the last successful fetch stored. The
 * host activity must implement FragmentOnSelectedListener, which receives a Bundle to switch the
 * bottom panel. The phone icon first asks for the CALL_PHONE permission, and the result lands in
 * doCallCustom or doFailCallCustom through request code 101.
 */
package com.ralnoza.client.ui.instantcar.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.ralnoza.client.model.DriverModel;
import com.ralnoza.client.model.OrderBeanInstance;
import com.ralnoza.client.model.OrderModelInstance;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.ui.base.BaseFragment;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.ui.instantcar.FragmentOnSelectedListener;
import com.ralnoza.client.ui.instantcar.activity.LookDetailActivity;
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

public class Bottom10FinishOrderFragment extends BaseFragment implements View.OnClickListener {
    private ImageView iv_driver_pic;
    private ImageView iv_phone_pic;
    private TextView tv_name;
    private TextView tv_car_number;
    private TextView tv_car_type;
    private TextView tv_start_address;
    private TextView tv_end_address;
    private TextView tv_money;
    private TextView tv_look_detail;
    private TextView tv_evaluate;

    private FragmentOnSelectedListener fragmentOnSelectedListener;
    private RequestQueue requestQueue;

    private DisplayImageOptions options;
    /**
     * Read once from the arguments in initData and forwarded in every selectedFragment bundle and
     * in the detail intent.
     */
    private int orderId;
    /**
     * Stays null until a fetch returns non-null data, and an error never clears or replaces it.
     */
    private OrderModelInstance data;

    /**
     * Shown before the order request and dismissed in both the success and error callbacks, so it
     * never stays up after a reply.
     */
    private CustomDialog dialog;

    @Override
    protected int setLayout() {
        return R.layout.fragment_bottom10_order_finish;
    }

    @Override
    protected void initView() {
        iv_driver_pic = (ImageView) view.findViewById(R.id.iv_driver_pic);
        iv_phone_pic = (ImageView) view.findViewById(R.id.iv_phone_pic);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_car_number = (TextView) view.findViewById(R.id.tv_car_number);
        tv_car_type = (TextView) view.findViewById(R.id.tv_car_type);
        tv_start_address = (TextView) view.findViewById(R.id.tv_start_address);
        tv_end_address = (TextView) view.findViewById(R.id.tv_end_address);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_look_detail = (TextView) view.findViewById(R.id.tv_look_detail);
        tv_evaluate = (TextView) view.findViewById(R.id.tv_evaluate);
    }

    @Override
    protected void initData() {
        dialog = new CustomDialog(getActivity());
        requestQueue = GlobalVariable.getInstance().getRequestQueue();
        // The arguments must carry an int under "orderId"; Bundle.getInt yields 0 when the key is
        // absent.
        orderId = getArguments().getInt("orderId");
        // The same head drawable covers loading, empty URI and failure, so the avatar slot is
        // never blank; RoundedBitmapDisplayer(100) rounds the corners with a 100 px radius.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.head) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.head) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.head) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new RoundedBitmapDisplayer(100)) // 设置成圆角图片
                .build(); // 构建完成

        // Started last, because the callback uses the dialog, the queue, orderId and options set
        // above.
        getInstanceOrderInfo();
    }

    @Override
    protected void setListener() {
        iv_phone_pic.setOnClickListener(this);
        tv_look_detail.setOnClickListener(this);
        tv_evaluate.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Casting here makes a host that lacks the listener fail at attach time with a
            // ClassCastException, not later on a click.
            fragmentOnSelectedListener = (FragmentOnSelectedListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(
                    "must implement RegisterFragmentOnSelectedListener");
        }
    }

    /**
     * 订单信息实例
     */
    private void getInstanceOrderInfo() {
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        // The id is sent as a decimal string, e.g. 42 becomes "42".
        map.put("orderId", orderId + "");
        String url = "https://api.example" + UrlPatten.GET_ORDER_INFO;

        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context,
                OrderBeanInstance.class, url, UrlPatten.GET_ORDER_INFO, map,
                new ResultListener<OrderBeanInstance>() {
                    @Override
                    public void getData(OrderBeanInstance response) {
                        dialog.dismiss();
                        // A null response or null data leaves both data and the views as they
                        // were.
                        if (response != null && response.data != null) {
                            data = response.data;
                            DriverModel driverModel = response.data.driver;
                            // All the fields, including the addresses and fee, are filled only
                            // when a driver is present.
                            if (driverModel != null) {
                                ImageLoader.getInstance().displayImage(driverModel.headImg, iv_driver_pic, options);
                                tv_name.setText(driverModel.name);
                                tv_car_number.setText(driverModel.carNo);
                                // Joins colour and brand with a middle dot, e.g. "White" and
                                // "Sedan" give "White·Sedan".
                                tv_car_type.setText(driverModel.carColor + "·" + driverModel.carBrand);
                                tv_start_address.setText(data.orderBeginLocation);
                                tv_end_address.setText(data.orderEndLocation);
                                // The price block is optional; without it the fee view keeps its
                                // layout text.
                                if (response.data.price != null) {
                                    tv_money.setText(response.data.price.realFee + "");
                                }
                            }
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        // On failure only the dialog goes away; data stays null, so the evaluate
                        // click does nothing.
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_phone_pic:
                // The grant or denial comes back through onRequestPermissionsResult and is routed
                // by code 101 to the annotated methods below.
                PermissionGen.with(this)
                        .addRequestCode(101)
                        .permissions(Manifest.permission.CALL_PHONE)
                        .request();
                break;
            case R.id.tv_evaluate:
                // Ignored until the order has loaded.
                if (data == null) {
                    break;
                }
                // When orderStar is 0 this fragment is popped off the back stack before panel 10
                // is requested; any other value requests panel 11 without popping.
                if (data.orderStar == 0) {
                    getFragmentManager().popBackStack();
                    selectedFragment(10);
                } else {
                    selectedFragment(11);
                }
                break;
            case R.id.tv_look_detail:
                Intent intent = new Intent(context, LookDetailActivity.class);
                // Passes data as a serializable extra; it is still null if no fetch has succeeded
                // yet.
                intent.putExtra("OrderModelInstance", data);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, the name Bottom1Fragment also
        // uses.
        MobclickAgent.onPageStart("MainScreen"); //统计页面，"MainScreen"为页面名称，可自定义
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    //根据id选择fragment
    public void selectedFragment(int selectId) {

        // The listener comes from onAttach; the check only skips the switch when it is absent.
        if (fragmentOnSelectedListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("selectId", selectId);
            bundle.putInt("orderId", orderId);
            // The target panel gets the order id and the current order (possibly null) along with
            // selectId.
            bundle.putSerializable("orderInfo", data);
            fragmentOnSelectedListener.onSelected(bundle);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding is required so PermissionGen can dispatch to the @PermissionSuccess and
        // @PermissionFail methods.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 101)
    public void doCallCustom() {
        CommonLog.d("permissionCall-\u6253\u7535\u8bdd");
        Intent intent = new Intent();
        // ACTION_CALL places the call at once, with no dialer step, which is why the CALL_PHONE
        // grant must come first.
        intent.setAction(Intent.ACTION_CALL);
        // The number is the Constants.TEL prefix followed by a fixed number.
        intent.setData(Uri.parse(Constants.TEL + "010-55501234"));
        startActivity(intent);
    }

    @PermissionFail(requestCode = 101)
    private void doFailCallCustom() {
        CommonLog.d("notPermissionCall-\u6ca1\u6709\u6253\u7535\u8bdd\u6743\u9650");
        // The toast uses the application context rather than the fragment's.
        PromptManager.showToast(YGAApplication.getInstance(), "\u6ca1\u6709\u6253\u7535\u8bdd\u6743\u9650");
    }

}
