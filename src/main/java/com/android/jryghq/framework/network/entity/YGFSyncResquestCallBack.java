package com.android.jryghq.framework.network.entity;

import rx.Subscriber;

/**
 * Receives a request's answer on the thread that made the request.
 */
public class YGFSyncResquestCallBack extends Subscriber<YGFBaseResult> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(YGFBaseResult result) {
    }
}
