package com.ralnoza.client.ui.instantcar.netapi;

import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.service.YGFServiceExecutor;
import com.android.jryghq.framework.network.service.YGFServiceGenerator;

/**
 * Every request method gets the YGACancelOrderService interface from YGFServiceGenerator and
 * passes the call to the shared YGFServiceExecutor with the caller's callback.
 */
public class YGACancelOrderServiceIml {

    private static YGACancelOrderServiceIml instance;

    private YGACancelOrderServiceIml() {
    }

    public static YGACancelOrderServiceIml getInstance() {
        if (instance == null) {
            synchronized (YGACancelOrderServiceIml.class) {
                if (instance == null) {
                    instance = new YGACancelOrderServiceIml();
                }
            }
        }
        return instance;
    }

    /**
     * 取消订单第一步：查询取消类型
     */
    public void firstCancel(int orderId, YGFRequestCallBack requestCallBack) {
        YGACancelOrderService service = YGFServiceGenerator.createService(YGACancelOrderService.class);
        YGFServiceExecutor.getInstance().execute(service.firstCancel(orderId), requestCallBack);
    }

    /**
     * 取消订单第二步：确认取消
     */
    public void secondCancel(int orderId, int cancelType, YGFRequestCallBack requestCallBack) {
        YGACancelOrderService service = YGFServiceGenerator.createService(YGACancelOrderService.class);
        YGFServiceExecutor.getInstance().execute(service.secondCancel(orderId, cancelType), requestCallBack);
    }

    /**
     * 获取取消原因列表
     */
    public void getCancelReason(YGFRequestCallBack requestCallBack) {
        YGACancelOrderService service = YGFServiceGenerator.createService(YGACancelOrderService.class);
        YGFServiceExecutor.getInstance().execute(service.getCancelReason(), requestCallBack);
    }

    /**
     * 提交取消原因
     */
    public void commitCancelReason(int reasonId, String reason, int orderId, YGFRequestCallBack requestCallBack) {
        YGACancelOrderService service = YGFServiceGenerator.createService(YGACancelOrderService.class);
        YGFServiceExecutor.getInstance().execute(service.commitCancelReason(reasonId, reason, orderId), requestCallBack);
    }
}
