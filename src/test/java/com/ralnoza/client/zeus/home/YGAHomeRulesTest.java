package com.ralnoza.client.zeus.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import com.ralnoza.client.Device;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.entity.config.YGSCitysData;
import com.android.jryghq.basicservice.entity.config.YGSServiceModel;
import com.android.jryghq.basicservice.entity.lbs.YGSCoordinate;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.google.gson.Gson;
import com.ralnoza.client.zeus.home.bizmenu.Contract.YGABizMenuContract;
import com.ralnoza.client.zeus.home.bizmenu.presenter.YGABizMenuPresenter;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;
import com.ralnoza.client.zeus.lbs.YGALocationService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The home page's location (a fix sets the located city from the city data; a failed one is
 * reported and stores nothing) and the service menu of the shown city.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YGAHomeRulesTest.App.class)
public class YGAHomeRulesTest {

    public static class App extends YGFBaseApplication {
        @Override
        public void initConfigNet(String baseUrl, String fileUrl) {
        }

        @Override
        public void initWebViewUrl(String baseUrl) {
        }
    }

    private static final String CITIES = "{\"version\":\"1\",\"service_citys\":["
            + "{\"city_id\":1,\"city_name\":\"北京\",\"area_code\":\"010\",\"services\":[]},"
            + "{\"city_id\":2,\"city_name\":\"上海\",\"area_code\":\"021\",\"services\":["
            + "{\"type\":\"yueche\",\"name\":\"约车\",\"is_call\":true,\"is_pre\":true},"
            + "{\"type\":\"airport\",\"name\":\"接送机\",\"is_call\":false,\"is_pre\":true}]}]}";

    private final YGSCoordinate[] located = new YGSCoordinate[1];

    @Before
    public void setUp() {
        YGSCityDataManage.getInstance().addYGSCityData(new Gson().fromJson(CITIES, YGSCitysData.class), null);
        YGAGlobalLbsStore.getInstance().setLocationCity(null);
        YGAGlobalLbsStore.getInstance().setShowCity(null);
        YGAGlobalLbsStore.getInstance().setLocCoordinate(null);
    }

    private void locate() {
        YGALocationService.forceSingleLocationSucess(new YGALocationService.LocationCallBack() {
            @Override
            public void onCallBack(YGSCoordinate coordinate) {
                located[0] = coordinate;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locationSetsTheLocatedCityOrReportsTheFailure() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // No fix yet: the failure is reported and nothing is stored.
        locate();
        assertEquals(YGSCoordinate.LocResType.RES_UNKNOWN_ERROR, located[0].getLocResult().getResultType());
        assertNull(YGAGlobalLbsStore.getInstance().getLocCoordinate());
        assertNull(YGAGlobalLbsStore.getInstance().getLocationCity());
        // Without a chosen city or a fix, the default city is shown, until a fix comes.
        assertEquals("北京", YGAGlobalLbsStore.getInstance().getShowCity().getCityName());

        Device.locate(31.2304, 121.4737);
        locate();
        assertEquals(YGSCoordinate.LocResType.RES_SUCESS, located[0].getLocResult().getResultType());
        assertEquals(2, YGAGlobalLbsStore.getInstance().getLocationCity().getCityId());
        // Without a chosen city the located one is shown.
        assertEquals("上海", YGAGlobalLbsStore.getInstance().getShowCity().getCityName());
        assertEquals(31.2304, YGAGlobalLbsStore.getInstance().getLocationLat(), 1e-6);
    }

    @Test
    public void menuListsTheCitysServicesOrBookingAlone() {
        final List<String> names = new ArrayList<>();
        YGABizMenuContract.View view = new YGABizMenuContract.View() {
            @Override
            public void updateBizView(YGSCityModel currentCity) {
            }

            @Override
            public void loadBizMenuTabsView(List<YGSServiceModel> bizServices) {
                names.clear();
                for (YGSServiceModel service : bizServices) {
                    names.add(service.getServiceType() + ":" + service.getServiceName());
                }
            }

            @Override
            public TextView getTabsTextView(int size, int index, String name) {
                return null;
            }
        };
        YGABizMenuPresenter presenter = new YGABizMenuPresenter(view);
        presenter.refreshMenuByCity(2);
        assertEquals("[yueche:约车, airport:接送机]", names.toString());
        // A city without services, or one the data does not know, still offers booking a car.
        presenter.refreshMenuByCity(1);
        assertEquals("[yueche:约车]", names.toString());
        presenter.refreshMenuByCity(-1);
        assertEquals("[yueche:约车]", names.toString());
    }
}
