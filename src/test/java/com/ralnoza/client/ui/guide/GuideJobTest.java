package com.ralnoza.client.ui.guide;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.calendarlistview.library.CalendarDay;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.pathconts.YGSActivityPathConts;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.android.jryghq.framework.providers.YGFBaseProvider;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.google.gson.Gson;
import com.ralnoza.backend.Backend;
import com.ralnoza.backend.GuideApi;
import com.ralnoza.backend.State;
import com.ralnoza.backend.UserApi;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalLocationCityStore;
import com.ralnoza.client.model.GuidRouteDetill;
import com.ralnoza.client.model.Languages;
import com.ralnoza.client.model.Spots;
import com.ralnoza.client.ui.instantcar.bean.CouponListModel;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.zeus.loading.YGALoadingActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user books a guide: picks language and a date on the guide search, gets the city's
 * guides of that language, narrows them with the list's filter, opens one and orders her, finds
 * the order in the trips list and cancels it. A freedom guide's finished trip is evaluated,
 * complained about, and its guide chatted with (Hyphenate stand-in). A guide car (司导+车) is
 * ordered up to its payment; the messages are read. With no city chosen the searches are for
 * 北京; another city comes from the chooser, and its search needs a date (the code's message).
 */
@RunWith(RobolectricTestRunner.class)
public class GuideJobTest {

    /** The home page that the loading screen goes on to. */
    private Intent home;

    @BeforeClass
    public static void server() throws Exception {
        // before the Application is created, so that what its start asks for reaches the server;
        // the tests keep apart by their users
        Backend.start(0);
    }

    @AfterClass
    public static void stop() {
        Backend.stop();
    }

    @After
    public void logOut() {
        // the login store and the shown city (a chosen one) outlive a test in this JVM
        ARouter.getInstance().navigation(YGFBaseProvider.class).loginOut();
        GlobalLocationCityStore.getInstance().setShowCity(GlobalLocationCityStore.getInstance().getLocationCity());
    }

    @Before
    public void setUp() throws Exception {
        // The searches show and choose the cities that the app's start loads: a new user agrees on
        // the loading screen and allows the permissions; it goes on to home once the cities are in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity loading = Robolectric.buildActivity(YGALoadingActivity.class).setup().get();
        loading.onWindowFocusChanged(true);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_right_button).performClick();
        home = started(loading);
        assertTrue(home.getComponent().getClassName().endsWith("YGAHomePageActivity"));
        assertNotNull(YGSCityDataManage.getInstance().queryYGSCityModel(566));
    }

    @Test
    public void searchFilterOrderAGuideAndCancelItInTheTrips() throws Exception {
        logIn("13800000001");
        // no city chosen: the search is for 北京, whose languages the chooser offers
        Activity search = open("com.ralnoza.client.ui.guide.GuideSearchActivity", new Intent());
        assertEquals(566, choose(search, R.id.rl_search_language, "language", english()).getIntExtra("CityId", 0));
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
        // a guide made a favourite stays one when the list binds its row again
        guides.getChildAt(0).findViewById(R.id.toolbar_guide_favorite).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return guides.getAdapter().getView(0, null, guides).findViewById(R.id.toolbar_guide_favorite).isSelected();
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

        // the order's check screen; paying creates the order
        detail.findViewById(R.id.tv_create_order).performClick();
        Intent toCheck = started(detail);
        final Activity check = open(toCheck.getComponent().getClassName(), toCheck);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "￥680".equals(text(check, R.id.tv_price));
            }
        });
        choose(check, R.id.rl_order_coupon, "coupon", coupon("13800000001", 80));
        check.findViewById(R.id.tv_pay).performClick();
        Intent toPay = started(check);
        assertEquals(1, toPay.getIntExtra("OrderType", 0));

        // the trips list (my page, 导游) holds the unpaid order; the user cancels it there
        final Activity trips = trips(R.id.menu_item3);
        trip(trips, "待支付");
        assertEquals("李娜", text(row(trips), R.id.tv_info_guid));
        ((ListView) trips.findViewById(R.id.swipe_target)).performItemClick(row(trips), 0, 0);
        Intent toUnpaid = started(trips);
        final Activity unpaid = open(toUnpaid.getComponent().getClassName(), toUnpaid);
        // the order's check, once the server answers, prices it less the coupon
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "￥600".equals(text(unpaid, R.id.tv_price));
            }
        });
        unpaid.findViewById(R.id.toolbar_order_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        trip(trips, "已取消");
        assertTrue(unpaid.isFinishing());
    }

    @Test
    public void aFinishedTripIsEvaluatedComplainedAboutAndItsGuideChattedWith() throws Exception {
        logIn("13800000002");
        // a freedom guide (自由执业), booked with the three-party agreement ticked
        Activity search = open("com.ralnoza.client.ui.guide.GuideSearchActivity", new Intent());
        ((android.view.ViewGroup) search.findViewById(R.id.segment_control)).getChildAt(1).performClick();
        Languages.DataBean japanese = english();
        japanese.Id = 2;
        japanese.Name = "日语";
        choose(search, R.id.rl_search_language, "language", japanese);
        choose(search, R.id.rl_search_date, "Date", tomorrow());
        search.findViewById(R.id.query_txt).performClick();
        Intent toList = started(search);
        final Activity list = open(toList.getComponent().getClassName(), toList);
        final ListView guides = (ListView) list.findViewById(R.id.swipe_target);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return guides.getAdapter().getCount() == 1;
            }
        });
        guides.performItemClick(null, 0, 0);
        Intent toDetail = started(list);
        final Activity detail = open(toDetail.getComponent().getClassName(), toDetail);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "张伟".equals(text(detail, R.id.tv_guide_name));
            }
        });
        detail.findViewById(R.id.tv_create_order).performClick();
        Intent toCheck = started(detail);
        final Activity check = open(toCheck.getComponent().getClassName(), toCheck);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "￥720".equals(text(check, R.id.tv_price));
            }
        });
        choose(check, R.id.rl_order_coupon, "coupon", coupon("13800000002", 100));
        check.findViewById(R.id.check_box_selected_image_layout).performClick();
        check.findViewById(R.id.tv_pay).performClick();
        int orderId = started(check).getIntExtra("OrderId", 0);

        // the guide's day is over; the trip is evaluated from its page in the trips list
        GuideApi.finish(orderId);
        Activity trips = trips(R.id.menu_item3);
        trip(trips, "已完成");
        ((ListView) trips.findViewById(R.id.swipe_target)).performItemClick(row(trips), 0, 0);
        final Intent toRoute = started(trips);
        final Activity route = open(toRoute.getComponent().getClassName(), toRoute);
        // the trip's details price it less the coupon
        route.findViewById(R.id.rl_route_detill).performClick();
        Intent toDetails = started(route);
        Activity details = open(toDetails.getComponent().getClassName(), toDetails);
        assertEquals("¥620", text(details, R.id.tv_routedetill_money));
        assertEquals("-¥100", text(details, R.id.tv_couput_money));
        route.findViewById(R.id.evaluate_btn).performClick();
        Intent toEvaluate = started(route);
        final Activity evaluate = open(toEvaluate.getComponent().getClassName(), toEvaluate);
        final android.widget.GridView labels = (android.widget.GridView) evaluate.findViewById(R.id.evaluate_gridview);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return labels.getAdapter() != null;
            }
        });
        labels.getAdapter().getView(0, null, labels).findViewById(R.id.item_evaluate_zambia_name).performClick();
        evaluate.findViewById(R.id.toolbar_right).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return evaluate.isFinishing();
            }
        });
        shadowOf(route).receiveResult(toEvaluate, shadowOf(evaluate).getResultCode(), null);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return route.findViewById(R.id.evaluate_btn_layout).getVisibility() == android.view.View.GONE;
            }
        });
        assertEquals("已完成", text(route, R.id.tv_down_line_content));
        // the four stars that the evaluation starts at
        assertTrue(((android.widget.RadioButton) route.findViewById(R.id.radio_star4)).isChecked());
        assertFalse(((android.widget.RadioButton) route.findViewById(R.id.radio_star5)).isChecked());

        // a complaint about the trip, on the screen that the trip's page opens for it
        final Activity complaint = open("com.ralnoza.client.ui.complaint.ComplaintActivity",
                new Intent().putExtra("OrderId", orderId).putExtra("OrderType", 1));
        final android.support.v7.widget.RecyclerView reasons =
                (android.support.v7.widget.RecyclerView) complaint.findViewById(R.id.complaint_recyclerView);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return reasons.findViewHolderForAdapterPosition(0) != null;
            }
        });
        reasons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_complaint_layout).performClick();
        complaint.findViewById(R.id.item_complaint_btn).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return complaint.isFinishing();
            }
        });
        assertEquals("投诉已提交，我们会尽快处理", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.alert_list)).getText().toString());

        // chatting with the trip's guide needs the chat account of the older login
        Activity oldLogin = open("com.ralnoza.client.ui.login_register.LoginRegisterActivity", new Intent());
        ((TextView) oldLogin.findViewById(R.id.et_mobileNumber)).setText("13800000002");
        oldLogin.findViewById(R.id.tv_getcode).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "验证码已经发送到您的手机，请注意查收".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ((TextView) oldLogin.findViewById(R.id.et_code)).setText(UserApi.lastCode("13800000002"));
        oldLogin.findViewById(R.id.btn_login).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return SharePreferenceUtil.getInstance().getuserinformation() != null;
            }
        });
        // opened without an order, the chat closes
        assertTrue(open("com.ralnoza.client.ui.chat.ChatActivity", new Intent()).isFinishing());
        Activity chat = open("com.ralnoza.client.ui.chat.ChatActivity", new Intent().putExtra("Guide",
                new Gson().fromJson(toRoute.getStringExtra("Orderdate"), GuidRouteDetill.class)));
        assertEquals("张伟", text(chat, R.id.ygf_toolbar_title));
        ((TextView) chat.findViewById(R.id.et_writing)).setText("明天九点酒店门口见");
        chat.findViewById(R.id.tv_send).performClick();
        final ListView messages = (ListView) chat.findViewById(R.id.swipe_target);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return messages.getAdapter().getCount() == 1;
            }
        });
        android.view.View sent = messages.getAdapter().getView(0, null, messages);
        assertEquals("明天九点酒店门口见", text(sent, R.id.tv_message));
        assertEquals("送达", text(sent, R.id.tv_chat_success));
    }

    @Test
    public void readTheMessagesFromTheHomePage() throws Exception {
        logIn("13800000003");
        Activity homePage = open(home.getComponent().getClassName(), home);
        homePage.findViewById(R.id.iv_message_layout).performClick();
        Intent toMessages = started(homePage);
        final Activity messages = open(toMessages.getComponent().getClassName(), toMessages);
        final ListView list = (ListView) messages.findViewById(R.id.swipe_target);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // the newest first, both unread; opening one marks it read, then all are marked read
        assertEquals("行程提醒", text(list.getAdapter().getView(0, null, list), R.id.tv_title));
        assertEquals(android.view.View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.iv_new).getVisibility());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getView(0, null, list).findViewById(R.id.iv_new).getVisibility() == android.view.View.GONE;
            }
        });
        assertEquals(android.view.View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.iv_new).getVisibility());
        messages.findViewById(R.id.tv_right_text).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "标记成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(android.view.View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.iv_new).getVisibility());
    }

    @Test
    public void anotherCityFromTheChooserIsSearchedOnceADateIsChosen() throws Exception {
        Activity search = open("com.ralnoza.client.ui.guide.GuideSearchActivity", new Intent());
        chooseShanghai(search);
        choose(search, R.id.rl_search_language, "language", english());
        search.findViewById(R.id.tv_search).performClick();

        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        assertEquals("请选择日期", ((TextView) toast.getView().findViewById(R.id.alert_list)).getText().toString());
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        // Shanghai's English guide: 陈静
        choose(search, R.id.rl_search_date, "Date", tomorrow());
        search.findViewById(R.id.tv_search).performClick();
        Intent toList = started(search);
        final ListView guides = (ListView) open(toList.getComponent().getClassName(), toList).findViewById(R.id.swipe_target);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return guides.getAdapter().getCount() == 1;
            }
        });
    }

    @Test
    public void switchingTheKindOfGuideHidesThePriceShownBefore() throws Exception {
        Activity search = open("com.ralnoza.client.ui.guide.GuideSearchActivity", new Intent());
        choose(search, R.id.rl_search_language, "language", english());
        choose(search, R.id.rl_search_date, "Date", tomorrow());
        assertEquals(android.view.View.VISIBLE, search.findViewById(R.id.ll_price).getVisibility());
        // one of the two taps changes the kind, whichever the screen was left at
        ((android.view.ViewGroup) search.findViewById(R.id.segment_control)).getChildAt(1).performClick();
        ((android.view.ViewGroup) search.findViewById(R.id.segment_control)).getChildAt(0).performClick();
        assertEquals(android.view.View.GONE, search.findViewById(R.id.ll_price).getVisibility());
    }

    @Test
    public void orderAGuideCarUpToItsPayment() throws Exception {
        logIn("13800000000");
        // no city chosen: the car types of 北京
        Activity search = open("com.ralnoza.client.ui.guidecar.GuideCarSearchActivity", new Intent());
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
        // unpaid, among the trips of 车+导
        Activity trips = trips(R.id.menu_item4);
        trip(trips, "待支付");
        assertEquals("司导+车服务", text(row(trips), R.id.tv_type_scheduling));
    }

    @Test
    public void theSpotsOfACityLeftForAnotherAreNotBackWhenTheGuideCarSearchOpensAgain() throws Exception {
        Activity search = open("com.ralnoza.client.ui.guidecar.GuideCarSearchActivity", new Intent());
        Spots.DataBean spot = new Spots.DataBean();
        spot.Name = "故宫";
        ArrayList<Spots.DataBean> spots = new ArrayList<>();
        spots.add(spot);
        choose(search, R.id.rl_search_place, "spots", spots);
        assertEquals("故宫", text(search, R.id.tv_guide_search_place));
        chooseShanghai(search);
        assertEquals("上海", text(search, R.id.tv_guide_search_citv));
        Activity again = open("com.ralnoza.client.ui.guidecar.GuideCarSearchActivity", new Intent());
        assertEquals("", text(again, R.id.tv_guide_search_place));
    }

    /**
     * A known user logs in by password on the login screen, opened as the app's places that need a
     * login open it. (ARouter keeps the first Application of the JVM, so the test hands it this one.)
     */
    private static void logIn(String phone) throws Exception {
        Backend.state().addUser(phone, "abc123", "张三");
        ARouter.getInstance().build(YGSActivityPathConts.PATH_YGU_LOGIN_ACTIVITY).navigation(RuntimeEnvironment.getApplication());
        Intent toLogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity login = open(toLogin.getComponent().getClassName(), toLogin);
        login.findViewById(R.id.tv_pwd_login).performClick();
        ((TextView) login.findViewById(R.id.et_mobileNumber)).setText(phone);
        ((TextView) login.findViewById(R.id.et_password)).setText("abc123");
        login.findViewById(R.id.btn_login).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return YGUUserInfoStore.getInstance().isLogin();
            }
        });
    }

    /** The trips list as the my page opens it (its route), showing the orders of a menu item. */
    private static Activity trips(int menuItem) throws Exception {
        ARouter.getInstance().build(YGSActivityPathConts.PATH_YGA_SCHEDULING_ACTIVITY).navigation(RuntimeEnvironment.getApplication());
        Intent toTrips = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final Activity trips = open(toTrips.getComponent().getClassName(), toTrips);
        // the first list (用车, none for these users) is in before another type is asked for,
        // so that its late answer does not replace that type's
        await(new Callable<Boolean>() {
            public Boolean call() {
                return trips.findViewById(R.id.tv_empty).getVisibility() == android.view.View.VISIBLE;
            }
        });
        trips.findViewById(R.id.ygf_toolbar_title).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(menuItem).performClick();
        return trips;
    }

    /** Waits until the first trip shows the status. */
    private static void trip(final Activity trips, final String status) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                ListView rows = (ListView) trips.findViewById(R.id.swipe_target);
                return rows.getAdapter().getCount() > 1 && status.equals(text(row(trips), R.id.tv_type_order));
            }
        });
    }

    private static android.view.View row(Activity trips) {
        ListView rows = (ListView) trips.findViewById(R.id.swipe_target);
        return rows.getAdapter().getView(0, null, rows);
    }

    /** A coupon of the user's that the server keeps, as the coupon list hands it back to the order. */
    private static CouponListModel coupon(String phone, int money) {
        State.Coupon coupon = new State.Coupon();
        coupon.code = "GUIDE" + phone;
        coupon.money = money;
        for (State.User user : Backend.state().users) {
            coupon.userId = phone.equals(user.mobile) ? user.id : coupon.userId;
        }
        Backend.state().coupons.add(coupon);
        CouponListModel chosen = new CouponListModel();
        chosen.couponCode = coupon.code;
        chosen.money = "￥" + money;
        chosen.deductionMoney = money;
        return chosen;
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

    /** Picks 上海 in the city chooser that the search's city row opens. */
    private static void chooseShanghai(Activity search) throws ClassNotFoundException {
        search.findViewById(R.id.rl_search_city).performClick();
        Intent toCities = shadowOf(search).getNextStartedActivity();
        Activity chooser = open(toCities.getComponent().getClassName(), toCities);
        ListView cities = (ListView) chooser.findViewById(R.id.country_lvcountry);
        for (int i = 2; i < cities.getAdapter().getCount(); i++) {
            if ("上海".equals(((YGSCityModel) cities.getAdapter().getItem(i)).getCityName())) {
                cities.performItemClick(null, i, i);
            }
        }
        shadowOf(search).receiveResult(toCities, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    /** Taps a row of the search and hands back what its chooser screen returns; gives the chooser's intent. */
    private static Intent choose(Activity activity, int row, String key, java.io.Serializable value) {
        activity.findViewById(row).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(key, value));
        return chooser;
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
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(android.view.View parent, int id) {
        TextView view = (TextView) parent.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Runs the main looper until the server's answers have been handled (30 s at least). */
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
