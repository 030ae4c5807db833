/*
 * Defines the contract between the booked-car order detail screen and its presenter. The view side
 * exposes the shown order, the root view, a show/hide switch for each section, a create callback
 * for each section controller, and the tips text. The presenter side keeps a set of order-info
 * observers, pushes order changes to them and fetches order detail, returning the result through
 * OrderDetailCallBack.
 */
package com.ralnoza.client.zeus.orderdetail.bookcar;

import android.view.View;

import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailData;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;
import com.ralnoza.client.zeus.orderdetail.bookcar.subview.YGAIBookOrderInfoObserver;

import org.jetbrains.annotations.Nullable;

public interface YGABookCarOrderDetailContract {

	/**
	 * The create callbacks and the enable switches are separate steps; an implementation may
	 * ignore an enable call for a section whose controller has not been created.
	 */
	public interface BookCarOrderDetailView extends YGFIBaseView {
		// 设置页面数据
		void setOrderDetailData(YGSBookOrderDetailData data);

		YGSBookOrderDetailData getData();

		// 获取根布局
		View getRootView();

		// 支付成功显示等状态
		/**
		 * 支付成功状态布局
		 */
		void paySucessLayoutEnable(boolean isEnable);

		/***
		 * 司机信息布局
		 */
		void driverInfoLayoutEnable(boolean isEnable);

		/**
		 * 行程信息布局
		 */
		void orderInfoLayoutEnable(boolean isEnable);

		/**
		 * 取消信息布局
		 */
		void cancelInfoLayoutEnable(boolean isEnable);

		/**
		 * 取消订单按钮
		 */
		void cancelBtnOrderLayoutEnable(boolean isEnable);

		/**
		 * 乘车须知布局
		 */
		void byCarNotifyLayoutEnable(boolean isEnable);

		// Controller创建响应
		void didCreatePaySucessLayout();

		void didCreateDriverInfoLayout();

		void didCreateOrderInfoLayout();

		void didCreateCancelInfoLayout();

		// 填充提示
		/**
		 * 填充按钮下面的提示
		 */
		void fillTipsContent(String tips);
	}

	/**
	 * Observers are YGAIBookOrderInfoObserver instances added and removed one at a time;
	 * deleteObservers clears them all.
	 */
	abstract class BookCarOrderDetailPresenter extends YGFAbsPresenter<BookCarOrderDetailView> {
		abstract void setOrderInfoChanged(YGSBookOrderDetailData bookOrderDetailData);

		abstract void addObserver(YGAIBookOrderInfoObserver iBookOrderInfoObserver);

		abstract void deleteObservers();

		abstract void notifyObservers(YGSBookOrderDetailData data);

		/**
		 * The callback may be null, in which case the caller does not receive the fetched detail.
		 */
		abstract void getOrderDetail(String orderId,@Nullable OrderDetailCallBack callBack);

		abstract void deleteObserver(YGAIBookOrderInfoObserver observer);
	}

	/**
	 * Receives the order detail fetched by getOrderDetail.
	 */
	interface OrderDetailCallBack {
		void onCallBack(YGSBookOrderDetailData bookOrderDetailData);
	}
}
