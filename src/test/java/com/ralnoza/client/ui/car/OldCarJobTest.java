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

import com.andexert.calendarlistview.library.CalendarDay;
import com.ralnoza.backend.Backend;
import com.ralnoza.client.Device;
import com.ralnoza.client.R;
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
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A logged-in user books through the older car screens: an airport pickup from a flight up to the
 * payment (unpaid, through the billing stand-in), and a whole-day car up to its order check.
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
        order.findViewById(R.id.rl_flight).performClick();
        Activity flight = open(started(order));
        ((EditText) flight.findViewById(R.id.et_flight_num)).setText("ca1501");
        choose(flight, R.id.rl_flight_time, new Intent().putExtra("Date", tomorrow()));
        flight.findViewById(R.id.tv_search).performClick();
        final Activity flights = open(started(flight));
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
        check.findViewById(R.id.tv_pay).performClick();

        final Activity pay = open(started(check));
        final String price = text(check, R.id.tv_price).trim();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return price.equals(text(pay, R.id.tv_price));
            }
        });
        pay.findViewById(R.id.rl_alipay).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "支付失败".equals(toastText());
            }
        });

        // 包车: city and address from the choosers, one day from the wheel, the time from the picker.
        FragmentActivity wholeDay = open("com.ralnoza.client.ui.car.OrderCarActivity",
                new Intent().putExtra("titleName", "包车").putExtra("current_tab", "baoChe"));
        choose(wholeDay, R.id.rl_starting, new Intent().putExtra("CityId", 1));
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
        TextView view = (TextView) activity.findViewById(id);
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
}
