package com.android.jryghq.framework.network;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the settings given at start and the running requests by the tag of their callback, so that
 * a screen can cancel its own requests.
 */
public class YGFNetworkLibraryUtils {

    private static volatile YGFNetworkLibraryUtils instance;

    private YGFNetworkLibraryConfigs configs;
    private final Map<String, CompositeSubscription> requests = new HashMap<>();

    private YGFNetworkLibraryUtils() {
    }

    public static YGFNetworkLibraryUtils getInstance() {
        if (instance == null) {
            synchronized (YGFNetworkLibraryUtils.class) {
                if (instance == null) {
                    instance = new YGFNetworkLibraryUtils();
                }
            }
        }
        return instance;
    }

    public void init(YGFNetworkLibraryConfigs configs) {
        this.configs = configs;
    }

    public YGFNetworkLibraryConfigs getConfigs() {
        return configs;
    }

    public synchronized void addRequest(String tag, Subscription subscription) {
        CompositeSubscription subscriptions = requests.get(tag);
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
            requests.put(tag, subscriptions);
        }
        subscriptions.add(subscription);
    }

    public synchronized void removeRequest(String tag, Subscription subscription) {
        CompositeSubscription subscriptions = requests.get(tag);
        if (subscriptions != null) {
            subscriptions.remove(subscription);
        }
    }

    /**
     * Unsubscribes every running request whose callback carries this tag; their callbacks are not
     * called any more.
     */
    public synchronized void cancelRequestWithTag(String tag) {
        CompositeSubscription subscriptions = requests.remove(tag);
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }
}
