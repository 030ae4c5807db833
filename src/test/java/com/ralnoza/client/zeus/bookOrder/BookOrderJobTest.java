package com.ralnoza.client.zeus.bookOrder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailData;
import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailResult;
import com.android.jryghq.basicservice.entity.order.YGSBookCarTypeModel;
import com.android.jryghq.basicservice.entity.order.YGSBookCarTypeResult;
import com.android.jryghq.basicservice.entity.order.YGSBookOrderCarTypeListResult;
import com.android.jryghq.basicservice.entity.order.YGSOrderBookConfirmPayResult;
import com.android.jryghq.basicservice.entity.user.YGSUserLoginBean;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.basicservice.netapi.order.requestbean.YGSBooKOrderCommitBean;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.google.gson.Gson;
import com.ralnoza.backend.Backend;
import com.ralnoza.backend.BookOrderApi;
import com.ralnoza.backend.State;
import com.ralnoza.client.R;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.zeus.home.YGAHomePageActivity;
import com.ralnoza.client.zeus.orderdetail.bookcar.YGABookCarOrderDetailActivity;
import com.ralnoza.client.zeus.orderdetail.bookcar.cancelorder.YGABookOrderCancelSucessActivity;
import com.ralnoza.client.zeus.orderdetail.bookcar.driverlocation.YGABookCarDriverLocationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job: a logged-in user books a car for later from the home page (booking, airport, station
 * and package car in turn), chooses a car, confirms and pays through Alipay, which answers unpaid,
 * pays the order again on its pay screen, sees the paid order's detail and, once the server
 * assigns a driver, the driver and the way to the driver's place.
 */
@RunWith(RobolectricTestRunner.class)
public class BookOrderJobTest {

    private State state;

    @Before
    public void setUp() throws Exception {
        Backend.start(0);
        state = Backend.state();
        State.User user = state.addUser("13800000000", "secret", "张三");
        State.Token token = state.login(user);
        Map<String, Object> login = new HashMap<>();
        login.put("access_token", token.access);
        login.put("refresh_token", token.refresh);
        login.put("login_id", user.id);
        Map<String, Object> info = new HashMap<>();
        info.put("name", user.name);
        info.put("mobile", user.mobile);
        login.put("user_info", info);
        Gson gson = new Gson();
        YGUUserInfoStore.getInstance().storeUserLoginInfo(gson.fromJson(gson.toJson(login), YGSUserLoginBean.class));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    /** Waits, running the main looper, for the activity to start another screen. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        throw new AssertionError("no screen started from " + activity);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The trip as the home page's service content hands it over once time and addresses are set. */
    private static RequestCarListBean trip(int serviceType) {
        RequestCarListBean bean = new RequestCarListBean();
        bean.setServiceType(serviceType);
        bean.setCityId(1);
        bean.setDuseLocationDetailAddress("天安门");
        bean.setDuseLocationLatitude(39.908823);
        bean.setDuseLocationLongitude(116.39747);
        bean.setAuseLocationDetailAddress("首都国际机场");
        bean.setAuseLocationLatitude(40.0799);
        bean.setAuseLocationLongitude(116.6031);
        bean.setUseTime("2030-01-01 10:00");
        bean.setServiceDays(1);
        return bean;
    }

    @Test
    public void bookPayAndFollowTheOrder() throws Exception {
        YGAHomePageActivity home = Robolectric.buildActivity(YGAHomePageActivity.class).setup().get();
        int[] services = {15, 12, 21, 4};
        String[] names = {"预约用车", "送机", "接站", "日租"};
        YGABookOrderConfirmActivity confirm = null;
        for (int i = 0; i < services.length; i++) {
            home.getBookOrderCarTypeList(trip(services[i]));
            YGAOrderSelectCarActivity selectCar = open(YGAOrderSelectCarActivity.class, nextStarted(home));
            assertTrue(text(selectCar, R.id.tv_price).startsWith("\u00A5"));

            selectCar.findViewById(R.id.order_commit).performClick();
            confirm = open(YGABookOrderConfirmActivity.class, nextStarted(selectCar));
            assertEquals(names[i], text(confirm, R.id.tv_service_type));
            assertEquals("张三", text(confirm, R.id.tv_passenger_name));
        }

        // Alipay answers unpaid: the order waits on its own pay screen
        confirm.findViewById(R.id.tv_order_commit).performClick();
        Intent payIntent = nextStarted(confirm);
        assertEquals(YGABookOrderPayActivity.class.getName(), payIntent.getComponent().getClassName());
        int orderId = payIntent.getIntExtra("orderId", 0);
        YGABookOrderPayActivity pay = open(YGABookOrderPayActivity.class, payIntent);
        assertTrue(text(pay, R.id.tv_pay_time).startsWith("剩余支付时间"));

        // this time the payment goes through
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        PayTask.setNextResultForTest(paid);
        BookOrderApi.markPaid(orderId);
        pay.findViewById(R.id.tv_confirm_pay).performClick();
        ActivityController<YGABookCarOrderDetailActivity> detail =
                Robolectric.buildActivity(YGABookCarOrderDetailActivity.class, nextStarted(pay)).setup();
        idle();
        assertEquals("预约成功，等待派单", text(detail.get(), R.id.tv_order_status_info));
        assertEquals(View.GONE, detail.get().findViewById(R.id.driver_info_content).getVisibility());

        // the server assigns a driver; back on the screen, the order shows the driver
        BookOrderApi.assignDriver(orderId);
        detail.pause().resume();
        for (int i = 0; i < 300 && detail.get().findViewById(R.id.driver_info_content).getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        assertEquals("司机已接单", text(detail.get(), R.id.tv_order_detail_bookcar_driverinfo_status));
        ViewGroup buttons = detail.get().findViewById(R.id.control_ll_1);
        View driverPlace = null;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            TextView title = buttons.getChildAt(i).findViewById(R.id.yga_title);
            if (title != null && "司机位置".contentEquals(title.getText())) {
                driverPlace = buttons.getChildAt(i);
            }
        }
        assertNotNull(driverPlace);
        driverPlace.performClick();
        assertEquals(YGABookCarDriverLocationActivity.class.getName(),
                nextStarted(detail.get()).getComponent().getClassName());
    }

    /** A paid airport order booked through the app's order service, as the screens book it. */
    private static int paidOrder() throws Exception {
        Map<String, Object> trip = new HashMap<>();
        trip.put("service_type", 12);
        trip.put("city_id", 1);
        trip.put("start_lat", 39.908823);
        trip.put("start_lng", 116.39747);
        trip.put("end_lat", 40.0799);
        trip.put("end_lng", 116.6031);
        trip.put("use_time", "2030-01-01 10:00");
        String mark = ((YGSBookOrderCarTypeListResult) answer(c -> YGSOrderServiceImpl.getInstance()
                .getBookOrderCarTypeList(trip, c))).getData().getPriceMark();
        YGSBookCarTypeModel type = ((YGSBookCarTypeResult) answer(c -> YGSOrderServiceImpl.getInstance()
                .getBookCarType(1, mark, 12, c))).getData();
        YGSBooKOrderCommitBean commit = new YGSBooKOrderCommitBean.Builder().setCarTypeID(1).setPricemark(mark)
                .setOrderPrice(type.getOrderPrice()).setServiceType(12).setPayType(1).build();
        int orderId = ((YGSOrderBookConfirmPayResult) answer(c -> YGSOrderServiceImpl.getInstance()
                .bookOrderCommit(commit, c))).getData().getOrderId();
        BookOrderApi.markPaid(orderId);
        return orderId;
    }

    private interface Request {
        void send(YGFRequestCallBack callBack);
    }

    private static YGFBaseResult answer(Request request) throws InterruptedException {
        final YGFBaseResult[] result = new YGFBaseResult[1];
        request.send(new YGFRequestCallBack("test") {
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                result[0] = baseResult;
            }
        });
        for (int i = 0; i < 500 && result[0] == null; i++) {
            idle();
        }
        return result[0];
    }

