package com.ralnoza.client.ui.car;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.andexert.calendarlistview.library.CalendarDay;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.ralnoza.backend.Backend;
import com.ralnoza.backend.OldCarApi;
import com.ralnoza.backend.Backend;
import com.ralnoza.client.Device;
import com.ralnoza.client.R;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.zeus.home.YGAHomePageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A logged-in user books through the older car screens: an airport pickup from a flight up to its
 * order check, and a whole-day car in a city of the chooser, paid (unpaid, then paid, through the
 * billing stand-in), which the trips list shows and whose detail opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OldCarJobTest {

    @Before
    public void setUp() throws Exception {
        Backend.start(0);
        Device.logIn("13800000000", "123456", "张三");

        // The app's own start: the user agrees on the loading screen, which fetches the cities
        // (the choosers' and the shown city's data) and goes on to the home page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity loading = open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        loading.onWindowFocusChanged(true);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_right_button).performClick();
        assertEquals(YGAHomePageActivity.class.getName(), started(loading).getComponent().getClassName());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
        Backend.stop();
    }

    @Test
    public void bookAnAirportPickupAndAWholeDayCar() throws Exception {
        // 接机: the flight from the flight search, the drop-off from the address chooser.
        FragmentActivity order = open("com.ralnoza.client.ui.car.OrderCarActivity",
                new Intent().putExtra("titleName", "接送机").putExtra("current_tab", "jieSongJi"));
        final Activity flights = searchFlight(order);
        final ListView flightList = (ListView) flights.findViewById(R.id.lv_flight);
        assertEquals(1, flightList.getAdapter().getCount());
        flightList.performItemClick(null, 0, 0);
        assertEquals("CA1501", text(order, R.id.tv_flight));
        assertEquals("上海 上海虹桥国际机场", text(order, R.id.tv_terminal));

        order.findViewById(R.id.rl_off_place).performClick();
        chooseAddress(order, "人民广场");
        order.findViewById(R.id.tv_search).performClick();

        Activity cars = open(started(order));
        clickOrder((ListView) cars.findViewById(R.id.lv_carlist));
        Activity check = open(startedFromApp());
        assertEquals("接机", text(check, R.id.tv_ordercar_type));
        assertEquals("CA1501", text(check, R.id.tv_flight_num));

        // 包车: the city from the chooser (the server's cities), the address from the chooser, one
        // day from the wheel, the time from the picker.
        FragmentActivity wholeDay = open("com.ralnoza.client.ui.car.OrderCarActivity",
                new Intent().putExtra("titleName", "包车").putExtra("current_tab", "baoChe"));
        wholeDay.findViewById(R.id.rl_starting).performClick();
        Intent cityChooser = started(wholeDay);
        Activity cityChoice = open(cityChooser);
        ListView cities = (ListView) cityChoice.findViewById(R.id.country_lvcountry);
        List<String> names = new ArrayList<>();
        for (int i = 2; i < cities.getAdapter().getCount(); i++) {
            names.add(((YGSCityModel) cities.getAdapter().getItem(i)).getCityName());
        }
        assertEquals(Arrays.asList("北京", "广州", "上海", "深圳"), names);
        cities.performItemClick(null, 2, 0);
        choose(wholeDay, cityChooser, shadowOf(cityChoice).getResultIntent());
        assertEquals("北京", text(wholeDay, R.id.tv_starting));
        wholeDay.findViewById(R.id.rl_date).performClick();
        idle();
        List<Fragment> fragments = wholeDay.getSupportFragmentManager().getFragments();
        ViewGroup wheel = (ViewGroup) ((DialogFragment) fragments.get(fragments.size() - 1)).getView();
        ((NumberPicker) wheel.getChildAt(1)).setValue(1);
        ((ViewGroup) wheel.getChildAt(0)).getChildAt(1).performClick();
        wholeDay.findViewById(R.id.rl_time).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        wholeDay.findViewById(R.id.rl_address).performClick();
        chooseAddress(wholeDay, "天安门");
        wholeDay.findViewById(R.id.tv_search).performClick();

        Activity wholeDayCars = open(started(wholeDay));
        clickOrder((ListView) wholeDayCars.findViewById(R.id.lv_carlist));
        Activity wholeDayCheck = open(startedFromApp());
        assertEquals("日租", text(wholeDayCheck, R.id.tv_ordercar_type));
        assertEquals("北京", text(wholeDayCheck, R.id.tv_start_place));

        // paid through the Alipay stand-in: not paid, then paid (the payment service tells the
        // server); the trips list opens with the order among the car orders
        wholeDayCheck.findViewById(R.id.tv_pay).performClick();
        Intent toPay = started(wholeDayCheck);
        final Activity pay = open(toPay);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "￥500".equals(text(pay, R.id.tv_price));
            }
        });
        pay.findViewById(R.id.rl_alipay).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "支付失败".equals(toastText());
            }
        });
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        PayTask.setNextResultForTest(paid);
        OldCarApi.markPaid(toPay.getIntExtra("OrderId", 0));
        pay.findViewById(R.id.rl_alipay).performClick();
        final Activity trips = open(startedFromApp());
        assertEquals("支付成功", toastText());
        final ListView rows = (ListView) trips.findViewById(R.id.swipe_target);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getCount() > 2;
            }
        });
        // the unpaid airport pickup first, then the paid whole-day car
        assertEquals("待支付", text(rows.getAdapter().getView(0, null, rows), R.id.tv_type_order));
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("日租", text(row, R.id.tv_type_scheduling));
        assertEquals("待服务", text(row, R.id.tv_type_order));

        // its detail, from the trips of the older home page (which the older login keeps)
        SharePreferenceUtil.getInstance().setuserinformation(new UserData());
        Activity oldHome = open("com.ralnoza.client.ui.home.HomeActivity", new Intent().putExtra("PAYTYPE", 1));
        final ListView oldRows = (ListView) oldHome.findViewById(R.id.swipe_target);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return oldRows.getAdapter() != null && oldRows.getAdapter().getCount() > 2;
            }
        });
        oldRows.performItemClick(null, 1, 1);
        Activity detail = open(startedFromApp());
        assertEquals("经济型", text(detail, R.id.tv_car_type));
        assertEquals("￥500", text(detail, R.id.tv_order_price));
        assertEquals("已预订成功，等待安排司机", text(detail, R.id.tv_down_sure));
    }

    @Test
    public void withTheFlightRemovedTheSearchAsksForTheAirport() throws Exception {
        FragmentActivity order = open("com.ralnoza.client.ui.car.OrderCarActivity",
                new Intent().putExtra("titleName", "接送机").putExtra("current_tab", "jieSongJi"));
        ((ListView) searchFlight(order).findViewById(R.id.lv_flight)).performItemClick(null, 0, 0);
        order.findViewById(R.id.iv_cross).performClick();
        order.findViewById(R.id.rl_off_place).performClick();
        chooseAddress(order, "人民广场");

        order.findViewById(R.id.tv_search).performClick();
        assertEquals("请选择机场航站楼", toastText());
        assertEquals(null, shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void aFlightTheServerDoesNotKnowShowsItsMessage() throws Exception {
        final Activity flight = open("com.ralnoza.client.ui.car.FlightActivity", new Intent());
        ((EditText) flight.findViewById(R.id.et_flight_num)).setText("XX0000");
        choose(flight, R.id.rl_flight_time, new Intent().putExtra("Date", tomorrow()));
        flight.findViewById(R.id.tv_search).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "未查询到航班XX0000的信息，请核对航班号".equals(toastText());
            }
        });
        assertEquals(null, shadowOf(flight).getNextStartedActivity());
    }

    @Test
    public void choosingACarTypeNarrowsTheCarsAndAllShowsThemAgain() throws Exception {
        FragmentActivity order = open("com.ralnoza.client.ui.car.OrderCarActivity",
                new Intent().putExtra("titleName", "预约用车").putExtra("current_tab", "yuYueYongChe"));
        order.findViewById(R.id.rl_starting).performClick();
        chooseAddress(order, "天安门");
        order.findViewById(R.id.rl_destination).performClick();
        chooseAddress(order, "故宫");
        order.findViewById(R.id.tv_search).performClick();

        Activity cars = open(started(order));
        ListView list = (ListView) cars.findViewById(R.id.lv_carlist);
        AdapterView<?> types = (AdapterView<?>) cars.findViewById(R.id.hlv_car_type);
        assertEquals(1 + 3, list.getAdapter().getCount());
        types.performItemClick(null, 2, 2);
        assertEquals(1 + 1, list.getAdapter().getCount());
        types.performItemClick(null, 0, 0);
        assertEquals(1 + 3, list.getAdapter().getCount());
    }

    @Test
    public void theCityChooserFindsACityByItsPinyin() throws Exception {
        Activity chooser = open("com.ralnoza.client.ui.common.CityChooseActivity", new Intent().putExtra("ResType", "3"));
        ((EditText) chooser.findViewById(R.id.filter_edit)).setText("bei");
        ListAdapter found = ((ListView) chooser.findViewById(R.id.lv_filter)).getAdapter();
        assertEquals(1, found.getCount());
        assertEquals("北京", ((YGSCityModel) found.getItem(0)).getCityName());
    }

    /** Opens the address chooser that the activity started, searches the keyword and picks the first place. */
    private static void chooseAddress(Activity activity, final String keyword) throws Exception {
        Intent chooser = started(activity);
        Activity address = open(chooser);
        ((EditText) address.findViewById(R.id.et_search)).setText(keyword);
        final ListView places = (ListView) address.findViewById(R.id.lv_addresses);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return places.getAdapter() != null && places.getAdapter().getCount() > 0
                        && places.getAdapter().getItem(0).toString().contains(keyword);
            }
        });
        places.performItemClick(null, 0, 0);
        choose(activity, chooser, shadowOf(address).getResultIntent());
    }

    /** Taps 预订 on the first car of the list (under its header). */
    private static void clickOrder(ListView list) {
        ListAdapter adapter = list.getAdapter();
        adapter.getView(1, null, list).findViewById(R.id.tv_car_order).performClick();
    }

    private static ArrayList<CalendarDay> tomorrow() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        ArrayList<CalendarDay> days = new ArrayList<>();
        days.add(new CalendarDay(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), "星期"));
        return days;
    }

    /** Taps a row that opens a chooser and hands back the chooser's result. */
    private static void choose(Activity activity, int row, Intent result) throws Exception {
        activity.findViewById(row).performClick();
        choose(activity, started(activity), result);
    }

    /** Hands the activity the result of the chooser that it started (taken off the started ones). */
    private static void choose(Activity activity, Intent chooser, Intent result) throws Exception {
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, result);
        idle();
    }

    @SuppressWarnings("unchecked")
    private static <A extends Activity> A open(String name, Intent intent) throws Exception {
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    private static <A extends Activity> A open(Intent intent) throws Exception {
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        A activity = (A) Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static Intent started(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(activity).peekNextStartedActivity();
                return started[0] != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent startedFromApp() throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** The text of the latest toast, plain or on the app's own toast view. */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View own = toast.getView() == null ? null : toast.getView().findViewById(R.id.alert_list);
        return own instanceof TextView ? ((TextView) own).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        TextView view = (TextView) parent.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the server's answers have been handled. */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1500; i++) {
            idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** From the airport pickup's flight row: searches tomorrow's CA1501 and gives the found flights' screen. */
    private static Activity searchFlight(Activity order) throws Exception {
        order.findViewById(R.id.rl_flight).performClick();
        Activity flight = open(started(order));
        ((EditText) flight.findViewById(R.id.et_flight_num)).setText("ca1501");
        choose(flight, R.id.rl_flight_time, new Intent().putExtra("Date", tomorrow()));
        flight.findViewById(R.id.tv_search).performClick();
        return open(started(flight));
    }
}
