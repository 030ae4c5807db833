package com.ralnoza.client.zeus.searchaddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnoza.client.Device;
import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.ralnoza.backend.Backend;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.instantcar.activity.StartAddressChooseActivity;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;
import com.ralnoza.client.zeus.loading.YGALoadingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new user, started from the loading screen, searches the start on the home page: types a keyword,
 * picks a match and sees it on the home page; then the end, in another city, which takes both on to
 * the order; and picks a point on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressSearchJobTest {

    private Activity home;

    @Rule
    public final TestName test = new TestName();

    @Before
    public void setUp() throws Exception {
        Backend.start(0);
        // the cases named withoutAFix… start as the app does before the GPS has a fix: no city is located
        boolean located = !test.getMethodName().startsWith("withoutAFix");
        if (located) {
            Device.allowAndLocate(39.9045, 116.3976);
        } else {
            Device.allow();
        }
        // the loading screen loads the city data; the new user agrees and the home page opens
        final YGALoadingActivity loading = Robolectric.buildActivity(YGALoadingActivity.class).setup().get();
        loading.onWindowFocusChanged(true);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_right_button).performClick();
        final Intent[] next = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(loading).getNextStartedActivity();
                return next[0] != null;
            }
        });
        home = open(next[0]);
        // the start row shows the located address
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !located || shows(home.findViewById(id("origin_address_tv")), "天安门广场");
            }
        });
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void searchTheStartAndInAnotherCityTheEnd() throws Exception {
        Activity search = search(id("origin_address_tv"));
        type(search, "西单");
        pick(search, list(search), "西单大悦城");
        answer(search, id("origin_address_tv"), "西单大悦城");

        search = search(id("destination_address_tv"));
        search.findViewById(R.id.tv_city).performClick();
        chooseCity(search, R.id.recyclerView_city, "上海");
        assertEquals("上海", ((TextView) search.findViewById(R.id.tv_city)).getText().toString());
        type(search, "外滩");
        pick(search, list(search), "外滩");
        // with the start and the end known, the home page goes on to the order with both
        assertTrue(search.isFinishing());
        shadowOf(home).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Intent order = shadowOf(home).getNextStartedActivity();
        assertTrue(order.getComponent().getClassName().endsWith("YGAImmediateOrderActivity"));
        assertEquals("西单大悦城", ((YGSAddress) order.getSerializableExtra("start_address")).getName());
        assertEquals("外滩", ((YGSAddress) order.getSerializableExtra("end_address")).getName());
    }

    @Test
    public void pickAPointOnTheMap() throws Exception {
        for (TextView tab : texts(home.getWindow().getDecorView())) {
            if ("包车".equals(tab.getText().toString())) {
                tab.performClick();
            }
        }
        await(new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(id("rv_start_address")) != null;
            }
        });
        final Activity search = search(id("rv_start_address"));
        final ViewGroup map = (ViewGroup) search.findViewById(R.id.mapfl);
        final ListView near = (ListView) ((View) map.getParent()).findViewById(R.id.lv_addresses);
        final List<String> before = names(await(near));
        layout(search);
        View mapView = map.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 150, 0));
        for (int i = 1; i <= 10; i++) {
            mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 200 - i * 20, 150 - i * 10, 0));
        }
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 0, 50, 0));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !names(near).equals(before);
            }
        });
        String picked = names(near).get(0);
        ((View) map.getParent()).findViewById(R.id.tv_confirm).performClick();
        answer(search, id("rv_start_address"), picked);
    }

    @Test
    public void anEmptyKeywordOnTheEndListsThePlacesNearTheCityCentreUnderHomeAndCompany() throws Exception {
        Activity search = search(id("origin_address_tv"));
        type(search, "西单");
        pick(search, list(search), "西单大悦城");
        answer(search, id("origin_address_tv"), "西单大悦城");

        search = search(id("destination_address_tv"));
        final ListView list = list(search);
        // without a destination the search starts at the shown city's centre (天安门), nearest first;
        // a new user is asked to set home and company
        assertEquals("天安门广场", names(list).get(0));
        assertEquals("设置家的地址", ((TextView) search.findViewById(R.id.tv_home)).getText().toString());
        assertEquals("设置公司的地址", ((TextView) search.findViewById(R.id.tv_company)).getText().toString());
        // no match keeps the list for its header
        type(search, "不存在的地方");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return names(list).isEmpty();
            }
        });
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void withNoKeywordTheOlderStartSearchListsThePlacesAroundTheShownCity() throws Exception {
        YGSCityModel located = YGAGlobalLbsStore.getInstance().getShowCity();
        YGAGlobalLbsStore.getInstance().setShowCity(YGSCityDataManage.getInstance().queryYGSCityModel(2));
        try {
            Activity start = Robolectric.buildActivity(StartAddressChooseActivity.class).setup().get();
            final ListView list = (ListView) start.findViewById(R.id.lv_addresses);
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return list.getAdapter().getCount() > 0;
                }
            });
            View nearest = list.getAdapter().getView(0, null, list);
            assertEquals("人民广场", ((TextView) nearest.findViewById(R.id.tv_place)).getText().toString());
        } finally {
            YGAGlobalLbsStore.getInstance().setShowCity(located);
        }
    }

    @Test
    public void aKeywordWithoutMatchesShowsTheEmptyHintOnAStartSearch() throws Exception {
        final Activity search = search(id("origin_address_tv"));
        list(search);
        type(search, "不存在的地方");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return search.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, search.findViewById(R.id.lv_addresses).getVisibility());
    }

    @Test
    public void withoutAFixTheCityChooserListsTheCitiesAndFindsOneByName() throws Exception {
        Activity search = search(id("origin_address_tv"));
        search.findViewById(R.id.tv_city).performClick();
        cities(search, R.id.recyclerView_city);
        EditText name = (EditText) search.findViewById(R.id.et_search_city);
        name.requestFocus();
        name.setText("上海");
        chooseCity(search, R.id.search_recyclerView_city, "上海");
        assertEquals("上海", ((TextView) search.findViewById(R.id.tv_city)).getText().toString());
    }

    /** The chooser's list of cities, once it has more than the located city's row. */
    private static RecyclerView cities(Activity search, int listId) throws Exception {
        final RecyclerView cities = (RecyclerView) search.findViewById(listId);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return cities.getAdapter() != null && cities.getAdapter().getItemCount() > 1;
            }
        });
        return cities;
    }

    /** Taps the city in the chooser's list, once the list has it. */
    private static void chooseCity(Activity search, int listId, String city) throws Exception {
        RecyclerView cities = cities(search, listId);
        layout(search);
        for (int i = 0; i < cities.getChildCount(); i++) {
            if (shows(cities.getChildAt(i), city)) {
                cities.getChildAt(i).performClick();
            }
        }
    }

    /** An id of the home page's layouts. */
    private int id(String name) {
        return home.getResources().getIdentifier(name, "id", home.getPackageName());
    }

    /** Taps the home page's row and opens the search that it starts. */
    private Activity search(int row) throws Exception {
        home.findViewById(row).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().endsWith("YGAAddressSearchActivity"));
        Activity search = open(intent);
        searchIntent = intent;
        return search;
    }

    private Intent searchIntent;

    /** Hands the search's result back to the home page, whose row then shows the address. */
    private void answer(Activity search, final int row, final String name) throws Exception {
        assertTrue(search.isFinishing());
        shadowOf(home).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shows(home.findViewById(row), name);
            }
        });
    }

    private static void type(Activity search, String text) {
        EditText field = (EditText) search.findViewById(R.id.et_search);
        field.requestFocus();
        field.setText(text);
    }

    /** The search's list, once the first answer is in. */
    private static ListView list(Activity search) throws Exception {
        return await((ListView) search.findViewById(R.id.lv_addresses));
    }

    private static ListView await(final ListView list) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !names(list).isEmpty();
            }
        });
        return list;
    }

    private static void pick(Activity search, final ListView list, final String name) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return names(list).contains(name);
            }
        });
        list.performItemClick(null, names(list).indexOf(name) + list.getHeaderViewsCount(), 0);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_address_name)).getText().toString());
        }
        return names;
    }

    private static boolean shows(View view, String text) {
        for (TextView textView : texts(view)) {
            if (textView.getText().toString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static List<TextView> texts(View view) {
        List<TextView> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }

    /** Runs the main looper until the server's answers have been handled. */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
