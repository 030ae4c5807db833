package com.android.jryghq.usercenter.login_register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.entity.user.YGSConfirmWeXinLogin;
import com.android.jryghq.basicservice.entity.user.YGSUserLoginBean;
import com.android.jryghq.basicservice.provider.YGSUserProvider;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.file_serializable_store.YGCCache;
import com.android.jryghq.framework.providers.YGFBaseProvider;
import com.android.jryghq.usercenter.R;
import com.android.jryghq.usercenter.login_register.forgotpassword.YGUForgotPwdActivity;
import com.android.jryghq.usercenter.login_register.login.YGULoginActivity;
import com.android.jryghq.usercenter.login_register.register.YGURegisterActivity;
import com.android.jryghq.usercenter.login_register.weixinbind.YGUJointLoginActivity;
import com.android.jryghq.usercenter.login_register.weixinbind.YGULoginBindingActivity;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.ralnoza.backend.Backend;
import com.ralnoza.backend.State;
import com.ralnoza.backend.UserApi;
import com.ralnoza.client.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new user registers, logs out, logs in by password and by code, resets the password and logs
 * in with the new one, all through the screens that the app's request for a login opens; a WeChat
 * user binds the account to a registered phone and then logs in with WeChat alone.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

    private static final String PHONE = "13912345678";
    /** The code that WeChat answers for its account. */
    private static final String WX_CODE = "061WxAbc";

    @Before
    public void setUp() throws Exception {
        Backend.start(0);
        // A fresh EventBus, so that no earlier test's login screen takes WeChat's code.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void newUserRegistersLogsInAndResetsThePassword() throws Exception {
        YGULoginActivity login = openLogin();
        click(login, R.id.tv_register);
        YGURegisterActivity register = next(login, YGURegisterActivity.class);
        type(register, R.id.et_mobileNumber, PHONE);
        click(register, R.id.tv_get_verify_code);
        type(register, R.id.et_verify_code, awaitCode());
        type(register, R.id.et_password, "abc123");
        ((CheckBox) register.findViewById(R.id.agreeCb)).setChecked(true);
        click(register, R.id.btn_finish);
        awaitLogin(true);
        logout();

        login = openLogin();
        click(login, R.id.tv_pwd_login);
        type(login, R.id.et_mobileNumber, PHONE);
        type(login, R.id.et_password, "abc123");
        click(login, R.id.btn_login);
        awaitLogin(true);
        logout();

        login = openLogin();
        type(login, R.id.et_mobileNumber, PHONE);
        click(login, R.id.tv_get_verify_code);
        type(login, R.id.et_verify_code, awaitCode());
        click(login, R.id.btn_login);
        awaitLogin(true);
        logout();

        login = openLogin();
        click(login, R.id.tv_pwd_login);
        type(login, R.id.et_mobileNumber, PHONE);
        click(login, R.id.tv_forget_pwd);
        final YGUForgotPwdActivity forgot = next(login, YGUForgotPwdActivity.class);
        type(forgot, R.id.et_mobileNumber, PHONE);
        click(forgot, R.id.tv_get_verify_code);
        type(forgot, R.id.et_verify_code, awaitCode());
        type(forgot, R.id.et_password, "xyz789");
        click(forgot, R.id.btn_login);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return forgot.isFinishing();
            }
        });
        type(login, R.id.et_password, "xyz789");
        click(login, R.id.btn_login);
        awaitLogin(true);
        assertEquals(PHONE, users().getUserInfo().getMobile());

        // 重启：新的存储实例从磁盘读回登录
        final String token = users().getAccessToken();
        await(new Callable<Boolean>() {
            public Boolean call() {
                YGSUserLoginBean stored = (YGSUserLoginBean) YGCCache.get(YGFBaseApplication.getInstance(),
                        "storeuserkey").getObject("store_user_info_field_key");
                return stored != null && token.equals(stored.getAccessToken());
            }
        });
        Field instance = YGUUserInfoStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        awaitLogin(true);
        assertEquals(PHONE, users().getUserInfo().getMobile());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        Backend.state().addUser(PHONE, "abc123", "");
        YGULoginActivity login = openLogin();
        click(login, R.id.tv_pwd_login);
        type(login, R.id.et_mobileNumber, PHONE);
        type(login, R.id.et_password, "abc124");
        click(login, R.id.btn_login);
        awaitToast("手机号或密码错误");
        assertFalse(users().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyOrMalformedPhoneIsStoppedByTheApp() throws Exception {
        YGULoginActivity login = openLogin();
        click(login, R.id.tv_get_verify_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_mobileNumber, "1391234");
        click(login, R.id.tv_get_verify_code);
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(UserApi.lastCode("1391234"));
    }

    @Test
    public void aWeChatUserBindsARegisteredPhoneAndThenLogsInWithWeChat() throws Exception {
        Backend.state().addUser(PHONE, "abc123", "");
        YGULoginActivity login = openLogin();
        click(login, R.id.iv_login_wx);
        assertTrue(weChatAnswers(BaseResp.ErrCode.ERR_OK).isFinishing());
        YGUJointLoginActivity joint = next(login, YGUJointLoginActivity.class);
        State.WeChat account = Backend.state().wechats.get(WX_CODE);
        assertEquals("亲爱的微信用户 " + account.name,
                ((TextView) joint.findViewById(R.id.joint_login_name)).getText().toString());
        final ImageView head = (ImageView) joint.findViewById(R.id.joint_login_head);
        final Bitmap served = BitmapFactory.decodeStream(new URL(account.photoUrl).openStream());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return head.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == served.getWidth();
            }
        });

        click(joint, R.id.joint_login_immediately_associated);
        YGULoginBindingActivity binding = next(joint, YGULoginBindingActivity.class);
        type(binding, R.id.login_binding_mobileNumber, PHONE);
        type(binding, R.id.login_binding_password, "abc123");
        click(binding, R.id.btn_login_binding);
        awaitLogin(true);
        assertEquals(PHONE, users().getUserInfo().getMobile());
        logout();

        final YGULoginActivity again = openLogin();
        click(again, R.id.iv_login_wx);
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return again.isFinishing();
            }
        });
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(users().isLogin());
        assertEquals(PHONE, users().getUserInfo().getMobile());
    }

    @Test
    public void aWeChatLoginThatTheUserRefusedLeavesTheLoginScreen() throws Exception {
        YGULoginActivity login = openLogin();
        click(login, R.id.iv_login_wx);
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        assertTrue(weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        assertTrue(posted.codes.isEmpty());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** What reaches the login screen's subscribers from WeChat. */
    public static class Posted {
        final List<YGSConfirmWeXinLogin> codes = new ArrayList<>();

        @Subscribe
        public void onEvent(YGSConfirmWeXinLogin code) {
            codes.add(code);
        }
    }

    /** WeChat answers the login screen's request as its SDK does, through the app's entry activity. */
    private static WXEntryActivity weChatAnswers(int errCode) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = errCode;
        answer.code = errCode == BaseResp.ErrCode.ERR_OK ? WX_CODE : null;
        entry.onResp(answer);
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    private static YGSUserProvider users() {
        return ARouter.getInstance().navigation(YGSUserProvider.class);
    }

    /** Opens the login screen as every place of the app that needs a login does. */
    private static YGULoginActivity openLogin() {
        YGFBaseApplication app = YGFBaseApplication.getInstance();
        users().startLoginActivity(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(YGULoginActivity.class, intent).setup().get();
    }

    private static <T extends Activity> T next(final Activity from, Class<T> screen) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void logout() throws Exception {
        ARouter.getInstance().navigation(YGFBaseProvider.class).loginOut();
        awaitLogin(false);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The code that the server sent to the phone, once the app has been told it was sent. */
    private static String awaitCode() throws Exception {
        awaitToast("验证码已经发送到您的手机，请注意查收");
        return UserApi.lastCode(PHONE);
    }

    private static void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void awaitLogin(final boolean loggedIn) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return users().isLogin() == loggedIn;
            }
        });
    }

    /** Runs the main looper, its clock keeping about the real clock's pace, until done or 30 s. */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
