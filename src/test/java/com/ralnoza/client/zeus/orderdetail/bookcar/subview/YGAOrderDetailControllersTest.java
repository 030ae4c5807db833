package com.ralnoza.client.zeus.orderdetail.bookcar.subview;

import android.app.Application;
import android.arch.lifecycle.LifecycleRegistry;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailData;
import com.google.gson.Gson;
import com.ralnoza.client.R;
import com.ralnoza.client.zeus.orderdetail.bookcar.subview.packagecar.YGAPackageCarOrderInfoController;
import com.ralnoza.client.zeus.orderdetail.bookcar.subview.plane.YGAPlaneOrderInfoController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The booked order's detail sections: the order info of each service type and the cancel result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YGAOrderDetailControllersTest {

    private FragmentActivity activity;
    private View root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout content = new LinearLayout(activity);
        View.inflate(activity, R.layout.view_orderdetail_bookcar_orderinfo, content);
        View.inflate(activity, R.layout.view_orderdetail_bookcar_cancelpay, content);
        activity.setContentView(content);
        root = activity.getWindow().getDecorView();
    }

    private static YGSBookOrderDetailData order(String json) {
        return new Gson().fromJson(json, YGSBookOrderDetailData.class);
    }

    private String rows() {
        LinearLayout infos = root.findViewById(R.id.yga_orderdetail_bookcar_orderinfo_infos);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < infos.getChildCount(); i++) {
            rows.append(((TextView) infos.getChildAt(i).findViewById(R.id.text)).getText()).append('|');
        }
        return rows.toString();
    }

    @Test
    public void theOrderInfoOfEachServiceShowsItsOwnRows() {
        YGSBookOrderDetailData plane = order("{order_info:{order_id:'3',service_type:11,service_type_name:'接机',"
                + "car_type_name:'舒适型',seats:4,bags:3,discount_price:'92.85',flight_num:'CA1234',"
                + "use_time:'01-01 10:00',user_name_mobile:'张三 138',start_address:'首都机场',end_address:'天安门'}}");
        YGAAbsOrderInfoController controller = YGAAbsOrderInfoController.createController(
                activity, (LifecycleRegistry) activity.getLifecycle(), root, plane);
        assertTrue(controller instanceof YGAPlaneOrderInfoController);
        controller.update(plane);
        assertEquals("CA1234|01-01 10:00|张三 138|首都机场|天安门|", rows());
        assertEquals("4人座 | 3行李", ((TextView) root.findViewById(
                R.id.yga_orderdetail_bookcar_orderinfo_seat_baggage_number)).getText().toString());
        assertEquals("￥ 92.85", ((TextView) root.findViewById(R.id.yga_tv_order_real_pay_value)).getText().toString());

        // a day's package car without an end city or a note: the days follow the time
        YGSBookOrderDetailData packageCar = order("{order_info:{order_id:'4',service_type:4,service_days:'1天',"
                + "use_time:'01-02 09:00',user_name_mobile:'张三 138',start_address:'天安门'}}");
        controller = YGAAbsOrderInfoController.createController(
                activity, (LifecycleRegistry) activity.getLifecycle(), root, packageCar);
        assertTrue(controller instanceof YGAPackageCarOrderInfoController);
        controller.update(packageCar);
        assertEquals("01-02 09:00|1天|张三 138|天安门|", rows());
    }

    @Test
    public void theCancelSectionShowsRefundDeductionOrAnUnpaidCancel() {
        YGACancelOrderController controller = new YGACancelOrderController(
                activity, (LifecycleRegistry) activity.getLifecycle(), root, null);
        TextView value = root.findViewById(R.id.tv_cancel_pay_value);
        TextView tips = root.findViewById(R.id.tv_cancel_tips);

        controller.update(order("{order_info:{order_status:-1,order_pay_status:1},order_cancel_info:"
                + "{order_cancel_status:1,refund_price:92.85,cancel_note:'行程有变，暂不需要用车'}}"));
        assertEquals("退款金额:￥92.85", value.getText().toString());
        assertEquals("行程有变，暂不需要用车", tips.getText().toString());

        controller.update(order("{order_info:{order_status:-1,order_pay_status:1},order_cancel_info:"
                + "{order_cancel_status:2,deduct_price:18.57}}"));
        assertEquals("取消扣费:￥18.57", value.getText().toString());
        assertEquals(View.GONE, tips.getVisibility());

        controller.update(order("{order_info:{order_status:-1,order_pay_status:0}}"));
        assertEquals("订单已取消", value.getText().toString());
    }
}
