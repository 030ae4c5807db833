package com.ralnoza.client.zeus.ImmediateOrder;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.entity.lbs.YGSCoordinate;
import com.android.jryghq.basicservice.entity.user.YGSUserInfoBean;
import com.android.jryghq.basicservice.entity.user.YGSUserLoginBean;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.ralnoza.backend.Backend;
import com.ralnoza.backend.ImmediateOrderApi;
import com.ralnoza.backend.SocketServer;
import com.ralnoza.backend.State;
import com.ralnoza.client.Device;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.instantcar.activity.RightNowUseCarActivity;
import com.ralnoza.client.ui.instantcar.activity.cancelsucess.YGACancelSucessActivity;
import com.ralnoza.client.ui.instantcar.fragment.AsapArriveDestinationPayFragment;
import com.ralnoza.client.view.xingxing.ZzRatingBar;
import com.ralnoza.client.zeus.ImmediateOrder.orderCancel.YGAAsapOrderPayCancelFragment;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;
import com.ralnoza.socket.YGMPushService;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A logged-in user calls a car now, as the home page opens the order screen with its start and
 * end, and follows the order, which the server's driver moves on and the socket's pushes announce.
 * The screens run on Robolectric's clock; the server, the socket and the app's timers on Rx run on
 * the real one.
 */
