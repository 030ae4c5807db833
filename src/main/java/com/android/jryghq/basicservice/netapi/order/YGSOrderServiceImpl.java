package com.android.jryghq.basicservice.netapi.order;

import com.android.jryghq.basicservice.netapi.order.requestbean.YGSBooKOrderCommitBean;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.service.YGFServiceExecutor;
import com.android.jryghq.framework.network.service.YGFServiceGenerator;

import java.util.Map;

/**
 * Every request method gets the YGSOrderService interface from YGFServiceGenerator and passes the
 * call to the shared YGFServiceExecutor with the caller's callback.
 */
public class YGSOrderServiceImpl {

    private static YGSOrderServiceImpl instance;

    private YGSOrderServiceImpl() {
    }

    public static YGSOrderServiceImpl getInstance() {
        if (instance == null) {
            synchronized (YGSOrderServiceImpl.class) {
                if (instance == null) {
                    instance = new YGSOrderServiceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 获取即时用车订单详情
     */
    public void getOrderDedail(String orderId, YGFRequestCallBack requestCallBack) {
        YGSOrderService service = YGFServiceGenerator.createService(YGSOrderService.class);
        YGFServiceExecutor.getInstance().execute(service.getOrderDedail(orderId), requestCallBack);
    }

    public void getOrderDedail(int orderId, YGFRequestCallBack requestCallBack) {
        getOrderDedail(String.valueOf(orderId), requestCallBack);
    }

    /**
     * 获取预约订单详情
     */
    public void getBookOrderDedail(String orderId, YGFRequestCallBack requestCallBack) {
        YGSOrderService service = YGFServiceGenerator.createService(YGSOrderService.class);
        YGFServiceExecutor.getInstance().execute(service.getBookOrderDedail(orderId), requestCallBack);
    }

    /**
     * 获取各车型预估价
     */
    public void getImmediatelyEstimatePrice(Map<String, Object> params, YGFRequestCallBack requestCallBack) {
        YGSOrderService service = YGFServiceGenerator.createService(YGSOrderService.class);
        YGFServiceExecutor.getInstance().execute(service.getImmediatelyEstimatePrice(params), requestCallBack);
    }

    /**
     * 查询订单支付状态
     */
    public void getOrderPayStatus(String orderNo, YGFRequestCallBack requestCallBack) {
        YGSOrderService service = YGFServiceGenerator.createService(YGSOrderService.class);
        YGFServiceExecutor.getInstance().execute(service.getOrderPayStatus(orderNo), requestCallBack);
    }

    /**
     * 获取待支付订单的支付参数
     */
    public void getOrderPrePareInfo(int orderId, int paymentType, YGFRequestCallBack requestCallBack) {
        YGSOrderService service = YGFServiceGenerator.createService(YGSOrderService.class);
        YGFServiceExecutor.getInstance().execute(service.getOrderPrePareInfo(orderId, paymentType), requestCallBack);
    }

    /**
     * 预约用车：行程的各车型报价
     */
    public void getBookOrderCarTypeList(Map<String, Object> params, YGFRequestCallBack requestCallBack) {
        YGSOrderService service = YGFServiceGenerator.createService(YGSOrderService.class);
        YGFServiceExecutor.getInstance().execute(service.getBookOrderCarTypeList(params), requestCallBack);
    }

    /**
     * 预约用车：选定报价中的车型
     */
    public void getBookCarType(int carTypeId, String priceMark, int serviceType, YGFRequestCallBack requestCallBack) {
        YGSOrderService service = YGFServiceGenerator.createService(YGSOrderService.class);
        YGFServiceExecutor.getInstance().execute(service.getBookCarType(carTypeId, priceMark, serviceType), requestCallBack);
    }

    /**
     * 提交预约订单
     */
    public void bookOrderCommit(YGSBooKOrderCommitBean bean, YGFRequestCallBack requestCallBack) {
        YGSOrderService service = YGFServiceGenerator.createService(YGSOrderService.class);
        YGFServiceExecutor.getInstance().execute(service.bookOrderCommit(bean), requestCallBack);
    }

    /**
     * 取消预约订单：查询取消费用与原因
     */
    public void cancelBookOrder(String orderId, YGFRequestCallBack requestCallBack) {
        YGSOrderService service = YGFServiceGenerator.createService(YGSOrderService.class);
        YGFServiceExecutor.getInstance().execute(service.cancelBookOrder(orderId), requestCallBack);
    }

    /**
     * 确认取消预约订单
     */
    public void confirmCancelBookOrder(String orderId, YGFRequestCallBack requestCallBack) {
        YGSOrderService service = YGFServiceGenerator.createService(YGSOrderService.class);
        YGFServiceExecutor.getInstance().execute(service.confirmCancelBookOrder(orderId), requestCallBack);
    }

    /**
     * 提交预约订单取消原因
     */
    public void commitBookOrderCancelReason(String orderId, String reasonId, String reasonOther,
                                            YGFRequestCallBack requestCallBack) {
        YGSOrderService service = YGFServiceGenerator.createService(YGSOrderService.class);
        YGFServiceExecutor.getInstance().execute(service.commitBookOrderCancelReason(orderId, reasonId, reasonOther), requestCallBack);
    }
}
