package com.ralnoza.client.ui.login_register;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.ralnoza.backend.Backend;
import com.ralnoza.backend.OldUserApi;
import com.ralnoza.backend.State;
import com.ralnoza.backend.UserApi;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.home.HomeActivity;
import com.ralnoza.client.ui.mainpage.MainPageActivity;
import com.ralnoza.client.ui.mine.MineActivity;
import com.ralnoza.client.ui.mine.coupon.CouponActivity;
import com.ralnoza.client.ui.mine.more.FrequentUseAddressActivity;
import com.ralnoza.client.ui.mine.mydetail.MyDetails;
import com.ralnoza.client.ui.mine.mydetail.NameActivity;
import com.ralnoza.client.ui.mine.mydetail.PwdActivity;
import com.ralnoza.client.ui.mine.mydetail.SexActivity;
import com.ralnoza.client.ui.mine.receipt.NaShuiRenShiBieHaoActivity;
import com.ralnoza.client.ui.mine.receipt.ReceiptActivity;
import com.ralnoza.client.ui.mine.receipt.ReceiptAdressActivity;
import com.ralnoza.client.ui.mine.receipt.ReceiptContentActivity;
import com.ralnoza.client.ui.mine.receipt.ReceiptDetillActivity;
import com.ralnoza.client.ui.mine.receipt.ReceiptHeadActivity;
import com.ralnoza.client.ui.mine.receipt.ReceiptHistoryActivity;
import com.ralnoza.client.util.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job of the older login and "mine" screens, opened as the host opens them: a new user
 * registers through the code login, changes name and sex, exchanges a coupon, asks for an invoice
 * of a paid trip and finds it in the history, logs out, recovers the password, logs in with it and
 * sets and clears a frequent address.
 */
@RunWith(RobolectricTestRunner.class)
public class OldLoginJobTest {

    private static final String PHONE = "13800001111";

    private State state;

