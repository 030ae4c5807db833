/*
 * Precomputed EventBus subscriber index: a static table built once at class load maps each listed
 * subscriber class to the methods EventBus should call, with their event types, delivery threads,
 * priorities and sticky flags. EventBus asks getSubscriberInfo for each class in a registering
 * object's hierarchy, which lets it skip reflective method scanning for these classes.
 */
package com.android.jryghq.app;

import com.android.jryghq.basicservice.entity.order.YGSWeiXinPaySucess;
import com.android.jryghq.basicservice.entity.user.YGSLogoutEvent;
import com.ralnoza.client.event.MessageEvent;
import com.ralnoza.client.event.PushEvent;
import com.ralnoza.client.event.ScheduleRefreshEvent;
import com.ralnoza.client.model.FlightInfo;
import com.ralnoza.client.model.WXPay;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class AppEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class; a second putIndex for the same class would replace the
     * first entry.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Arguments are the subscriber class, whether superclasses are also searched (true in
        // every entry), and its methods; the five-argument method form is name, event type, thread
        // mode, priority and sticky, so this one also receives the last sticky WXPay posted before
        // registration.
        putIndex(new SimpleSubscriberInfo(com.ralnoza.client.wxapi.WXPayEntryActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", WXPay.class, ThreadMode.POSTING, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(com.ralnoza.client.zeus.ImmediateOrder.orderCancel.YGAAsapOrderPayCancelFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", YGSWeiXinPaySucess.class, ThreadMode.POSTING, 0, true),
        }));

        // Object as the event type matches every posted event when EventBus event inheritance is
        // on, its default; with three arguments priority is 0 and the method is not sticky, unlike
        // the sticky Object subscriber in the next entry.
        putIndex(new SimpleSubscriberInfo(com.ralnoza.client.zeus.orderdetail.bookcar.subview.YGADriverInfoController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventBusReceiver", Object.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.ralnoza.client.zeus.home.YGAHomePageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventBusReceiver", Object.class, ThreadMode.MAIN, 0, true),
        }));

        // The two-argument form defaults to ThreadMode.POSTING, priority 0 and not sticky, so the
        // handler runs on whichever thread posts the event.
        putIndex(new SimpleSubscriberInfo(com.ralnoza.client.ui.guide.GuideOrderNowActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", YGSLogoutEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.ralnoza.client.ui.guidecar.GuideCarOrderNowActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", YGSLogoutEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.ralnoza.client.ui.scheduling.SchedulingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ScheduleRefreshEvent.class),
        }));

        // Both methods share one name and are told apart by event type, each delivered on the main
        // thread.
        putIndex(new SimpleSubscriberInfo(com.ralnoza.client.ui.base.BaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MessageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PushEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookplane.meetplane.YGAMeetPlaneFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", FlightInfo.DataBean.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.ralnoza.client.zeus.ImmediateOrder.YGAImmediateOrderActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", Object.class, ThreadMode.MAIN, 0, true),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * A null result for an unlisted class makes EventBus fall back to reflection for that class.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
