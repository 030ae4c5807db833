package com.ralnoza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.ralnoza.backend.Backend;
import com.ralnoza.client.model.LabelsBean;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.zeus.home.YGAHomePageActivity;
import com.google.gson.Gson;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, as Android does it: the manifest's Application (YGAApplication), then its launcher
 * activity, with the server replacement running. It is also the README's start command: it prints
 * the activity that shows and the texts on its screen (and on its pop-ups); with
 * -Dstart.activity=&lt;an activity of the manifest&gt; it opens that one instead of the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        // Before the Application is created, so that what its onCreate asks for reaches the server.
        Backend.start(0);
    }

    @AfterClass
    public static void stop() {
        Backend.stop();
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "");
        if (!name.isEmpty()) {
            Activity shown = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
            idle();
            print(shown);
            assertFalse(shown.isFinishing());
            return;
        }
        // A new user: the launcher shows the agreement; the user agrees and allows the permissions.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Activity loading = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        loading.onWindowFocusChanged(true);
        print(loading);
        PopupWindow agreement = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(agreement);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        agreement.getContentView().findViewById(R.id.tv_right_button).performClick();
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(loading).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(YGAHomePageActivity.class.getName(), next[0].getComponent().getClassName());
        Activity home = Robolectric.buildActivity(YGAHomePageActivity.class, next[0]).setup().get();
        idle();
        print(home);
    }

    /**
     * What the Application's start fetched: the cities (during loading) and the comment labels,
     * bucketed by score under the product type and the score ("21".."25" cars, "11".."15" guides).
     */
    @Test
    public void startStoresCitiesAndLabels() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !SharePreferenceUtil.getInstance().getStar("25").isEmpty()
                        && !SharePreferenceUtil.getInstance().getStar("15").isEmpty();
            }
        });
        Gson gson = new Gson();
        for (String type : new String[]{"1", "2"}) {
            int labels = 0;
            for (int score = 1; score <= 5; score++) {
                LabelsBean bucket = gson.fromJson(SharePreferenceUtil.getInstance().getStar(type + score), LabelsBean.class);
                for (int i = 0; i < bucket.getData().size(); i++) {
                    assertEquals(score, bucket.getData().get(i).getScore());
                }
                labels += bucket.getData().size();
            }
            assertTrue(labels > 1);
        }
        assertFalse(YGSCityDataManage.getInstance().queryAllYGSCityModel().isEmpty());
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private static void print(Activity activity) {
        StringBuilder out = new StringBuilder("Activity: " + activity.getClass().getName() + "\n");
        texts(activity.getWindow().getDecorView(), out);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            out.append("Pop-up:\n");
            texts(popup.getContentView(), out);
        }
        System.out.println(out);
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
