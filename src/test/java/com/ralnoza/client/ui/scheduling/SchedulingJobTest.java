package com.ralnoza.client.ui.scheduling;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailData;
import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailResult;
import com.android.jryghq.basicservice.entity.order.YGSBookCarTypeModel;
import com.android.jryghq.basicservice.entity.order.YGSBookCarTypeResult;
import com.android.jryghq.basicservice.entity.order.YGSBookOrderCarTypeListResult;
import com.android.jryghq.basicservice.entity.order.YGSOrderBookConfirmPayResult;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.basicservice.netapi.order.requestbean.YGSBooKOrderCommitBean;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.volley.VolleyError;
import com.ralnoza.backend.Backend;
import com.ralnoza.backend.BookOrderApi;
import com.ralnoza.backend.InstantCarApi;
import com.ralnoza.backend.OldCarApi;
import com.ralnoza.client.Device;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalTaxiOrderAddress;
import com.ralnoza.client.model.CarOrder;
import com.ralnoza.client.model.CarOrderDetail;
import com.ralnoza.client.model.WholeDayCarPrice;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseErrorListener;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.taxi.TaxiActivity;
import com.ralnoza.client.zeus.ImmediateOrder.YGAImmediateOrderActivity;
import com.ralnoza.client.zeus.bookOrder.YGABookOrderPayActivity;
import com.ralnoza.client.zeus.home.YGAHomePageActivity;
import com.ralnoza.client.zeus.loading.YGALoadingActivity;
import com.ralnoza.client.zeus.orderdetail.bookcar.YGABookCarOrderDetailActivity;
import com.ralnoza.client.zeus.orderdetail.bookcar.cancelorder.YGABookOrderCancelSucessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job: a logged-in user, started as a new user is, finds no trip in 我的行程 of the user centre;
 * calls a car now, books a station pickup (left unpaid) and hails a taxi, and 我的行程 lists the
 * three in their groups, each row opening its own screen with its order; paying the booked order
 * moves it to the orders going on, and a whole-day car of the older screens shows and opens as a
 * booked order, whose screens cancel it.
 */
@RunWith(RobolectricTestRunner.class)
public class SchedulingJobTest {

