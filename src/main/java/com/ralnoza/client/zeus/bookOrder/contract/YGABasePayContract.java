/*
 * Defines the MVP contract shared by the payment screens. The view side opens Alipay or WeChat Pay
 * with server-supplied parameters and receives success, failure or polled status callbacks. The
 * presenter side gives default no-op request methods, so a subclass overrides only the ones it
 * uses, and keeps abstract accessors for the order id that still awaits payment.
 */
package com.ralnoza.client.zeus.bookOrder.contract;

import com.android.jryghq.basicservice.entity.order.YGSAlipayParmsModel;
import com.android.jryghq.basicservice.entity.order.YGSWxPayParmsModel;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;

public interface YGABasePayContract {

    interface PayView extends YGFIBaseView {

        /**
         * 去支付宝支付
         * @param orderId
         */
        void openAliPay(int orderId);

        /**
         * 去微信支付
         * @param orderId
         */
        void openWeiXinPay(int orderId);

        /**
         * 去支付宝支付
         * @param aliPay
         * @param orderId
         */
        void openAliPay(YGSAlipayParmsModel aliPay, int orderId);

        /**
         * 去微信支付
         * @param wxPay
         * @param orderId
         */
        void openWeiXinPay(YGSWxPayParmsModel wxPay, int orderId);

        /**
         * 支付宝支付返回状态  status:0失败，1成功，2未知
         * @param status
         */
        void alipayStatus(int status);


        /**
         *未支付
         */
        void alipayFaile();

        /**
         *已支付
         */
        void alipaySuccess();

        /**
         * @param orderId
         * @param orderType
         */
        void openOrderPay(int orderId, int orderType);
    }

    /**
     * Request methods have empty bodies here; YGABasePayPresenter fills them in with network calls
     * that report back through the PayView methods.
     */
    abstract class Presenter<T extends PayView> extends YGFAbsPresenter<T> {
        public void requestGetPayState(int orderId) {
        }

        public void requestAlipayInfo(int orderId) {
        }

        public void requestWechatpayInfo(int orderId) {
        }

        public void getOrderPrePareInfo(int orderId, int paymentType){

        }

        /**
         * Holds the id of an order that was created but not paid; the confirm presenter stores it
         * when booking succeeds but payment cannot be opened.
         */
        public abstract int getPayOrderId();
        public abstract void setPayOrderId(int id);
    }

}
