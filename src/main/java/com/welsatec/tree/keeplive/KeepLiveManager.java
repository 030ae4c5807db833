package com.welsatec.tree.keeplive;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.welsatec.tree.keeplive.model.ServiceInfo;
import com.welsatec.tree.keeplive.util.Contrants;
import com.welsatec.tree.keeplive.util.SaveDataUtils;
import com.welsatec.tree.keeplive.util.ServiceUtil;

/**
 * Keeps the configured service running: startKeepService starts it when it is not running and
 * schedules a periodic job (KeepLiveJobService) that starts it again if it has stopped;
 * cancelJobService ends that job.
 */
public class KeepLiveManager {

    private static final long JOB_PERIOD = 15 * 60 * 1000L;
    private static final KeepLiveManager instance = new KeepLiveManager();

    private KeepLiveConfig config;

    private KeepLiveManager() {
    }

    public static KeepLiveManager getInstance() {
        return instance;
    }

    public KeepLiveConfig getConfig() {
        return config;
    }

    public void initKeepLiveConfig(KeepLiveConfig keepLiveConfig) {
        config = keepLiveConfig;
    }

    /**
     * Saves the configured service (so the job finds it in a later process), starts it if it is
     * not running and schedules the job.
     */
    public void startKeepService(Context context) {
        if (config != null && config.getServiceInfo() != null) {
            new SaveDataUtils(context).saveServiceInfo(config.getServiceInfo());
        }
        checkAndStartService(context);
        if (config == null || config.getJobServiceID() == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            JobInfo job = new JobInfo.Builder(config.getJobServiceID(), new ComponentName(context, KeepLiveJobService.class))
                    .setPeriodic(JOB_PERIOD)
                    .build();
            scheduler.schedule(job);
        }
    }

    public void cancelJobService(Context context) {
        if (config == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            scheduler.cancel(config.getJobServiceID());
        }
    }

    /**
     * Starts the saved service unless it is running already; false when none is saved.
     */
    static boolean checkAndStartService(Context context) {
        ServiceInfo serviceInfo = new SaveDataUtils(context).getServiceInfo();
        if (serviceInfo == null) {
            return false;
        }
        if (!ServiceUtil.isServiceRunning(context, serviceInfo.getServiceName())) {
            Log.w(Contrants.TAG, "start " + serviceInfo.getServiceName());
            try {
                ServiceUtil.startService(context, serviceInfo);
            } catch (Exception e) {
                // a background start may be refused; the job tries again later
                Log.w(Contrants.TAG, "start failed: " + e);
            }
        }
        return true;
    }
}
