package com.ralnoza.client.ui.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.calendarlistview.library.CalendarDay;
import com.ralnoza.backend.Backend;
import com.ralnoza.client.R;
import com.ralnoza.client.model.City;
import com.ralnoza.client.model.Languages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new user books a guide: picks city, language and a date on the guide search, gets the city's
 * guides of that language, narrows them with the list's filter and opens one.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideJobTest {

    @Before
    public void setUp() throws Exception {
        Backend.start(0);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void searchListFilterAndOpenAGuide() throws Exception {
        Activity search = open("com.ralnoza.client.ui.guide.GuideSearchActivity", new Intent());
        choose(search, R.id.rl_search_city, "city", city());
        choose(search, R.id.rl_search_language, "language", english());
        ArrayList<CalendarDay> days = new ArrayList<>();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        days.add(new CalendarDay(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH)));
        choose(search, R.id.rl_search_date, "Date", days);
        search.findViewById(R.id.tv_search).performClick();

        final Intent toList = started(search);
        assertTrue(toList.getComponent().getClassName().endsWith("GuideListActivity"));
        final Activity list = open(toList.getComponent().getClassName(), toList);
        final ListView guides = (ListView) list.findViewById(R.id.swipe_target);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return guides.getAdapter().getCount() == 2;
            }
        });
        // Beijing's English guides: 王磊 (man) and 李娜 (woman); the filter keeps the women.
        list.findViewById(R.id.ygf_toolbar_filter).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((android.view.ViewGroup) list.findViewById(R.id.ll_filter_content)).getChildCount() == 2;
            }
        });
        android.widget.GridView gender = (android.widget.GridView) ((android.view.ViewGroup) list.findViewById(R.id.ll_filter_content))
                .getChildAt(0).findViewById(R.id.dsg_filter);
        gender.setItemChecked(2, true);
        list.findViewById(R.id.tv_filter_commit).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return guides.getAdapter().getCount() == 1;
            }
        });

        guides.performItemClick(guides.getChildAt(0), 0, 0);
        Intent toDetail = started(list);
        final Activity detail = open(toDetail.getComponent().getClassName(), toDetail);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "李娜".equals(text(detail, R.id.tv_guide_name));
            }
        });
    }

    @Test
    public void searchWithoutADateGivesTheCodesMessage() throws Exception {
        Activity search = open("com.ralnoza.client.ui.guide.GuideSearchActivity", new Intent());
        choose(search, R.id.rl_search_city, "city", city());
        choose(search, R.id.rl_search_language, "language", english());
        search.findViewById(R.id.tv_search).performClick();

        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        assertEquals("请选择日期", ((TextView) toast.getView().findViewById(R.id.alert_list)).getText().toString());
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    private static City city() {
        City city = new City();
        city.setId(1);
        city.setName("北京");
        return city;
    }

    private static Languages.DataBean english() {
        Languages.DataBean english = new Languages.DataBean();
        english.Id = 1;
        english.Name = "英语";
        english.BasePrice = 600;
        english.OvertimePrice = 80;
        return english;
    }

    /** Taps a row of the search and hands back what its chooser screen returns. */
    private static void choose(Activity activity, int row, String key, java.io.Serializable value) {
        activity.findViewById(row).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(key, value));
    }

    @SuppressWarnings("unchecked")
    private static Activity open(String name, Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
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

    private static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Runs the main looper until the server's answers have been handled. */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