    private static final YGSAddress SQUARE = new YGSAddress(2, "人民广场", "上海市黄浦区人民大道", 31.230420, 121.473720);
    private static final YGSAddress BUND = new YGSAddress(2, "外滩", "上海市黄浦区中山东一路", 31.240120, 121.490320);
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.start(0);
        Device.logIn("13800000000", "secret", "张三");
        app = RuntimeEnvironment.getApplication();
        // ARouter keeps the first Application of the JVM; the user centre opens 我的行程 through it
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop();
        }
        Backend.stop();
    }

    @Test
    public void theTripsListShowsTheCarOrdersInTheirGroupsAndOpensEach() throws Exception {
        // the app's start at 人民广场, then 我的行程 of the user centre: nothing yet
        Device.allowAndLocate(SQUARE.getLat(), SQUARE.getLng());
        Activity loading = open(YGALoadingActivity.class, null).get();
        loading.onWindowFocusChanged(true);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_right_button).performClick();
        YGAHomePageActivity home = open(YGAHomePageActivity.class, started()).get();
        home.findViewById(R.id.header_usercenter_iv).performClick();
        idle();
        home.getSupportFragmentManager().findFragmentByTag("personal_center").getView()
                .findViewById(R.id.tv_my_scheduling).performClick();
        ActivityController<SchedulingActivity> trips = open(SchedulingActivity.class, started());
        await(() -> trips.get().findViewById(R.id.tv_empty).isShown());

        // a car now, a station pickup booked and left unpaid, a taxi
        YGAImmediateOrderActivity.startYGAImmediateOrderActivity(app, SQUARE, BUND);
        Activity immediate = open(YGAImmediateOrderActivity.class, started()).get();
        await(() -> immediate.findViewById(R.id.hl_price_all).isShown());
        immediate.findViewById(R.id.btn_call).performClick();
        await(() -> "等待应答".equals(text(immediate.getWindow().getDecorView(), R.id.ygf_toolbar_title)));
        int booked = stationPickup();
        GlobalTaxiOrderAddress.getInstance().upAddress = SQUARE;
        GlobalTaxiOrderAddress.getInstance().downAddress = BUND;
        open(TaxiActivity.class, new Intent().putExtra("selectId", 0)).get().findViewById(R.id.btn_call).performClick();
        await(() -> InstantCarApi.lastOrderId() != 0);
        int taxi = InstantCarApi.lastOrderId();

        trips.pause().resume();
        assertRows(trips.get(), "待支付订单 接站 待支付 上海虹桥站", "进行中订单 出租车 等待应答 人民广场", "马上用车 等待应答 人民广场");
        ListView rows = trips.get().findViewById(R.id.swipe_target);
        rows.performItemClick(null, 2, 0);
        Intent immediateScreen = started();
        assertEquals(YGAImmediateOrderActivity.class.getName(), immediateScreen.getComponent().getClassName());
        assertEquals(1, ((YGSOrderDedailModel) immediateScreen.getSerializableExtra("order_detail")).getOrderId());
        rows.performItemClick(null, 1, 0);
        Intent taxiScreen = started();
        assertEquals(TaxiActivity.class.getName(), taxiScreen.getComponent().getClassName());
        assertEquals(taxi, taxiScreen.getIntExtra("orderId", 0));
        assertEquals(1, taxiScreen.getIntExtra("selectId", -1));

        // the booked order opens on its pay screen; paid, it goes on among the orders going on
        rows.performItemClick(null, 0, 0);
        Intent payScreen = started();
        assertEquals(String.valueOf(booked), ((YGSBookOrderDetailData) payScreen.getSerializableExtra("order_detail"))
                .getOrder_info().getOrder_id());
        Activity pay = open(YGABookOrderPayActivity.class, payScreen).get();
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        PayTask.setNextResultForTest(paid);
        BookOrderApi.markPaid(booked);
        pay.findViewById(R.id.tv_confirm_pay).performClick();
        assertEquals(YGABookCarOrderDetailActivity.class.getName(), started().getComponent().getClassName());
        trips.pause().resume();
        assertRows(trips.get(), "进行中订单 出租车 等待应答 人民广场", "接站 预约成功，等待派单 上海虹桥站", "马上用车 等待应答 人民广场");

        // a whole-day car of the older screens, paid: first among the orders going on, it opens as a booked order
        OldCarApi.markPaid(wholeDayCar());
        trips.pause().resume();
        assertRows(trips.get(), "进行中订单 日租 待服务 人民广场", "出租车 等待应答 人民广场", "接站 预约成功，等待派单 上海虹桥站",
                "马上用车 等待应答 人民广场");
        rows.performItemClick(null, 0, 0);
        Intent detailScreen = started();
        YGSBookOrderDetailData detail = (YGSBookOrderDetailData) detailScreen.getSerializableExtra("orderDetail");
        assertEquals("日租", detail.getOrder_info().getService_type_name());
        assertEquals("人民广场", detail.getOrder_info().getStart_address());
        Activity shown = open(YGABookCarOrderDetailActivity.class, detailScreen).get();
        assertEquals("预约成功，等待派单", text(shown.getWindow().getDecorView(), R.id.tv_order_status_info));
    }

    @Test
    public void anOlderCarOrderIsCancelledOnTheBookedOrdersScreens() throws Exception {
        ActivityController<SchedulingActivity> trips = open(SchedulingActivity.class, new Intent());
        ListView rows = trips.get().findViewById(R.id.swipe_target);

        // left unpaid, it opens on the pay screen, whose 取消订单 cancels it
        wholeDayCar();
        trips.pause().resume();
        assertRows(trips.get(), "待支付订单 日租 待支付 人民广场");
        rows.performItemClick(null, 0, 0);
        open(YGABookOrderPayActivity.class, started()).get().findViewById(R.id.tv_right_text).performClick();
        await(() -> "订单尚未支付，确定要取消吗？".equals(dialogText(R.id.ygf_select_dialog_message)));
        ShadowDialog.getLatestDialog().findViewById(R.id.ygf_select_dialog_positive).performClick();
        assertEquals(YGABookOrderCancelSucessActivity.class.getName(), started().getComponent().getClassName());
        trips.pause().resume();
        assertRows(trips.get(), "已完成订单 日租 已取消 人民广场");

        // paid, it opens on the detail screen: the notice tells what comes back, then a reason is given
        int paid = wholeDayCar();
        OldCarApi.markPaid(paid);
        trips.pause().resume();
        assertRows(trips.get(), "进行中订单 日租 待服务 人民广场", "已完成订单 日租 已取消 人民广场");
        rows.performItemClick(null, 0, 0);
        open(YGABookCarOrderDetailActivity.class, started()).get().findViewById(R.id.yga_tv_cancel).performClick();
        await(() -> dialogText(R.id.ygf_select_dialog_message).startsWith("当前取消不收取费用"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ygf_select_dialog_positive).performClick();
        Activity reasons = open(YGABookOrderCancelSucessActivity.class, started()).get();
        RecyclerView list = reasons.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        reasons.findViewById(R.id.btn_commit).performClick();
        await(() -> "已收到您的反馈".equals(dialogText(R.id.ygf_select_dialog_title)));
        trips.pause().resume();
        assertRows(trips.get(), "已完成订单 日租 已取消 人民广场", "日租 已取消 人民广场");
        CarOrderDetail older = (CarOrderDetail) older(CarOrderDetail.class, (tag, listener, error) ->
                ApiRequests.getCarOrderDetail(tag, paid, listener, error));
        assertEquals(5, older.getData().getOrderModel().getOrderStatus());
        assertTrue(older.getData().getCancelModel().getBackPrice() > 0);
        YGSBookOrderDetailData detail = ((YGSBookOrderDetailResult) answer(c -> YGSOrderServiceImpl.getInstance()
                .getBookOrderDedail(String.valueOf(paid), c))).getData();
        assertEquals("司机要求取消", detail.getOrder_cancel_info().getCancel_note());
        assertEquals(older.getData().getCancelModel().getBackPrice(), detail.getOrder_cancel_info().getRefund_price(), 0.001);
    }

    /** The text of the view with the id in the latest dialog, "" while there is none. */
    private static String dialogText(int id) {
        View view = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(id);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    /** A station pickup from 上海虹桥站 to 外滩, booked through the app's order service as its screens book it. */
    private static int stationPickup() throws Exception {
        Map<String, Object> trip = new HashMap<>();
        trip.put("service_type", 21);
        trip.put("city_id", 2);
        trip.put("start_address", "上海虹桥站");
        trip.put("start_lat", 31.194204);
        trip.put("start_lng", 121.32005);
        trip.put("end_address", BUND.getName());
        trip.put("end_lat", BUND.getLat());
        trip.put("end_lng", BUND.getLng());
        trip.put("use_time", "2030-01-01 10:00");
        String mark = ((YGSBookOrderCarTypeListResult) answer(c -> YGSOrderServiceImpl.getInstance()
                .getBookOrderCarTypeList(trip, c))).getData().getPriceMark();
        YGSBookCarTypeModel type = ((YGSBookCarTypeResult) answer(c -> YGSOrderServiceImpl.getInstance()
                .getBookCarType(1, mark, 21, c))).getData();
        YGSBooKOrderCommitBean commit = new YGSBooKOrderCommitBean.Builder().setCarTypeID(1).setPricemark(mark)
                .setOrderPrice(type.getOrderPrice()).setServiceType(21).setPayType(1).build();
        return ((YGSOrderBookConfirmPayResult) answer(c -> YGSOrderServiceImpl.getInstance()
                .bookOrderCommit(commit, c))).getData().getOrderId();
    }

    /** A day's car at 人民广场 as the older screens order it (its quote, then the order), left unpaid. */
    private static int wholeDayCar() throws Exception {
        WholeDayCarPrice quote = (WholeDayCarPrice) older(WholeDayCarPrice.class, (tag, listener, error) ->
                ApiRequests.getOneDayTourCarpriceList(tag, 4, 2, 0, new ArrayList<>(), SQUARE.getName(), SQUARE.getName(),
                        SQUARE.getLng(), SQUARE.getLat(), "", "", 0, 0, "2030-01-01 09:00", "2030-01-01", 0, listener, error));
        CarOrder order = (CarOrder) older(CarOrder.class, (tag, listener, error) -> ApiRequests.getOrderId(tag,
                quote.Data.PriceMark, 4, 0, 2, 0, 1, "13800000000", "张三", "", null, listener, error));
        return order.Data.OrderId;
    }

    private interface Request {
        void send(YGFRequestCallBack callBack);
    }

    private static YGFBaseResult answer(Request request) throws Exception {
        YGFBaseResult[] result = new YGFBaseResult[1];
        request.send(new YGFRequestCallBack("test") {
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                result[0] = baseResult;
            }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    private interface OlderRequest {
        void send(RequestTag tag, BaseListener listener, BaseErrorListener error);
    }

    /** The answer of a request of the older API (ApiRequests), parsed as the type. */
    private static Object older(Class<?> type, OlderRequest request) throws Exception {
        RequestTag tag = new RequestTag();
        tag.setCls(type);
        Object[] result = new Object[1];
        request.send(tag, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag requestTag) {
                result[0] = response;
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag requestTag) {
                result[0] = error;
            }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    /** Each row of the trips list: the title of its group where one starts, its name, status and start. */
    private static List<String> rows(Activity trips) {
        ListView list = trips.findViewById(R.id.swipe_target);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String group = row.findViewById(R.id.tv_item_group).getVisibility() == View.VISIBLE ? text(row, R.id.tv_item_group) + " " : "";
            rows.add(group + text(row, R.id.tv_type_scheduling) + " " + text(row, R.id.tv_type_order) + " " + text(row, R.id.tv_info_guid));
        }
        return rows;
    }

    private static void assertRows(Activity trips, String... expected) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!Arrays.asList(expected).equals(rows(trips)) && System.currentTimeMillis() < end) {
            idle();
        }
        assertEquals(Arrays.asList(expected), rows(trips));
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle();
        return controller;
    }

    /** The next screen that the app started. */
    private Intent started() throws Exception {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(10);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }
}
