package com.android.jryghq.framework.network;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.alibaba.android.arouter.core.TestProviders;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.entity.user.YGSCountryAreaCodeResult;
import com.android.jryghq.basicservice.netapi.user.YGSLoginRegisterServiceIml;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.framework.providers.YGFBaseProvider;
import com.ralnoza.backend.Backend;
import com.ralnoza.backend.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Requests through the Retrofit services, the executor and the token refresh to the server
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkLayerTest {

    /** The login as the app keeps it. */
    public static class Login implements YGFBaseProvider {
        static String access;
        static String refresh;
        static boolean lost;

        @Override public String getAccessToken() { return access; }
        @Override public String getRefreshToken() { return refresh; }
        @Override public void saveAccessToken(String token) { access = token; }
        @Override public void authenException() { lost = true; }
        @Override public String getUserAgentPre() { return "YGPassenger"; }
        @Override public String getChannelId() { return "test"; }
        @Override public String getLocation_lat() { return "0"; }
        @Override public String getLocation_lng() { return "0"; }
        @Override public String getLocationAddressDetail() { return ""; }
        @Override public String getLocation_type() { return ""; }
        @Override public String getCityId() { return "1"; }
        @Override public void loginOut() { }
        @Override public void startLoginActivity() { }
        @Override public void init(Context context) { }
    }

    /** What the callback got, and on which thread. */
    private static class Answer extends YGFRequestCallBack {
        YGFBaseResult result;
        int failure;
        boolean onMainThread;

        Answer() {
            super("test");
        }

        @Override
        public void onSuccess(YGFBaseResult result) {
            this.result = result;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFailed(int code, String message) {
            failure = code;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        Answer await() throws InterruptedException {
            for (int i = 0; i < 3000 && result == null && failure == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    private State state;

    @Before
    public void setUp() throws Exception {
        Backend.start(0);
        state = Backend.state();
        Application application = RuntimeEnvironment.getApplication();
        ARouter.init(application);
        TestProviders.register(YGFBaseProvider.class, Login.class);
        Login.access = null;
        Login.refresh = null;
        Login.lost = false;
        YGFNetworkLibraryUtils.getInstance().init(new YGFNetworkLibraryConfigs.Builder()
                .setBaseUrl("https://app.api-host.example")
                .setFileUrl("https://file.api-host.example")
                .setRefreshTokenUrl("/v3/user/refresh-token")
                .setContext(application)
                .create());
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void theParsedAnswerArrivesOnTheMainThread() throws Exception {
        Answer answer = new Answer();
        YGSLoginRegisterServiceIml.getInstance().getAreaCodeData(answer);

        answer.await();
        assertEquals(10000, answer.result.getCode());
        assertEquals("0086", ((YGSCountryAreaCodeResult) answer.result).getData().get(0).getCode());
        assertTrue(answer.onMainThread);
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheRequestSentAgain() throws Exception {
        State.User user = state.addUser("13800000000", "secret", "test");
        State.Token token = state.login(user);
        Login.access = token.access;
        Login.refresh = token.refresh;
        String expired = token.access;
        state.expire(expired);

        Answer answer = new Answer();
        YGSLoginRegisterServiceIml.getInstance().refreshJpushRegisterId("registration-1", answer);

        answer.await();
        assertEquals(10000, answer.result.getCode());
        assertEquals("registration-1", user.pushId);
        assertNotEquals(expired, Login.access);
        assertEquals(user, state.userOf(Login.access));
    }

    @Test
    public void aRefreshThatFailsEndsTheLogin() throws Exception {
        Login.access = "unknown";
        Login.refresh = "unknown";

        Answer answer = new Answer();
        YGSLoginRegisterServiceIml.getInstance().refreshJpushRegisterId("registration-1", answer);

        answer.await();
        assertEquals(401, answer.failure);
        assertTrue(answer.onMainThread);
        assertTrue(Login.lost);
    }
}