    /** Taps cancel on the order's detail screen; the first step's dialog shows what the rules say. */
    private static YGABookCarOrderDetailActivity cancelOnDetail(int orderId) throws Exception {
        YGSBookOrderDetailData data = ((YGSBookOrderDetailResult) answer(c -> YGSOrderServiceImpl.getInstance()
                .getBookOrderDedail(String.valueOf(orderId), c))).getData();
        YGABookCarOrderDetailActivity detail = open(YGABookCarOrderDetailActivity.class,
                new Intent().putExtra("orderDetail", data));
        Dialog before = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.yga_tv_cancel).performClick();
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == before; i++) {
            idle();
        }
        return detail;
    }

    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void cancellingIsFreeUntilADriverIsAssignedThenCharged() throws Exception {
        cancelOnDetail(paidOrder());
        assertTrue(((TextView) dialogView(R.id.ygf_select_dialog_message))
                .getText().toString().startsWith("当前取消不收取费用"));

        int assigned = paidOrder();
        BookOrderApi.assignDriver(assigned);
        YGABookCarOrderDetailActivity detail = cancelOnDetail(assigned);
        assertTrue(((TextView) dialogView(R.id.ygf_select_dialog_message))
                .getText().toString().startsWith("司机已接单，取消将扣除"));

        // confirming cancels the order with its fee and asks for a reason
        dialogView(R.id.ygf_select_dialog_positive).performClick();
        assertEquals(YGABookOrderCancelSucessActivity.class.getName(),
                nextStarted(detail).getComponent().getClassName());
        YGSBookOrderDetailData cancelled = ((YGSBookOrderDetailResult) answer(c -> YGSOrderServiceImpl.getInstance()
                .getBookOrderDedail(String.valueOf(assigned), c))).getData();
        assertEquals(-1, cancelled.getOrder_info().getOrder_status());
        assertEquals(2, cancelled.getOrder_cancel_info().getOrder_cancel_status());
    }
}
