package com.ralnoza.client.zeus.bookOrder.presenter;

import android.app.Application;
import android.os.Looper;

import com.alibaba.android.arouter.core.TestProviders;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.entity.order.YGSBookCarTypeModel;
import com.android.jryghq.basicservice.entity.order.YGSBookOrderCarTypeListResult;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.framework.network.NetworkLayerTest;
import com.android.jryghq.framework.network.YGFNetworkLibraryConfigs;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.framework.providers.YGFBaseProvider;
import com.ralnoza.backend.Backend;
import com.ralnoza.client.zeus.bookOrder.contract.YGAOrderSelectCarContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Booking a car type of the price quote that the home page got for a trip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YGAOrderSelectCarPresenterTest {

    /** The select-car screen as the presenter sees it. */
    private static class Screen implements YGAOrderSelectCarContract.YGAView {
        YGSBookCarTypeModel confirmed;
        String toast;

        @Override public void gotoYGABookOrderConfirmActivity(YGSBookCarTypeModel model) { confirmed = model; }
        @Override public boolean isActive() { return true; }
        @Override public void showLoading(String loadingMsg) { }
        @Override public void showLoading() { }
        @Override public void dismissLoading() { }
        @Override public void showToast(String toastMsg) { toast = toastMsg; }

        void await() throws InterruptedException {
            for (int i = 0; i < 3000 && confirmed == null && toast == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        Backend.start(0);
        Application application = RuntimeEnvironment.getApplication();
        ARouter.init(application);
        TestProviders.register(YGFBaseProvider.class, NetworkLayerTest.Login.class);
        YGFNetworkLibraryUtils.getInstance().init(new YGFNetworkLibraryConfigs.Builder()
                .setBaseUrl("https://app.api-host.example")
                .setFileUrl("https://file.api-host.example")
                .setRefreshTokenUrl("/v3/user/refresh-token")
                .setContext(application)
                .create());
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The quote of an airport drop-off on 2030-01-01 10:00, as the home page asks for it. */
    private String quote() throws InterruptedException {
        Map<String, Object> trip = new HashMap<>();
        trip.put("service_type", 12);
        trip.put("city_id", 566);
        trip.put("start_address", "天安门");
        trip.put("start_lat", 39.908823);
        trip.put("start_lng", 116.39747);
        trip.put("end_address", "首都国际机场");
        trip.put("end_lat", 40.0799);
        trip.put("end_lng", 116.6031);
        trip.put("use_time", "2030-01-01 10:00");
        final YGFBaseResult[] answer = new YGFBaseResult[1];
        YGSOrderServiceImpl.getInstance().getBookOrderCarTypeList(trip, new YGFRequestCallBack("quote") {
            @Override
            public void onSuccess(YGFBaseResult result) {
                answer[0] = result;
            }
        });
        for (int i = 0; i < 3000 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ((YGSBookOrderCarTypeListResult) answer[0]).getData().getPriceMark();
    }

    @Test
    public void theChosenTypeGoesToConfirmWithTheTripOfItsQuote() throws Exception {
        Screen screen = new Screen();
        new YGAOrderSelectCarPresenter(screen).bookCarType(3, quote(), 12);
        screen.await();

        assertNull(screen.toast);
        assertEquals("商务型", screen.confirmed.getCarTypeName());
        assertEquals(6, screen.confirmed.getSeats());
        assertEquals("2030-01-01 10:00", screen.confirmed.getUseTime());
        assertEquals("天安门", screen.confirmed.getStartAddress());
        assertEquals("首都国际机场", screen.confirmed.getEndAddress());
    }

    @Test
    public void aQuoteTheServerDoesNotKnowGivesItsMessage() throws Exception {
        Screen screen = new Screen();
        new YGAOrderSelectCarPresenter(screen).bookCarType(3, "expired", 12);
        screen.await();

        assertNull(screen.confirmed);
        assertEquals("价格已更新，请重新下单", screen.toast);
    }
}
