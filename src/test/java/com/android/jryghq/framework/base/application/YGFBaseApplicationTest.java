package com.android.jryghq.framework.base.application;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.facade.service.InterceptorService;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The application start: ARouter finds its routes without a dex scan, and the initializer runs
 * synchronous tasks in place and asynchronous ones in order on its own thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YGFBaseApplicationTest.App.class)
public class YGFBaseApplicationTest {

    public static class App extends YGFBaseApplication {
        @Override
        public void initConfigNet(String baseUrl, String fileUrl) {
        }

        @Override
        public void initWebViewUrl(String baseUrl) {
        }
    }

    @Test
    public void startLoadsRoutesAndRunsInitializers() throws Exception {
        // providers group and route root of arouter-api, registered before init
        assertNotNull(ARouter.getInstance().navigation(InterceptorService.class));
        assertNotNull(ARouter.getInstance().build("/arouter/service/autowired").navigation());

        YGFApplicationInitializer initializer = YGFBaseApplication.getInstance().getAppInitializer();
        final Thread[] ran = new Thread[2];
        initializer.initSynchrony(() -> ran[0] = Thread.currentThread());
        assertSame(Thread.currentThread(), ran[0]);

        final CountDownLatch done = new CountDownLatch(1);
        initializer.initAsynchrony(() -> {
            throw new IllegalStateException("a failing task");
        });
        initializer.initAsynchrony(() -> {
            ran[1] = Thread.currentThread();
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), ran[1]);
    }
}
