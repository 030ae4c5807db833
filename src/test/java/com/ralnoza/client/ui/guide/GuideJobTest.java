package com.ralnoza.client.ui.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.calendarlistview.library.CalendarDay;
import com.android.jryghq.basicservice.entity.user.YGSUserInfoBean;
import com.android.jryghq.basicservice.entity.user.YGSUserLoginBean;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.google.gson.Gson;
import com.ralnoza.backend.Backend;
import com.ralnoza.backend.State;
import com.ralnoza.client.R;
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
 * guides of that language, narrows them with the list's filter and opens one. A user orders a
 * guide car (司导+车) from the guide-car search up to its payment.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideJobTest {

    @Before
    public void setUp() throws Exception {
        Backend.start(0);
        // the searches show and choose the cities that the app's start loads
        await(new Callable<Boolean>() {
            public Boolean call() {
                return YGSCityDataManage.getInstance().queryYGSCityModel(1) != null;
            }
        });
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void searchListFilterAndOpenAGuide() throws Exception {
        Activity search = open("com.ralnoza.client.ui.guide.GuideSearchActivity", new Intent());
        choose(search, R.id.rl_search_city, "CityId", 1);
        choose(search, R.id.rl_search_language, "language", english());
        choose(search, R.id.rl_search_date, "Date", tomorrow());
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
        choose(search, R.id.rl_search_city, "CityId", 1);
        choose(search, R.id.rl_search_language, "language", english());
        search.findViewById(R.id.tv_search).performClick();

        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        assertEquals("请选择日期", ((TextView) toast.getView().findViewById(R.id.alert_list)).getText().toString());
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void orderAGuideCarUpToItsPayment() throws Exception {
        State.User user = Backend.state().addUser("13800000000", "123456", "张三");
        State.Token token = Backend.state().login(user);
        YGSUserInfoBean info = new Gson().fromJson("{\"name\":\"张三\",\"mobile\":\"13800000000\"}", YGSUserInfoBean.class);
        YGUUserInfoStore.getInstance().storeUserLoginInfo(new YGSUserLoginBean(info, token.access, token.refresh, user.id));

        Activity search = open("com.ralnoza.client.ui.guidecar.GuideCarSearchActivity", new Intent());
        choose(search, R.id.rl_search_city, "CityId", 1);
        search.findViewById(R.id.rl_search_car).performClick();
        Intent toCarTypes = started(search);
        Activity carTypes = open(toCarTypes.getComponent().getClassName(), toCarTypes);
        final ListView types = (ListView) carTypes.findViewById(R.id.swipe_target);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return types.getAdapter().getCount() == 2;
            }
        });
        types.performItemClick(null, 0, 0);
        shadowOf(search).receiveResult(toCarTypes, Activity.RESULT_OK, shadowOf(carTypes).getResultIntent());
        assertEquals("经济型", text(search, R.id.tv_guide_search_car));
        choose(search, R.id.rl_search_language, "language", english());
        choose(search, R.id.rl_search_date, "Date", tomorrow());
        search.findViewById(R.id.tv_search).performClick();

        Intent toList = started(search);
        final Activity list = open(toList.getComponent().getClassName(), toList);
        final ListView guides = (ListView) list.findViewById(R.id.swipe_target);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return guides.getAdapter().getCount() == 2;
            }
        });
        // 王磊 drives his own car of that type
        guides.performItemClick(null, 0, 0);
        Intent toDetail = started(list);
        final Activity detail = open(toDetail.getComponent().getClassName(), toDetail);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "王磊".equals(text(detail, R.id.tv_guide_name));
            }
        });
        detail.findViewById(R.id.tv_create_order).performClick();

        Intent toCheck = started(detail);
        assertTrue(toCheck.getComponent().getClassName().endsWith("GuideCarOrderCheckActivity"));
        final Activity check = open(toCheck.getComponent().getClassName(), toCheck);
        // a day of the guide (600) and of the car (400)
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "￥1000".equals(text(check, R.id.tv_price));
            }
        });
        assertEquals("北京", text(check, R.id.tv_order_city));
        check.findViewById(R.id.tv_pay).performClick();

        Intent toPay = started(check);
        assertEquals(3, toPay.getIntExtra("OrderType", 0));
        assertEquals(1, toPay.getIntExtra("HasCar", 0));
        final Activity pay = open(toPay.getComponent().getClassName(), toPay);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "￥1000".equals(text(pay, R.id.tv_price));
            }
        });
    }

    private static ArrayList<CalendarDay> tomorrow() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ArrayList<CalendarDay> days = new ArrayList<>();
        days.add(new CalendarDay(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH)));
        return days;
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
