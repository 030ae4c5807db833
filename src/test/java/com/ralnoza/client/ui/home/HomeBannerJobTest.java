package com.ralnoza.client.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralnoza.backend.Backend;
import com.ralnoza.backend.State;
import com.ralnoza.client.R;
import com.ralnoza.client.app.Constants;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.util.ConfigUtil;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.view.autoscroll.AutoScrollViewPager;
import com.ralnoza.client.view.autoscroll.ImagePagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older home page's banner shows the server's pictures; a tap opens one's page under its title, whose arrow closes it. */
@RunWith(RobolectricTestRunner.class)
public class HomeBannerJobTest {

    @Before
    public void setUp() throws Exception {
        Backend.start(0);
        SharePreferenceUtil.getInstance().setuserinformation(new UserData());
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void theBannerShowsTheServersPicturesAndOpensOne() throws Exception {
        Backend.state().seed.ads.add(ad("春节包车", "http://h5.api-host.example/spring"));
        Backend.state().seed.ads.add(ad("接送机立减", "http://h5.api-host.example/airport"));
        Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        AutoScrollViewPager banner = await(home, 2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_viewpagerindicator).getVisibility());

        ((ImagePagerAdapter) banner.getAdapter()).getView(1, null, banner).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeAdWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("接送机立减", web.getStringExtra("Title"));
        assertEquals("http://h5.api-host.example/airport", web.getStringExtra("url"));

        Activity page = Robolectric.buildActivity(HomeAdWebView.class, web).setup().get();
        assertEquals("接送机立减", ((TextView) page.findViewById(R.id.ygf_toolbar_title)).getText().toString());
        page.findViewById(R.id.ygf_toolbar_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageSharesWhatItsEncodedLinkDescribes() throws Exception {
        Intent web = new Intent().putExtra("Title", "春节包车").putExtra("url", "http://h5.api-host.example/spring");
        Activity page = Robolectric.buildActivity(HomeAdWebView.class, web).setup().get();
        WebView view = (WebView) page.findViewById(R.id.webView);
        // the page's script sets the link's fragment to its share, encoded as a URL's part
        String share = "{\"title\":\"春节包车\",\"url\":\"http://h5.api-host.example/spring\"}";
        shadowOf(view).getWebViewClient().onPageFinished(view, "http://h5.api-host.example/spring#share-wx:" + Uri.encode(share));
        assertTrue(ShadowLog.getLogsForTag("JRYG_LOG").toString().contains("sendshare--->:春节包车"));
    }

    @Test
    public void withNoPicturesTheBannerIsEmpty() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        await(home, 0);
        assertEquals(View.GONE, home.findViewById(R.id.home_viewpagerindicator).getVisibility());
        home.findViewById(R.id.tv_jie_song_ji).performClick();
        assertEquals("com.ralnoza.client.ui.car.OrderCarActivityNew",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheHomeTabBeforeTheOrderAnswerOpensNothing() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        home.findViewById(R.id.rl_use_car).performClick();
        home.findViewById(R.id.ll_mine).performClick();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aRotatedHomeIsBuiltAgain() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().recreate().get();
        await(home, 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_jie_song_ji).getVisibility());
    }

    @Test
    public void aPopupConfigWithoutPagesOpensItsDialog() throws Exception {
        ConfigUtil.saveStringValue(Constants.ALERT_CONTROLLERBEN, "{\"code\":200}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment popup = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("AdvertisementDialogFragment");
        assertEquals(View.GONE, popup.getView().findViewById(R.id.advertisement_viewpagerindicator).getVisibility());
    }

    private static State.Ad ad(String title, String page) {
        State.Ad ad = new State.Ad();
        ad.title = title;
        ad.imgurl = page + ".png";
        ad.contenturl = page;
        return ad;
    }

    /** Runs the main looper until the banner holds the server's pictures. */
    private static AutoScrollViewPager await(Activity home, int pictures) throws Exception {
        AutoScrollViewPager banner = (AutoScrollViewPager) home.findViewById(R.id.home_autoscrollviewpager);
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (banner.getAdapter() != null && banner.getAdapter().getCount() == pictures) {
                return banner;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
