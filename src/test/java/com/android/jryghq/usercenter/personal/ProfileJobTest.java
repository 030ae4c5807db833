package com.android.jryghq.usercenter.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.jryghq.bussiness.webview.YGWH5WebActivity;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.usercenter.R;
import com.android.jryghq.usercenter.global.YGUConstants;
import com.android.jryghq.usercenter.login_register.login.YGULoginActivity;
import com.android.jryghq.usercenter.my.YGUMoreActivity;
import com.android.jryghq.usercenter.my.YGUSuggestActivity;
import com.android.jryghq.usercenter.personal.name.YGUChangeNameActivity;
import com.android.jryghq.usercenter.personal.psw.YGUChangePSWActivity;
import com.android.jryghq.usercenter.personal.sex.YGUChangeSexActivity;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.google.gson.Gson;
import com.ralnoza.backend.Backend;
import com.ralnoza.backend.State;
import com.ralnoza.backend.UserApi;
import com.ralnoza.client.Device;
import com.ralnoza.client.zeus.home.YGAHomePageActivity;
import com.ralnoza.client.zeus.loading.YGALoadingActivity;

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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job: a logged-in user opens the user centre from the home page, changes name, sex, avatar
 * and password (logging in again with the new one), sends feedback (also on the user centre's web
 * page, with a picture), clears the cache and logs out, after which the user centre shows no user.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    private static final String PHONE = "13912345678";

    private State state;
    private State.User user;

    @Before
    public void setUp() throws Exception {
        // ARouter keeps the first Application of the JVM; the user centre's web page opens through it
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        Backend.start(0);
        state = Backend.state();
        user = Device.logIn(PHONE, "abc123", "张三");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void userChangesTheProfileSendsFeedbackClearsTheCacheAndLogsOut() throws Exception {
        // The app's start: the loading screen, where the user agrees and allows the permissions,
        // loads the cities and goes on to the home page.
        Activity loading = Robolectric.buildActivity(YGALoadingActivity.class).setup().get();
        loading.onWindowFocusChanged(true);
        Device.allowAndLocate(39.9045, 116.3976);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.ralnoza.client.R.id.tv_right_button).performClick();
        await(startedFrom(loading));
        ActivityController<YGAHomePageActivity> home = open(loading, YGAHomePageActivity.class);
        home.get().findViewById(com.ralnoza.client.R.id.header_usercenter_iv).performClick();
        idle();
        Fragment centre = home.get().getSupportFragmentManager().findFragmentByTag("personal_center");
        assertEquals("139****5678", text(centre.getView(), R.id.tv_mine_phone));

        centre.getView().findViewById(R.id.ll_head).performClick();
        ActivityController<YGUPersonalProfileActivity> profile = open(home.get(), YGUPersonalProfileActivity.class);
        assertEquals("139****5678", text(profile.get(), R.id.tv_mydetail_phone));

        // 姓名
        click(profile.get(), R.id.rl_mydetail_name);
        YGUChangeNameActivity name = open(profile.get(), YGUChangeNameActivity.class).get();
        type(name, R.id.ed_name, " 李四 ");
        click(name, R.id.tv_name_save);
        awaitFinished(name);
        profile.pause().resume();
        assertEquals("李四", text(profile.get(), R.id.tv_mydetail_name));
        assertEquals("李四", user.name);

        // 性别
        click(profile.get(), R.id.rl_mydetail_sex);
        YGUChangeSexActivity sex = open(profile.get(), YGUChangeSexActivity.class).get();
        click(sex, R.id.rb_nv);
        click(sex, R.id.tv_name_save);
        awaitFinished(sex);
        profile.pause().resume();
        assertEquals("女", text(profile.get(), R.id.tv_mydetail_sex));
        assertEquals("女", user.gender);
        assertEquals("李四", user.name);

        // 头像：从相册选一张图
        File picture = new File(YGFBaseApplication.getInstance().getCacheDir(), "head.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(profile.get(), R.id.tv_mydetail_selecthead);
        clickText(ShadowDialog.getLatestDialog(), "本地相册上传");
        Intent pick = shadowOf(profile.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(profile.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        awaitToast("上传成功");
        final String url = YGUUserInfoStore.getInstance().getmUserInfo().getPicUrl();
        assertEquals(user.photoUrl, url);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), fetch(url));
        click(profile.get(), R.id.iv_mydetail_headiv);
        Intent browser = shadowOf(profile.get()).getNextStartedActivity();
        assertEquals(url, browser.getStringArrayListExtra("photos").get(0));

        // 密码：改后须用新密码重新登录
        click(profile.get(), R.id.rl_mydetail_pwd);
        final YGUChangePSWActivity psw = open(profile.get(), YGUChangePSWActivity.class).get();
        click(psw, R.id.tv_get_verify_code);
        awaitToast("验证码已经发送到您的手机，请注意查收");
        type(psw, R.id.et_verify_code, UserApi.lastCode(PHONE));
        type(psw, R.id.et_password, "xyz789");
        click(psw, R.id.tv_right_text);
        awaitFinished(psw);
        assertEquals("xyz789", user.password);
        assertFalse(YGUUserInfoStore.getInstance().isLogin());
        YGULoginActivity login = open(psw, YGULoginActivity.class).get();
        click(login, R.id.tv_pwd_login);
        type(login, R.id.et_mobileNumber, PHONE);
        type(login, R.id.et_password, "xyz789");
        click(login, R.id.btn_login);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return YGUUserInfoStore.getInstance().isLogin();
            }
        });
        assertEquals(url, YGUUserInfoStore.getInstance().getmUserInfo().getPicUrl());

        // 意见反馈
        YGUSuggestActivity suggest = Robolectric.buildActivity(YGUSuggestActivity.class).setup().get();
        click(suggest, R.id.rb_bug);
        type(suggest, R.id.et_back, "下单页偶尔卡住");
        assertEquals("你还可以输入193字", text(suggest, R.id.tv_math));
        type(suggest, R.id.et_number, PHONE);
        click(suggest, R.id.tv_commit_back);
        awaitFinished(suggest);
        assertEquals("提交成功！感谢您提出的宝贵意见", ShadowToast.getTextOfLatestToast());
        State.Feedback feedback = state.feedbacks.get(0);
        assertEquals("程序BUG", feedback.type);
        assertEquals("下单页偶尔卡住", feedback.content);
        assertEquals(user.id, feedback.userId);

        // 意见反馈 of the user centre: the web screen loads the page; the test plays the browser,
        // fetching the page and submitting its form, and its script: the form's onsubmit puts the
        // mobile of the page's address in its field, upload(url) the picture's URL in another
        centre.getView().findViewById(R.id.tv_suggest).performClick();
        YGWH5WebActivity web = open(home.get(), YGWH5WebActivity.class).get();
        final WebView view = (WebView) ((FrameLayout) web.findViewById(com.ralnoza.client.R.id.fl_layout)).getChildAt(0);
        String address = shadowOf(view).getLastLoadedUrl();
        assertTrue(address, address.endsWith("#/feedback?mobile=" + PHONE));
        String html = browse(address, null);
        Matcher upload = Pattern.compile("function upload\\(url\\)\\{.*?getElementById\\('(\\w+)'\\)\\.value=url").matcher(html);
        assertTrue(upload.find());
        Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\" onsubmit=\"this\\.mobile\\.value=[^\"]*mobile=.*?"
                + "<textarea name=\"content\">.*?name=\"mobile\">.*?name=\"image\" id=\"" + upload.group(1) + "\".*?</form>").matcher(html);
        assertTrue(html, form.find());
        String action = new URL(new URL(address), form.group(1)).toString();
        String mobile = address.replaceFirst(".*[?&]mobile=", "");
        assertEquals("提交成功", answer(browse(action, "content=" + URLEncoder.encode("司机很准时", "UTF-8") + "&mobile=" + mobile + "&image=")));

        Matcher link = Pattern.compile("<a href=\"([^\"]+)\">上传图片</a>").matcher(html);
        assertTrue(link.find());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1));
        clickText(ShadowDialog.getLatestDialog(), "本地相册上传");
        pick = shadowOf(web).getNextStartedActivityForResult().intent;
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(view).getLastLoadedUrl().startsWith("javascript:upload('");
            }
        });
        String image = shadowOf(view).getLastLoadedUrl().replaceAll("javascript:upload\\('(.*)'\\)", "$1");
        assertArrayEquals(Files.readAllBytes(picture.toPath()), fetch(image));
        assertEquals("提交成功", answer(browse(action, "content=" + URLEncoder.encode("后座有异味", "UTF-8")
                + "&mobile=" + mobile + "&image=" + URLEncoder.encode(image, "UTF-8"))));
        assertEquals("请留下您宝贵的意见", answer(browse(action, "content=+&mobile=" + mobile + "&image=")));
        assertEquals(3, state.feedbacks.size());
        assertEquals("司机很准时", state.feedbacks.get(1).content);
        assertEquals("", state.feedbacks.get(1).image);
        assertEquals("后座有异味", state.feedbacks.get(2).content);
        assertEquals(image, state.feedbacks.get(2).image);
        for (State.Feedback sent : state.feedbacks.subList(1, 3)) {
            assertEquals(PHONE, sent.mobile);
            assertEquals(user.id, sent.userId);
        }

        // 清除缓存
        final File cache = new File(YGUConstants.CACHE_DIR, "pictures/cached.jpg");
        cache.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(cache, "rw")) {
            file.setLength(512 * 1024);
        }
        home.pause().resume();
        centre.getView().findViewById(R.id.tv_setting).performClick();
        YGUMoreActivity more = open(home.get(), YGUMoreActivity.class).get();
        assertEquals("0.5M", text(more, R.id.tv_more));
        click(more, R.id.rl_more_clean);
        ShadowDialog.getLatestDialog().findViewById(R.id.ygf_select_dialog_positive).performClick();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0M", text(more, R.id.tv_more));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !cache.exists();
            }
        });

        // 退出登录
        centre.getView().findViewById(R.id.ll_head).performClick();
        final YGUPersonalProfileActivity last = open(home.get(), YGUPersonalProfileActivity.class).get();
        final String token = YGUUserInfoStore.getInstance().getAccessToken();
        click(last, R.id.rl_mydetail_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.ygf_select_dialog_positive).performClick();
        awaitFinished(last);
        assertFalse(YGUUserInfoStore.getInstance().isLogin());
        assertEquals(null, state.userOf(token));
        home.pause().resume();
        assertEquals("", text(centre.getView(), R.id.tv_mine_name));
        assertEquals("", text(centre.getView(), R.id.tv_mine_phone));
    }

    @Test
    public void anEmptyNameAndAShortPasswordAreRefused() throws Exception {
        YGUChangeNameActivity name = Robolectric.buildActivity(YGUChangeNameActivity.class).setup().get();
        type(name, R.id.ed_name, "  ");
        click(name, R.id.tv_name_save);
        awaitToast("姓名不能为空");
        assertFalse(name.isFinishing());
        assertEquals("张三", user.name);
        assertEquals("张三", YGUUserInfoStore.getInstance().getmUserInfo().getName());

        YGUChangePSWActivity psw = Robolectric.buildActivity(YGUChangePSWActivity.class).setup().get();
        click(psw, R.id.tv_right_text);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(psw, R.id.et_verify_code, "123456");
        type(psw, R.id.et_password, "ab12");
        click(psw, R.id.tv_right_text);
        assertEquals("请输入6～20位的密码（数字或者字母的组合）", ShadowToast.getTextOfLatestToast());
        type(psw, R.id.et_password, "abcdefghij0123456789xyz");
        click(psw, R.id.tv_right_text);
        assertEquals("abcdefghij0123456789", text(psw, R.id.et_password));
        assertEquals("abc123", user.password);
        assertTrue(YGUUserInfoStore.getInstance().isLogin());
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    /** The screen that the activity started last, opened as Android would. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) throws Exception {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    private static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Clicks the view of the dialog that shows the text (an item of an action sheet). */
    private static void clickText(Dialog dialog, String text) throws InterruptedException {
        View item = find(dialog.getWindow().getDecorView(), text);
        item.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The bytes that the server serves at the URL. */
    private static byte[] fetch(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    /**
     * What a browser gets at the address from the server replacement, with the cookies that the
     * app's web screen set for its host; with a form, the form's fields posted there.
     */
    private static String browse(String address, String form) throws Exception {
        URL url = new URL(address);
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + System.getProperty("ralnoza.server")
                + url.getPath()).openConnection();
        connection.setRequestProperty("X-Original-Host", url.getHost());
        connection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url.getHost()));
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** The message of the server's answer that the page shows. */
    private static Object answer(String json) {
        return new Gson().fromJson(json, Map.class).get("message");
    }

    /** Whether the activity has started another one (which stays next for {@link #open}). */
    private static Callable<Boolean> startedFrom(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        };
    }

    private static void awaitFinished(final Activity activity) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    private static void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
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
