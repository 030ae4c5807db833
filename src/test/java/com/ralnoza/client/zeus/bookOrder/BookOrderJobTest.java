package com.ralnoza.client.zeus.bookOrder;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnoza.client.Device;
import com.alipay.sdk.app.PayTask;
import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailData;
import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailResult;
import com.android.jryghq.basicservice.entity.order.YGSBookCarTypeModel;
import com.android.jryghq.basicservice.entity.order.YGSBookCarTypeResult;
import com.android.jryghq.basicservice.entity.order.YGSBookOrderCarTypeListResult;
import com.android.jryghq.basicservice.entity.order.YGSOrderBookConfirmPayResult;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.basicservice.netapi.order.requestbean.YGSBooKOrderCommitBean;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.ralnoza.backend.Backend;
import com.ralnoza.backend.BookOrderApi;
import com.ralnoza.backend.State;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.common.AirportChooseActivity;
import com.ralnoza.client.ui.common.RailwayStationChooseActivity;
import com.ralnoza.client.view.xingxing.ZzRatingBar;
import com.ralnoza.client.zeus.home.YGAHomePageActivity;
import com.ralnoza.client.zeus.loading.YGALoadingActivity;
import com.ralnoza.client.zeus.orderdetail.bookcar.YGABookCarOrderDetailActivity;
import com.ralnoza.client.zeus.orderdetail.bookcar.cancelorder.YGABookOrderCancelSucessActivity;
import com.ralnoza.client.zeus.orderdetail.bookcar.driverlocation.YGABookCarDriverLocationActivity;
import com.ralnoza.client.zeus.searchaddress.YGAAddressSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job: a logged-in user, started as a new user is, books a car for later from the home page
 * (booking, airport, station and package car in turn: time, addresses, a car, the confirmation;
 * searching with no time gives the code's message), pays through Alipay, which answers unpaid,
 * pays the order again on its pay screen, sees the paid order's detail and, once the server
 * assigns a driver, the driver and the way to the driver's place, and evaluates the finished trip.
 */
@RunWith(RobolectricTestRunner.class)
public class BookOrderJobTest {

    private State state;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start(0);
        state = Backend.state();
        Device.logIn("13800000000", "secret", "张三");
    }

    @After
    public void tearDown() {
        // the app counts the started screens to know it is in front: they stop before the next test
        for (ActivityController<?> controller : opened) {
            controller.pause().stop();
        }
        opened.clear();
        Backend.stop();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    /** Runs the main looper until the condition holds or a minute has passed; says whether it holds. */
    private static boolean poll(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle();
        }
        return true;
    }

    /** Waits, running the main looper, for the activity to start another screen. */
    private static Intent nextStarted(Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        if (!poll(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null)) {
            throw new AssertionError("no screen started from " + activity + ", last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return started[0];
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A new user's start: the loading screen, the agreement, then the home page at the host's location. */
    private static YGAHomePageActivity home() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.allowAndLocate(39.9045, 116.3976);
        YGALoadingActivity loading = open(YGALoadingActivity.class, null);
        loading.onWindowFocusChanged(true);
        tap(shadowOf(app).getLatestPopupWindow().getContentView(), R.id.tv_right_button);
        YGAHomePageActivity home = open(YGAHomePageActivity.class, nextStarted(loading));
        await(() -> shown(home.getWindow().getDecorView(), 0, "天安门广场") != null);
        return home;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        assertTrue(poll(condition));
    }

    /** The first view shown under root with the id, or a text view showing the text. */
    private static View shown(View root, int id, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id && id != 0 || text != null && root instanceof TextView
                && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown view (or the view that takes the tap for it) with the id or the text. */
    private static void tap(View root, int id) {
        tap(shown(root, id, null));
    }

    private static void tap(View root, String text) {
        tap(shown(root, 0, text));
    }

    private static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the home page's row, picks the first place that the search finds for the keyword, hands it back. */
    private static void searchAddress(Activity home, int row, String keyword) throws Exception {
        tap(home.getWindow().getDecorView(), row);
        Intent intent = nextStarted(home);
        Activity search = open(YGAAddressSearchActivity.class, intent);
        EditText field = (EditText) search.findViewById(R.id.et_search);
        field.performClick(); // a search that opens on the map switches to the list
        field.requestFocus();
        field.setText(keyword);
        View page = search.getWindow().getDecorView();
        await(() -> {
            ListView list = (ListView) shown(page, R.id.lv_addresses, null);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
        });
        ListView list = (ListView) shown(page, R.id.lv_addresses, null);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        shadowOf(home).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idle();
    }

    /** Taps the row of a terminal or a station, filters the chooser's list by the keyword, takes the first one. */
    private static void choose(Activity home, int row, Class<? extends Activity> chooserType, String keyword) throws Exception {
        tap(home.getWindow().getDecorView(), row);
        Intent intent = nextStarted(home);
        Activity chooser = open(chooserType, intent);
        ((EditText) chooser.findViewById(R.id.filter_edit)).setText(keyword);
        ListView list = (ListView) chooser.findViewById(R.id.lv_filter);
        list.getAdapter().getView(0, null, list).performClick();
        shadowOf(home).receiveResult(intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
    }

    private static long lastSearch;

    /** Taps search as a user does, over a second after the last search: the button drops quicker taps. */
    private static void search(View page) throws InterruptedException {
        while (System.currentTimeMillis() - lastSearch <= 1000) {
            idle();
        }
        tap(page, R.id.tv_search);
        lastSearch = System.currentTimeMillis();
    }

    /** Taps the time row and takes the earliest time that the picker offers. */
    private static void pickTime(Activity home) {
        tap(home.getWindow().getDecorView(), R.id.rv_time);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ygf_picker_submit);
    }

    /** From the car types that the search started, the first one, then its confirmation screen. */
    private static YGABookOrderConfirmActivity selectCar(Activity from) throws Exception {
        YGAOrderSelectCarActivity selectCar = open(YGAOrderSelectCarActivity.class, nextStarted(from));
        assertTrue(text(selectCar, R.id.tv_price).startsWith("\u00A5"));
        selectCar.findViewById(R.id.order_commit).performClick();
        YGABookOrderConfirmActivity confirm = open(YGABookOrderConfirmActivity.class, nextStarted(selectCar));
        assertEquals("张三", text(confirm, R.id.tv_passenger_name));
        return confirm;
    }

    @Test
    public void bookPayAndFollowTheOrder() throws Exception {
        YGAHomePageActivity home = home();
        View page = home.getWindow().getDecorView();
        // booking: the booking tab, then the destination; the earliest time is the default
        tap(page, R.id.bookCarBtn);
        searchAddress(home, R.id.destination_address_tv, "望京SOHO");
        assertEquals("预约用车", text(selectCar(home), R.id.tv_service_type));

        // airport: taking to the airport; searching before a time is chosen asks for one
        tap(page, "接送机");
        idle();
        tap(page, "送机");
        idle();
        search(page);
        assertEquals("请选择接您时间", ShadowToast.getTextOfLatestToast());
        pickTime(home);
        choose(home, R.id.rv_end_address, AirportChooseActivity.class, "首都");
        searchAddress(home, R.id.rv_start_address, "国贸商城");
        search(page);
        assertEquals("送机", text(selectCar(home), R.id.tv_service_type));

        // station: meeting a train
        tap(page, "接送火车");
        idle();
        pickTime(home);
        choose(home, R.id.rv_start_address, RailwayStationChooseActivity.class, "北京南");
        searchAddress(home, R.id.rv_end_address, "西单大悦城");
        search(page);
        assertEquals("接站", text(selectCar(home), R.id.tv_service_type));

        // package car in town: half a day (the wheel's first choice), the address, the time
        tap(page, "包车");
        idle();
        tap(page, R.id.rv_day);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        searchAddress(home, R.id.rv_start_address, "王府井百货大楼");
        pickTime(home);
        search(page);
        YGABookOrderConfirmActivity confirm = selectCar(home);
        assertEquals("半日租", text(confirm, R.id.tv_service_type));

        // Alipay answers unpaid: the order waits on its own pay screen
        confirm.findViewById(R.id.tv_order_commit).performClick();
        Intent payIntent = nextStarted(confirm);
        assertEquals(YGABookOrderPayActivity.class.getName(), payIntent.getComponent().getClassName());
        int orderId = payIntent.getIntExtra("orderId", 0);
        YGABookOrderPayActivity pay = open(YGABookOrderPayActivity.class, payIntent);
        await(() -> text(pay, R.id.tv_pay_time).startsWith("剩余支付时间"));

        // this time the payment goes through
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        PayTask.setNextResultForTest(paid);
        BookOrderApi.markPaid(orderId);
        pay.findViewById(R.id.tv_confirm_pay).performClick();
        ActivityController<YGABookCarOrderDetailActivity> detail =
                Robolectric.buildActivity(YGABookCarOrderDetailActivity.class, nextStarted(pay)).setup();
        opened.add(detail);
        idle();
        assertEquals("预约成功，等待派单", text(detail.get(), R.id.tv_order_status_info));
        assertEquals(View.GONE, detail.get().findViewById(R.id.driver_info_content).getVisibility());

        // the server assigns a driver; back on the screen, the order shows the driver
        BookOrderApi.assignDriver(orderId);
        detail.pause().resume();
        poll(() -> detail.get().findViewById(R.id.driver_info_content).getVisibility() == View.VISIBLE);
        assertEquals("司机已接单", text(detail.get(), R.id.tv_order_detail_bookcar_driverinfo_status));
        // the driver who took it, with their own plate, car, colour and score
        View card = detail.get().findViewById(R.id.yda_driver_info);
        State.Driver driver = driverShown(card);
        assertNotNull(driver);
        double score = driver.shownScore();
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

        // the driver ends the trip; the user gives it five stars, which the order then shows
        BookOrderApi.finishOrder(orderId);
        detail.pause().resume();
        final Activity shown = detail.get();
        final View screen = shown.getWindow().getDecorView();
        await(() -> "评价本次服务".equals(text(shown, R.id.tv_evaluate)));
        // with no network the form's labels can't come: its loading dialog goes all the same
        ConnectivityManager network = (ConnectivityManager) shown.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        tap(screen, R.id.tv_evaluate);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(screen, R.id.iv_close);
        shadowOf(network).setActiveNetworkInfo(connected);
        tap(screen, R.id.tv_evaluate);
        await(() -> {
            ZzRatingBar stars = (ZzRatingBar) shown(screen, R.id.zzratingbar, null);
            stars.setRating(0);
            long now = SystemClock.uptimeMillis();
            stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, stars.getWidth() - 1, 1, 0));
            return shown(screen, R.id.layout_evaluate_tag, null) != null;
        });
        ((EditText) shown(screen, R.id.et_other_suggestion, null)).setText("司机很准时");
        tap(screen, R.id.btn_commit);
        await(() -> "查看评价".equals(text(shown, R.id.tv_evaluate)));
        tap(screen, R.id.tv_evaluate);
        await(() -> shown(screen, R.id.tv_other_suggestion, null) != null);
        assertEquals("司机很准时", text(shown, R.id.tv_other_suggestion));
        assertEquals(5, ((ZzRatingBar) shown(screen, R.id.zzratingbar, null)).getRating());
        // the five stars have moved the driver's score, which the order shows when it is back on the screen
        assertTrue(driver.shownScore() > score);
        detail.pause().resume();
        await(() -> driverShown(card) == driver);
    }

    /** The state's driver whose plate, car, colour and score the driver card shows, or null. */
    private State.Driver driverShown(View card) {
        for (State.Driver driver : state.drivers) {
            if (driver.plate.equals(text(card, R.id.tv_car_number)) && driver.car.equals(text(card, R.id.tv_car_type_name))
                    && driver.colour.equals(text(card, R.id.tv_car_color_desc))
                    && String.valueOf(driver.shownScore()).equals(text(card, R.id.tv_driver_star))) {
                return driver;
            }
        }
        return null;
    }

    /** A paid airport order booked through the app's order service, as the screens book it. */
    private static int paidOrder() throws Exception {
        Map<String, Object> trip = new HashMap<>();
        trip.put("service_type", 12);
        trip.put("city_id", 566);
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

    private static YGFBaseResult answer(Request request) throws Exception {
        final YGFBaseResult[] result = new YGFBaseResult[1];
        request.send(new YGFRequestCallBack("test") {
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                result[0] = baseResult;
            }
        });
        poll(() -> result[0] != null);
        return result[0];
    }

    /** Taps cancel on the order's detail screen; the first step's dialog shows what the rules say. */
    private static YGABookCarOrderDetailActivity cancelOnDetail(int orderId) throws Exception {
        YGABookCarOrderDetailActivity detail = openDetail(orderId);
        Dialog before = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.yga_tv_cancel).performClick();
        poll(() -> ShadowDialog.getLatestDialog() != before);
        return detail;
    }

    /** The order's detail screen, opened with the detail that the server gives. */
    private static YGABookCarOrderDetailActivity openDetail(int orderId) throws Exception {
        YGSBookOrderDetailData data = ((YGSBookOrderDetailResult) answer(c -> YGSOrderServiceImpl.getInstance()
                .getBookOrderDedail(String.valueOf(orderId), c))).getData();
        return open(YGABookCarOrderDetailActivity.class, new Intent().putExtra("orderDetail", data));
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

        // confirming cancels the order with its fee and asks for a reason, which the user gives
        dialogView(R.id.ygf_select_dialog_positive).performClick();
        Activity reasons = open(YGABookOrderCancelSucessActivity.class, nextStarted(detail));
        tap(reasons.getWindow().getDecorView(), "司机要求取消");
        tap(reasons.getWindow().getDecorView(), R.id.btn_commit);
        await(() -> shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0, "已收到您的反馈") != null);
        YGSBookOrderDetailData cancelled = ((YGSBookOrderDetailResult) answer(c -> YGSOrderServiceImpl.getInstance()
                .getBookOrderDedail(String.valueOf(assigned), c))).getData();
        assertEquals(-1, cancelled.getOrder_info().getOrder_status());
        assertEquals(2, cancelled.getOrder_cancel_info().getOrder_cancel_status());
        assertEquals("司机要求取消", cancelled.getOrder_cancel_info().getCancel_note());
    }

    @Test
    public void aDriverPushOfAnotherOrderLeavesTheDetailOnItsOrder() throws Exception {
        int shown = paidOrder();
        int other = paidOrder();
        BookOrderApi.assignDriver(other);
        YGABookCarOrderDetailActivity detail = openDetail(shown);
        // the detail screen is in front, where pushes reach it
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(detail, YGABookCarOrderDetailActivity.class);
        shadowOf(detail.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        // the socket's push, as YGASocketMessageReceiver hands it on: the driver took the other order
        Intent push = new Intent("com.ralnoza.socket.instance.Push");
        push.putExtra("broadcastType", "driver_accept_order");
        push.putExtra("mainPushJsonData", "{\"type\":\"driver_accept_order\",\"data\":{\"orderId\":\"" + other + "\"}}");
        LocalBroadcastManager.getInstance(detail).sendBroadcast(push);
        for (int i = 0; i < 100; i++) {
            idle();
        }
        assertEquals(String.valueOf(shown), detail.getData().getOrder_info().getOrder_id());
    }
}