    @Before
    public void setUp() throws Exception {
        Backend.start(0);
        state = Backend.state();
        // A fresh preferences helper, so that no earlier test's login carries over.
        Field util = SharePreferenceUtil.class.getDeclaredField("preferenceUtil");
        util.setAccessible(true);
        util.set(null, null);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void newUserRegistersEditsProfileUsesCouponsInvoicesRecoversPasswordAndKeepsAddresses() throws Exception {
        // 验证码登录：未注册的手机号转到注册
        LoginRegisterActivity codeLogin = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        type(codeLogin, R.id.et_mobileNumber, PHONE);
        click(codeLogin, R.id.tv_getcode);
        awaitToast("验证码已经发送到您的手机，请注意查收");
        type(codeLogin, R.id.et_code, UserApi.lastCode(PHONE));
        click(codeLogin, R.id.btn_login);
        RegisterActivity register = open(codeLogin, RegisterActivity.class).get();
        assertEquals(PHONE, text(register, R.id.et_mobileNumber));
        String loginCode = UserApi.lastCode(PHONE);
        click(register, R.id.tv_getcode);
        type(register, R.id.et_code, awaitNewCode(loginCode));
        type(register, R.id.et_password, "abc123");
        click(register, R.id.btn_register);
        awaitToast("注册成功");
        assertEquals(MainPageActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        final State.User user = state.users.get(0);
        assertEquals(PHONE, user.mobile);
        assertEquals(user.id, SharePreferenceUtil.getInstance().getuserinformation().getLoginId());

        // 我的 → 个人资料：姓名与性别
        ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class).setup();
        idle();
        assertEquals(PHONE, text(mine.get(), R.id.tv_mine_phone));
        click(mine.get(), R.id.ll_mine_head);
        ActivityController<MyDetails> details = open(mine.get(), MyDetails.class);
        click(details.get(), R.id.rl_mydetail_name);
        NameActivity name = open(details.get(), NameActivity.class).get();
        type(name, R.id.ed_name, "王小明");
        click(name, R.id.tv_name_save);
        awaitFinished(name);
        assertEquals("王小明", user.name);
        details.pause().resume();
        assertEquals("王小明", text(details.get(), R.id.tv_mydetail_name));
        click(details.get(), R.id.rl_mydetail_sex);
        SexActivity sex = open(details.get(), SexActivity.class).get();
        click(sex, R.id.rb_nv);
        click(sex, R.id.tv_name_save);
        awaitFinished(sex);
        assertEquals("女", user.gender);
        details.pause().resume();
        assertEquals("女", text(details.get(), R.id.tv_mydetail_sex));

        // 优惠券：兑换后出现在列表里，我的页面显示其金额
        click(mine.get(), R.id.rl_mine_discount);
        final CouponActivity coupons = open(mine.get(), CouponActivity.class).get();
        coupons.feelcode.setText("NEWUSER10");
        coupons.sure.performClick();
        awaitToast("兑换成功");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return coupons.coupon_xlv.getAdapter().getCount() == 2;
            }
        });
        View row = coupons.coupon_xlv.getAdapter().getView(1, null, coupons.coupon_xlv);
        assertEquals("10", text(row, R.id.tv_coupon_money));
        mine.pause().resume();
        awaitText(mine.get(), R.id.tv_mine_coupon, "10");

        // 发票：付过的车费可开票，提交后见于开票历史
        OldUserApi.tripPaid(PHONE, 120);
        click(mine.get(), R.id.rl_mine_lnvoice);
        ReceiptActivity receipt = open(mine.get(), ReceiptActivity.class).get();
        assertEquals("120.0", text(receipt, R.id.botton_money));
        ReceiptHeadActivity head = child(receipt, R.id.rl_receipt_head, ReceiptHeadActivity.class);
        type(head, R.id.ed_heading, "某某科技有限公司");
        click(head, R.id.tv_receipt_save);
        back(receipt, head);
        ReceiptContentActivity content = child(receipt, R.id.rl_receipt_content, ReceiptContentActivity.class);
        click(content, R.id.service_charge);
        click(content, R.id.tv_receipt_save);
        back(receipt, content);
        // the taxpayer number's sample, tapped, shows large
        NaShuiRenShiBieHaoActivity taxpayer = child(receipt, R.id.rl_na_shui_shi_bie_hao, NaShuiRenShiBieHaoActivity.class);
        click(taxpayer, R.id.photo_view);
        assertEquals("drawable://" + R.drawable.ic_nashuiren_sample, taxpayer.getSupportFragmentManager()
                .findFragmentByTag("ViewPagerFragment").getArguments().getStringArrayList("imgs").get(0));
        click(receipt, R.id.rl_receipt_phone);
        Intent contact = shadowOf(receipt).getNextStartedActivity();
        shadowOf(receipt).receiveResult(contact, Activity.RESULT_OK,
                new Intent().putExtra("linkname", "王小明").putExtra("linkphone", PHONE));
        ReceiptAdressActivity address = child(receipt, R.id.rl_receipt_detill, ReceiptAdressActivity.class);
        type(address, R.id.et_adress, "北京市朝阳区某路1号");
        click(address, R.id.tv_adress_save);
        back(receipt, address);
        click(receipt, R.id.bt_receipt_commit);
        awaitFinished(receipt);
        assertEquals("提交成功，我们会尽快为您开具发票", toast());

        click(mine.get(), R.id.rl_mine_lnvoice);
        ReceiptActivity again = open(mine.get(), ReceiptActivity.class).get();
        assertEquals("某某科技有限公司", text(again, R.id.tv_receipt_head));
        assertEquals("0.0", text(again, R.id.botton_money));
        click(again, R.id.tv_receipt_history);
        final ReceiptHistoryActivity history = open(again, ReceiptHistoryActivity.class).get();
        final ListView list = (ListView) history.findViewById(R.id.swipe_target);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        View invoice = list.getAdapter().getView(0, null, list);
        assertEquals("某某科技有限公司", text(invoice, R.id.receipt_heading));
        assertEquals("¥120.0", text(invoice, R.id.receipt_money));
        list.performItemClick(invoice, 0, 0);
        ReceiptDetillActivity detail = open(history, ReceiptDetillActivity.class).get();
        assertEquals("服务费(代为租车服务)", text(detail, R.id.deill_content));
        assertEquals("北京市朝阳区某路1号", text(detail, R.id.detill_arec));

        // 退出登录
        click(details.get(), R.id.rl_mydetail_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        awaitFinished(details.get());
        assertNull(SharePreferenceUtil.getInstance().getuserinformation());

        // 忘记密码：新密码以短信发到手机，再用它账号密码登录
        LoginRegisterActivity entry = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        click(entry, R.id.tv_login_with_psw);
        AccountPswLoginActivity login = open(entry, AccountPswLoginActivity.class).get();
        type(login, R.id.et_mobileNumber, PHONE);
        click(login, R.id.tv_forgotpwd);
        ForgotPwdTransParentActivity forgot = open(login, ForgotPwdTransParentActivity.class).get();
        type(forgot, R.id.et_phone, PHONE);
        click(forgot, R.id.tv_getcode);
        type(forgot, R.id.et_code, awaitNewCode(null));
        click(forgot, R.id.tv_get_psw);
        awaitFinished(forgot);
        assertEquals("密码已经发送到您的手机，请注意查收", toast());
        String sms = OldUserApi.lastSms(PHONE);
        String password = sms.substring(sms.indexOf("新密码是") + 4, sms.indexOf("，"));
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        awaitFinished(login);
        assertEquals("登录成功", toast());
        idle();
        String token = YGUUserInfoStore.getInstance().getAccessToken();
        assertEquals(user, state.userOf(token));
        assertEquals(user.id, SharePreferenceUtil.getInstance().getuserinformation().getLoginId());

        // 常用地址：设置家，再清空
        ActivityController<MyDetails> mydetails = Robolectric.buildActivity(MyDetails.class).setup();
        click(mydetails.get(), R.id.rl_frequent);
        FrequentUseAddressActivity frequent = open(mydetails.get(), FrequentUseAddressActivity.class).get();
        assertEquals("设置家的地址", text(frequent, R.id.tv_home));
        click(frequent, R.id.rl_home);
        Intent choose = shadowOf(frequent).getNextStartedActivity();
        PoiItem home = Places.all().get(0);
        shadowOf(frequent).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("poi", home));
        awaitToast("设置成功");
        awaitText(frequent, R.id.tv_home, home.toString());
        click(frequent, R.id.tv_clear);
        awaitToast("删除成功");
        assertEquals("设置家的地址", text(frequent, R.id.tv_home));
    }

    @Test
    public void aWrongSecurityCodeShowsTheServersMessage() throws Exception {
        state.addUser(PHONE, "abc123", "");
        LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        type(login, R.id.et_mobileNumber, PHONE);
        click(login, R.id.tv_getcode);
        awaitToast("验证码已经发送到您的手机，请注意查收");
        type(login, R.id.et_code, UserApi.lastCode(PHONE).equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_login);
        awaitToast("验证码错误");
        assertFalse(login.isFinishing());
        assertNull(SharePreferenceUtil.getInstance().getuserinformation());
    }

    @Test
    public void theCodeLoginKeepsTheSavedNumberWhenOpenedWithoutOne() {
        SharePreferenceUtil.getInstance().setMobile(PHONE);
        LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        assertEquals(PHONE, text(login, R.id.et_mobileNumber));
    }

    @Test
    public void aWrongMailCodeBeforeAnyCodeWasAskedShowsTheServersMessage() throws Exception {
        state.addUser(PHONE, "abc123", "");
        logIn("abc123");
        BindMailActivity mail = Robolectric.buildActivity(BindMailActivity.class).setup().get();
        type(mail, R.id.et_mail, "user@example.com");
        type(mail, R.id.et_code, "123456");
        click(mail, R.id.btn_commit);
        awaitToast("验证码错误");
        idle();
        assertTrue(mail.findViewById(R.id.tv_getcode).isEnabled());
        assertFalse(mail.isFinishing());
    }

    @Test
    public void onlyAHashOfThePasswordIsSavedAndItFollowsEachChange() throws Exception {
        state.addUser(PHONE, "abc123", "");
        logIn("abc123");
        for (Object saved : RuntimeEnvironment.getApplication().getSharedPreferences("suncarguid", 0).getAll().values()) {
            assertFalse(String.valueOf(saved).contains("abc123"));
        }
        changePassword("abc123", "abc456");
        changePassword("abc456", "abc789");
    }

    @Test
    public void aProfileAnswerAfterTheLogoutLeavesTheUserOut() throws Exception {
        state.addUser(PHONE, "abc123", "");
        logIn("abc123");
        // the server holds its answers until the user has logged out on another screen
        synchronized (state) {
            Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("PAYTYPE", 2)).setup();
            SharePreferenceUtil.getInstance().setuserinformation(null);
        }
        for (int i = 0; i < 200; i++) {
            idle();
        }
        assertNull(SharePreferenceUtil.getInstance().getuserinformation());
    }

    @Test
    public void anInvoiceAnswerAfterTheMinePageWasRebuiltOpensNothing() throws Exception {
        state.addUser(PHONE, "abc123", "");
        logIn("abc123");
        // the server answers once the screen has been rotated
        ActivityController<HomeActivity> home;
        synchronized (state) {
            home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("PAYTYPE", 2)).setup();
            click(home.get(), R.id.rl_mine_lnvoice);
            home.recreate();
        }
        for (int i = 0; i < 200; i++) {
            idle();
        }
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreStoppedBeforeAnyRequest() throws Exception {
        AccountPswLoginActivity login = Robolectric.buildActivity(AccountPswLoginActivity.class).setup().get();
        click(login, R.id.btn_login);
        assertEquals("请输入手机号", text(ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_message)));
        type(login, R.id.et_mobileNumber, PHONE);
        click(login, R.id.btn_login);
        assertEquals("请输入密码", text(ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_message)));

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_mobileNumber, PHONE);
        type(register, R.id.et_password, "abc123");
        click(register, R.id.btn_register);
        assertEquals("请输入验证码", toast());
        assertTrue(state.users.isEmpty());
    }

    private static void logIn(String password) throws Exception {
        AccountPswLoginActivity login = Robolectric.buildActivity(AccountPswLoginActivity.class).setup().get();
        type(login, R.id.et_mobileNumber, PHONE);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        awaitFinished(login);
    }

    private static void changePassword(String old, String now) throws Exception {
        PwdActivity change = Robolectric.buildActivity(PwdActivity.class).setup().get();
        type(change, R.id.et_old_pwd, old);
        type(change, R.id.et_second_pwd, now);
        click(change, R.id.tv_pwd_save);
        awaitFinished(change);
        assertEquals("修改成功", toast());
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    /** The screen that the activity starts next (once the server has answered), opened as Android would. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) throws Exception {
        Intent intent = null;
        for (int i = 0; i < 3000 && intent == null; i++) {
            idle();
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    /** Clicks the row that opens a screen for a result, and opens it. */
    private static <T extends Activity> T child(Activity from, int row, Class<T> screen) throws Exception {
        click(from, row);
        return open(from, screen).get();
    }

    /** Hands the finished screen's result back to the one that started it. */
    private static void back(Activity to, Activity child) throws InterruptedException {
        assertTrue(child.isFinishing());
        shadowOf(to).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    private static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view, int id) {
        return text(view.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The latest toast's text, also of the toasts that show it in their own view. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return text(toast.getView(), R.id.alert_list);
    }

    /** The code that the server sends after the one given, once the screen has its answer too. */
    private static String awaitNewCode(final String previous) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                String code = UserApi.lastCode(PHONE);
                return code != null && !code.equals(previous);
            }
        });
        for (int i = 0; i < 20; i++) {
            idle();
        }
        return UserApi.lastCode(PHONE);
    }

    private static void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(toast());
            }
        });
    }

    private static void awaitText(final Activity activity, final int id, final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        });
    }

    private static void awaitFinished(final Activity activity) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            idle();
        }
        assertTrue(done.call());
    }
}