@RunWith(RobolectricTestRunner.class)
public class ImmediateOrderJobTest {
    private final YGSAddress start = new YGSAddress(1, "望京SOHO", "北京市朝阳区", 39.9962, 116.4808);
    private final YGSAddress end = new YGSAddress(1, "北京站", "北京市东城区", 39.9029, 116.4272);
    private Application app;
    private State.User user;
    /**
     * The screens that a test opened; the user leaves them at its end, else their push receivers
     * (in the process-wide LocalBroadcastManager) would take the next test's pushes.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start(0);
        app = RuntimeEnvironment.getApplication();
        user = Backend.state().addUser("13900000001", "", "新用户");
        State.Token token = Backend.state().login(user);
        YGUUserInfoStore.getInstance().storeUserLoginInfo(
                new YGSUserLoginBean(new YGSUserInfoBean(), token.access, token.refresh, user.id));
        YGSCityModel city = new YGSCityModel();
        city.setCityId(566);
        city.setCityName("北京");
        YGAGlobalLbsStore.getInstance().setShowCity(city);
        YGAGlobalLbsStore.getInstance().setLocCoordinate(YGSCoordinate.build(39.9962, 116.4808, "GCJ02"));
        // The pushes reach the order screen only while it is in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, YGAImmediateOrderActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // The socket logs in as the home page joins it: the app's socket receiver, then the push
        // login, whose service Android would start.
        ((YGAApplication) app).registerLocationBroadCast();
        YGMPushService.pushLogin(app, token.access);
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (YGMPushService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(YGMPushService.class, started).create().startCommand(0, 1);
            }
        }
        await(new Callable<Boolean>() {
            public Boolean call() {
                return SocketServer.isLoggedIn(user.id);
            }
        });
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        YGMPushService.stopService();
        ((YGAApplication) app).unRegisterLocationBroadCast();
        Backend.stop();
    }

    @Test
    public void callACarWithACouponFollowItPayAndEvaluate() throws Exception {
        welcomeCoupon();
        final Activity order = open(start, end);
        await(shown(order, R.id.hl_price_all));
        order.findViewById(R.id.btn_call).performClick();
        await(couponList(order));
        order.getFragmentManager().findFragmentByTag("SelectCouponDialogFragment").getView().findViewById(R.id.tv_use).performClick();
        await(title(order, "等待应答"));
        ImmediateOrderApi.Trip trip = ImmediateOrderApi.trip(1);
        assertEquals("WELCOME10", trip.couponCode);

        advance(1);
        await(title(order, "等待接驾"));
        // the driver who took it, with their own plate, car, colour and score
        State.Driver driver = trip.driver;
        double score = driver.shownScore();
        await(driverShown(order, driver));
        advance(1);
        advance(1);
        await(title(order, "行程中"));
        advance(1);
        // The in-service screen waits for the fare to be paid by itself, then shows the payment.
        await(shown(order, R.id.rl_ali_pay));
        await(textIs(order, R.id.tv_money, String.valueOf(trip.totalFee - 10)));

        order.findViewById(R.id.rl_ali_pay).performClick();
        await(toast("付款未完成"));
        alipaySucceeds();
        trip.payType = null;
        order.findViewById(R.id.rl_ali_pay).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ImmediateOrderApi.trip(1).payType != null;
            }
        });
        ImmediateOrderApi.paid(1);
        await(shown(order, R.id.zzratingbar));

        // Five stars, once the evaluation tags have come: the tags of five stars show.
        await(new Callable<Boolean>() {
            public Boolean call() {
                ZzRatingBar stars = (ZzRatingBar) order.findViewById(R.id.zzratingbar);
                stars.setRating(0);
                long now = SystemClock.uptimeMillis();
                stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, stars.getWidth() - 1, 1, 0));
                return order.findViewById(R.id.layout_evaluate_tag).isShown();
            }
        });
        order.findViewById(R.id.btn_commit).performClick();
        await(shown(order, R.id.layout_evaluate_finish));
        assertEquals(5, ImmediateOrderApi.trip(1).star);
        order.findViewById(R.id.iv_close).performClick();
        await(textIs(order, R.id.tv_evaluate, "查看评价 >"));
        // the five stars have moved the driver's score
        assertTrue(driver.shownScore() > score);
        await(driverShown(order, driver));
    }

    @Test
    public void cancelWhileCallingIsFreeAndAfterTheDriverAcceptsCostsTheFee() throws Exception {
        final Activity order = open(start, end);
        await(shown(order, R.id.hl_price_all));
        order.findViewById(R.id.btn_call).performClick();
        final long called = System.currentTimeMillis();
        await(title(order, "等待应答"));
        order.findViewById(R.id.tv_right_text).performClick();
        await(dialog("取消叫车"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ygf_select_dialog_positive).performClick();
        await(title(order, "马上用车"));
        assertEquals(-1, ImmediateOrderApi.trip(1).order.status);

        // The call button takes one tap a second; the user calls again once it has passed.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() - called >= 1000;
            }
        });
        order.findViewById(R.id.btn_call).performClick();
        await(title(order, "等待应答"));
        Activity cancel = cancelScreen(order, 2);
        assertEquals("现在取消需支付取消费" + (int) ImmediateOrderApi.CANCEL_FEE + "元", text(cancel, R.id.tv_pay_notice));
        cancel.findViewById(R.id.btn_sure_cancel).performClick();
        await(title(order, "行程结束"));
        assertEquals(String.valueOf(ImmediateOrderApi.CANCEL_FEE), text(order, R.id.tv_money));
        assertEquals(-3, ImmediateOrderApi.trip(2).order.status);

        // the fee, paid by Alipay, is seen paid only by the fifth status query
        alipaySucceeds();
        order.findViewById(R.id.rl_ali_pay).performClick();
        paidAtQuery(fragment(order, YGAAsapOrderPayCancelFragment.class), "num", 5, 2);
        assertEquals(YGACancelSucessActivity.class.getName(), started(order).getComponent().getClassName());
    }

    @Test
    public void theOlderPayScreenTakesAPaymentThatOnlyTheFourthStatusQuerySees() throws Exception {
        Activity order = open(start, end);
        await(shown(order, R.id.hl_price_all));
        order.findViewById(R.id.btn_call).performClick();
        await(title(order, "等待应答"));
        for (int i = 0; i < 4; i++) {
            advance(1);
        }
        await(shown(order, R.id.rl_ali_pay));
        // the older instant-car screens, opened at the same order's payment
        Activity older = launch(RightNowUseCarActivity.class, new Intent(app, RightNowUseCarActivity.class)
                .putExtra("selectId", 8).putExtra("orderId", 1));
        await(shown(older, R.id.rl_ali_pay));
        alipaySucceeds();
        older.findViewById(R.id.rl_ali_pay).performClick();
        paidAtQuery(fragment(older, AsapArriveDestinationPayFragment.class), "requestNumber", 4, 1);
        await(shown(older, R.id.zzratingbar));
    }

    @Test
    public void leavingTheFeesPaymentStopsItsStatusQueries() throws Exception {
        final Activity order = open(start, end);
        await(shown(order, R.id.hl_price_all));
        order.findViewById(R.id.btn_call).performClick();
        await(title(order, "等待应答"));
        cancelScreen(order, 1).findViewById(R.id.btn_sure_cancel).performClick();
        await(title(order, "行程结束"));
        alipaySucceeds();
        order.findViewById(R.id.rl_ali_pay).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return (Integer) field(fragment(order, YGAAsapOrderPayCancelFragment.class), "num") == 1;
            }
        });
        // the user leaves the order screen while the fee is still unpaid
        opened.remove(0).pause().stop().destroy();
        final long left = SystemClock.uptimeMillis();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return SystemClock.uptimeMillis() - left > 20000;
            }
        }, 500);
        assertEquals(null, shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void aCouponChoiceAfterARotationCallsTheCar() throws Exception {
        welcomeCoupon();
        Activity before = open(start, end);
        await(shown(before, R.id.hl_price_all));
        before.findViewById(R.id.btn_call).performClick();
        await(couponList(before));
        final Activity order = (Activity) opened.get(0).recreate().get();
        await(shown(order, R.id.hl_price_all));
        order.findViewById(R.id.btn_call).performClick();
        await(couponList(order));
        order.getFragmentManager().findFragmentByTag("SelectCouponDialogFragment").getView().findViewById(R.id.tv_use).performClick();
        await(title(order, "等待应答"));
        assertEquals("WELCOME10", ImmediateOrderApi.trip(1).couponCode);
    }

    @Test
    public void callingWithoutAnEndGivesTheCodesMessage() throws Exception {
        Activity order = open(start, null);
        order.findViewById(R.id.btn_call).performClick();
        await(toast("请选择车型"));
        assertEquals(null, ImmediateOrderApi.trip(1));
    }

    @Test
    public void theMapsOwnFixIsStoredInTheMapsDatum() throws Exception {
        Device.allowAndLocate(40.0, 116.5);
        open(start, end);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return YGAGlobalLbsStore.getInstance().getLocCoordinate().getLat() == 40.0;
            }
        });
        assertEquals(YGSCoordinate.GCJ02, YGAGlobalLbsStore.getInstance().getLocCoordinate().getCoordinateType());
    }

    /** Opens the order screen as the home page does. */
    private Activity open(YGSAddress from, YGSAddress to) throws Exception {
        YGAImmediateOrderActivity.startYGAImmediateOrderActivity(app, from, to);
        return launch(YGAImmediateOrderActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /** Shows a screen that the app started, as Android would. */
    private Activity launch(Class<?> screen, Intent intent) {
        ActivityController<?> controller = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup();
        opened.add(controller);
        return (Activity) controller.get();
    }

    /**
     * Marks the order paid once the pay page's status query count (its field) has reached one
     * less than the given query and the server has answered that query, so that the given query
     * is the first to see it paid.
     */
    private static void paidAtQuery(final Fragment pay, final String count, final int query, int orderId) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return (Integer) field(pay, count) == query - 1;
            }
        }, 500);
        Thread.sleep(1000);
        ImmediateOrderApi.paid(orderId);
    }

    /** The order screen's page of the given type. */
    private static Fragment fragment(Activity order, Class<?> type) {
        for (Fragment fragment : ((FragmentActivity) order).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /** A private field of the page, or of its presenter when the page doesn't hold it. */
    private static Object field(Object page, String name) throws Exception {
        for (Class<?> c = page.getClass(); c != null; c = c.getSuperclass()) {
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                field.setAccessible(true);
                if (field.getName().equals(name)) {
                    return field.get(page);
                }
                if (field.getName().equals("mBasePresenter") && field.get(page) != null) {
                    Object found = field(field.get(page), name);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /** The driver accepts the order, and the user opens its cancel screen. */
    private Activity cancelScreen(Activity order, int orderId) throws Exception {
        advance(orderId);
        await(title(order, "等待接驾"));
        order.findViewById(order.getResources().getIdentifier("ll_cancel_order", "id", order.getPackageName())).performClick();
        Intent toCancel = started(order);
        return launch(Class.forName(toCancel.getComponent().getClassName()), toCancel);
    }

    /** The next Alipay payment goes through. */
    private static void alipaySucceeds() {
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        PayTask.setNextResultForTest(paid);
    }

    /** A coupon of 10 that the user holds. */
    private void welcomeCoupon() {
        State.Coupon coupon = new State.Coupon();
        coupon.userId = user.id;
        coupon.code = "WELCOME10";
        coupon.money = 10;
        Backend.state().coupons.add(coupon);
    }

    private static Callable<Boolean> couponList(final Activity order) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return order.getFragmentManager().findFragmentByTag("SelectCouponDialogFragment") != null;
            }
        };
    }

    /** The server's driver moves the order on, and the socket pushes the news to the app. */
    private void advance(int orderId) {
        assertNotNull(ImmediateOrderApi.advance(orderId));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Callable<Boolean> title(Activity activity, String title) {
        return textIs(activity, R.id.ygf_toolbar_title, title);
    }

    private static Callable<Boolean> textIs(final Activity activity, final int id, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                View view = activity.findViewById(id);
                return view != null && view.isShown() && text.equals(((TextView) view).getText().toString());
            }
        };
    }

    /** The driver card in front shows the driver's plate, car, colour and score. */
    private static Callable<Boolean> driverShown(final Activity activity, final State.Driver driver) {
        return new Callable<Boolean>() {
            public Boolean call() {
                View card = shownView(activity.getWindow().getDecorView(), R.id.ydv_driver_info);
                return card != null && driver.plate.equals(text(card, R.id.tv_car_number))
                        && driver.car.equals(text(card, R.id.tv_car_type_name)) && driver.colour.equals(text(card, R.id.tv_car_color_desc))
                        && String.valueOf(driver.shownScore()).equals(text(card, R.id.tv_driver_star));
            }
        };
    }

    private static View shownView(View root, int id) {
        if (!root.isShown()) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shownView(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Callable<Boolean> shown(final Activity activity, final int id) {
        return new Callable<Boolean>() {
            public Boolean call() {
                View view = activity.findViewById(id);
                return view != null && view.isShown();
            }
        };
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    private static Callable<Boolean> dialog(final String positive) {
        return new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                View button = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.ygf_select_dialog_positive);
                return button != null && positive.equals(((TextView) button).getText().toString());
            }
        };
    }

    private static Intent started(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /**
     * Runs the main looper, its clock keeping about the real clock's pace, until the server's
     * answers and the socket's pushes have been handled; gives up after a minute.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        await(done, 50);
    }

    /** As above, the main looper's clock going on by the given step at a time. */
    private static void await(Callable<Boolean> done, long step) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
