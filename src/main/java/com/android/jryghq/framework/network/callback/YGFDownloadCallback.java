package com.android.jryghq.framework.network.callback;

import java.io.InputStream;

import rx.Subscriber;

/**
 * Receives the body of a download as a stream, on a background thread.
 */
public abstract class YGFDownloadCallback extends Subscriber<InputStream> {
}
