package com.android.jryghq.framework.base.application;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 应用启动时的初始化任务：同步任务当场执行，异步任务依次交给一个后台线程执行。
 */
public class YGFApplicationInitializer {

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "YGFAppInitializer");
            thread.setDaemon(true);
            return thread;
        }
    });

    public void initSynchrony(AppSynchronyInitializer initializer) {
        initializer.synchrony();
    }

    /**
     * Runs on the initializer's background thread, in the order the tasks were handed in. A task
     * that throws is logged and does not stop the ones after it.
     */
    public void initAsynchrony(final AppAsynchronyInitializer initializer) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    initializer.asynchrony();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface AppSynchronyInitializer {
        void synchrony();
    }

    public interface AppAsynchronyInitializer {
        void asynchrony();
    }
}
