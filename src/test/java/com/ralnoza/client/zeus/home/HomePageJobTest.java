package com.ralnoza.client.zeus.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnoza.client.Device;
import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ralnoza.backend.Backend;
import com.ralnoza.backend.State;
import com.ralnoza.client.R;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookcar.YGABookCarBizContentFragment;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookplane.YGAAirPortFragment;
import com.ralnoza.client.zeus.loading.YGALoadingActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * The job: a new user agrees on the loading screen and the home page opens, centred on the host's
 * location (snapped to the recommended point 天安门广场 nearby), with the services of the city and
 * the minutes of the nearest car as the server reports them; going on to the destination before
 * the start is known gives the prompt, and switching the service shows that service's content.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageJobTest {

    private static final double SQUARE_LAT = 39.903179;
    private static final double SQUARE_LNG = 116.397755;

    @Before
    public void setUp() throws Exception {
        Backend.start(0);
        State state = Backend.state();
        synchronized (state) {
            // One car about 890 m north of the square: 1 + ceil(890 / 500) = 3 minutes away.
            state.drivers.clear();
            State.Driver driver = new State.Driver();
            driver.id = 1;
            driver.lat = SQUARE_LAT + 0.008;
            driver.lng = SQUARE_LNG;
            state.drivers.add(driver);
        }
        Device.allowAndLocate(39.9045, 116.3976);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private static String rowText(View row) {
        return ((TextView) row.findViewById(R.id.tv_text)).getText().toString();
    }

    @Test
    public void homePageAfterLoading() throws Exception {
        final YGALoadingActivity loading = Robolectric.buildActivity(YGALoadingActivity.class).setup().get();
        loading.onWindowFocusChanged(true);
        PopupWindow agreement = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        agreement.getContentView().findViewById(R.id.tv_right_button).performClick();
        final Intent[] next = new Intent[1];
        waitFor("the home page to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(loading).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(YGAHomePageActivity.class.getName(), next[0].getComponent().getClassName());

        final YGAHomePageActivity home = Robolectric.buildActivity(YGAHomePageActivity.class, next[0]).setup().get();
        assertEquals("北京", ((TextView) home.findViewById(R.id.view_header_content)).getText().toString());
        // The city's services as the server's city data lists them, the first one's content shown.
        List<String> expected = new ArrayList<>();
        for (State.Service service : Backend.state().seed.cities.get(0).services) {
            expected.add(service.name);
        }
        final ViewGroup tabs = (ViewGroup) home.findViewById(R.id.ll_title_menu);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            shown.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(expected, shown);
        assertTrue(content(home) instanceof YGABookCarBizContentFragment);

        // Before the start is known, going on to the destination asks for it.
        home.findViewById(R.id.destination_address_tv).performClick();
        assertEquals("请先填写出发地址", ShadowToast.getTextOfLatestToast());

        final View origin = home.findViewById(R.id.origin_address_tv);
        waitFor("the start address", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "天安门广场".equals(rowText(origin));
            }
        });
        AMap map = ((SupportMapFragment) home.getSupportFragmentManager().findFragmentByTag("MapHomeFragment")
                .getChildFragmentManager().findFragmentByTag("SupportMapFragment")).getMap();
        LatLng centre = map.getCameraPosition().target;
        assertEquals(SQUARE_LAT, centre.latitude, 1e-5);
        assertEquals(SQUARE_LNG, centre.longitude, 1e-5);
        View pinWindow = map.getInfoWindowAdapter().getInfoContents(
                new Marker(map, new MarkerOptions().title("Center_Marker_InfoWindow")));
        assertEquals("3分钟", ((TextView) pinWindow.findViewById(R.id.tv_fastest_time)).getText().toString());
        assertEquals("在这里上车", ((TextView) pinWindow.findViewById(R.id.tv_infowindow_content)).getText().toString());

        // Switching to the airport service shows its meet and give tabs.
        tabs.getChildAt(expected.indexOf("接送机")).performClick();
        waitFor("the airport content", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return content(home) instanceof YGAAirPortFragment;
            }
        });
        ViewGroup titles = (ViewGroup) content(home).getView().findViewById(R.id.ll_title_layout);
        assertEquals("接机", ((TextView) titles.getChildAt(0).findViewById(R.id.tv_first)).getText().toString());
        assertEquals("送机", ((TextView) titles.getChildAt(1).findViewById(R.id.tv_first)).getText().toString());

        // Rotated, the home page is built again and the app stays.
        YGAHomePageActivity rotated = Robolectric.buildActivity(YGAHomePageActivity.class, next[0]).setup().recreate().get();
        assertEquals("北京", ((TextView) rotated.findViewById(R.id.view_header_content)).getText().toString());
    }

    private static Fragment content(YGAHomePageActivity home) {
        return home.getSupportFragmentManager().findFragmentByTag("bizContentFragment");
    }
}
