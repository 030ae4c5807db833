package com.ralnoza.client.ui.taxi;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.ralnoza.client.Device;
import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.google.gson.Gson;
import com.ralnoza.backend.Backend;
import com.ralnoza.backend.InstantCarApi;
import com.ralnoza.backend.State;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalTaxiOrderAddress;
import com.ralnoza.client.ui.mainpage.MainPageActivity;
import com.ralnoza.client.ui.taxi.fragment.TaxiBottom4DriverArrivePointFragment;
import com.ralnoza.client.zeus.home.YGAHomePageActivity;
import com.ralnoza.client.zeus.loading.YGALoadingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job: after the app's start, a logged-in user sees the older main page's service menu and
 * map, then calls a taxi from Tiananmen to the airport as the home page hands it over; the
 * server's driver accepts, arrives, picks the user up and finishes, and the taxi screen follows
 * each step to the fee.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxiJobTest {

    @Before
    public void setUp() throws Exception {
        Backend.start(0);
        Device.logIn("13800000000", "secret", "张三");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void mainPageThenCallATaxiAndFollowItToTheFee() throws Exception {
        startApp();
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("MapHomeFragment"));
        assertTrue(texts(main.findViewById(R.id.BizMenuFL)).contains("出租车"));

        TaxiActivity taxi = open(new YGSAddress(1, "首都国际机场", "北京市顺义区", 40.0799, 116.6031));
        int orderId = callTaxi(taxi);
        String[] titles = {"等待接驾", "等待接驾", "行程中", "行程结束", "支付费用"};
        for (final String title : titles) {
            InstantCarApi.advance(orderId);
            deliverPushes(taxi);
            final TaxiActivity screen = taxi;
            await(new Check() {
                public boolean done() {
                    return title.equals(text(screen, R.id.ygf_toolbar_title));
                }
            });
        }
        assertEquals(11, InstantCarApi.status(orderId));
        // the pay screen's fare: the car's fee and the other fees, less the coupon, is what is paid
        final TaxiActivity screen = taxi;
        await(new Check() {
            public boolean done() {
                return fee(screen, R.id.btn_pay) > 0;
            }
        });
        assertEquals(fee(taxi, R.id.btn_pay), fee(taxi, R.id.tv_use_car_fee) + fee(taxi, R.id.tv_other_fee) - fee(taxi, R.id.tv_coupon_fee), 0.001);
    }

    @Test
    public void aStatusPushThatComesAgainKeepsItsScreen() throws Exception {
        startApp();
        TaxiActivity taxi = open(new YGSAddress(1, "首都国际机场", "北京市顺义区", 40.0799, 116.6031));
        int orderId = callTaxi(taxi);
        InstantCarApi.advance(orderId);
        InstantCarApi.advance(orderId);
        List<InstantCarApi.Push> pushes = InstantCarApi.takePushes();
        deliver(taxi, pushes);
        // the driver's arrival is told again
        deliver(taxi, pushes.subList(1, 2));
        assertEquals("等待接驾", text(taxi, R.id.ygf_toolbar_title));
        assertTrue(taxi.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof TaxiBottom4DriverArrivePointFragment);
        assertTrue(taxi.getSupportFragmentManager().findFragmentById(R.id.fragment_content).isVisible());
    }

    @Test
    public void aRotatedMainPageIsBuiltAgain() throws Exception {
        startApp();
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().recreate().get();
        idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("MapHomeFragment"));
    }

    @Test
    public void anEventPopupThatComesWhileTheMainPageIsAwayShowsOnItsReturn() throws Exception {
        startApp();
        // the server reads its ads once the user has left the page
        final CountDownLatch left = new CountDownLatch(1);
        Backend.state().seed.ads = new ArrayList<State.Ad>() {
            @Override
            public int size() {
                try {
                    left.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return super.size();
            }
        };
        State.Ad ad = new State.Ad();
        ad.title = "新用户礼包";
        ad.imgurl = "";
        ad.contenturl = "";
        Backend.state().seed.ads.add(ad);
        final ActivityController<MainPageActivity> main = Robolectric.buildActivity(MainPageActivity.class).setup();
        main.pause().stop().saveInstanceState(new Bundle());
        left.countDown();
        await(new Check() {
            public boolean done() {
                return main.get().getSupportFragmentManager().findFragmentByTag("AdvertisementDialogFragment") != null;
            }
        });
        main.start().resume();
        idle();
        assertTrue(((DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("AdvertisementDialogFragment"))
                .getDialog().isShowing());
    }

    @Test
    public void callingWithoutAnEndAddressGivesTheCodesMessage() throws Exception {
        open(new YGSAddress());
        assertEquals("终点经纬度未获取到", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Starts the app as a user at Tiananmen does: the loading screen (agreed, permissions allowed)
     * fetches the cities and opens the home page, whose map locates the user.
     */
    private static void startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.allowAndLocate(39.908823, 116.39747);
        final YGALoadingActivity loading = Robolectric.buildActivity(YGALoadingActivity.class).setup().get();
        loading.onWindowFocusChanged(true);
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_right_button).performClick();
        final Intent[] home = new Intent[1];
        await(new Check() {
            public boolean done() {
                home[0] = shadowOf(loading).getNextStartedActivity();
                return home[0] != null;
            }
        });
        final YGAHomePageActivity page = Robolectric.buildActivity(YGAHomePageActivity.class, home[0]).setup().get();
        await(new Check() {
            public boolean done() {
                return ((TextView) page.findViewById(R.id.origin_address_tv).findViewById(R.id.tv_text)).length() > 0;
            }
        });
    }

    /** Calls the taxi and gives the order's id once the server has it. */
    private static int callTaxi(TaxiActivity taxi) throws Exception {
        taxi.findViewById(R.id.btn_call).performClick();
        await(new Check() {
            public boolean done() {
                return InstantCarApi.lastOrderId() != 0;
            }
        });
        return InstantCarApi.lastOrderId();
    }

    /** Opens the taxi screen as the home page's taxi content does: the ends in GlobalTaxiOrderAddress. */
    private static TaxiActivity open(YGSAddress end) throws Exception {
        GlobalTaxiOrderAddress.getInstance().upAddress = new YGSAddress(1, "天安门", "北京市东城区长安街", 39.908823, 116.39747);
        GlobalTaxiOrderAddress.getInstance().downAddress = end;
        TaxiActivity taxi = Robolectric.buildActivity(TaxiActivity.class, new Intent().putExtra("selectId", 0)).setup().get();
        idle();
        return taxi;
    }

    /** Hands the pushes that found no socket to the screen as ConnectionManager.refreshMessage does. */
    private static void deliverPushes(TaxiActivity taxi) throws Exception {
        deliver(taxi, InstantCarApi.takePushes());
    }

    private static void deliver(TaxiActivity taxi, List<InstantCarApi.Push> pushes) throws Exception {
        for (InstantCarApi.Push push : pushes) {
            Intent intent = new Intent("com.ralnoza.socket.instance.Push");
            intent.putExtra("broadcastType", new Gson().fromJson(push.json, Map.class).get("type").toString());
            intent.putExtra("mainPushJsonData", push.json);
            LocalBroadcastManager.getInstance(taxi).sendBroadcast(intent);
        }
        idle();
    }

    private static String texts(android.view.View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static String text(TaxiActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The money that a text of the screen shows. */
    private static double fee(TaxiActivity activity, int id) {
        return Double.parseDouble(text(activity, id).replaceAll("[^0-9.]", ""));
    }

    private interface Check {
        boolean done();
    }

    private static void await(Check check) throws InterruptedException {
        for (int i = 0; i < 3000; i++) {
            idle();
            if (check.done()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }
}
