package com.welsatec.tree.keeplive;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

/**
 * The periodic job of KeepLiveManager: starts the kept service again when it has stopped.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class KeepLiveJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        KeepLiveManager.checkAndStartService(this);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
