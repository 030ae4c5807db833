package com.ralnoza.client.ui.mainpage.bizcontent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnoza.client.R;
import com.ralnoza.client.model.City;
import com.ralnoza.client.ui.BaseFragment;
import com.ralnoza.client.ui.mainpage.bizcontent.address.ODAddressController;
import com.ralnoza.client.ui.mainpage.bizutils.BizsResEntity;

/**
 * 首页底部的业务内容：一个业务（servicesBean）在当前城市的起终点、标签页、提示和时间行。
 * 参数 "Service_key"、"City_key" 由子类的 newInstance 放入。
 */
public abstract class BizContentFragment extends BaseFragment {
    protected BizsResEntity.CityBizBean.ServicesBean servicesBean;
    protected City currentCity;
    protected Activity activity;
    protected Context context;
    protected ODAddressController mODAddressController;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        context = activity;
        Bundle args = getArguments();
        if (args != null) {
            servicesBean = (BizsResEntity.CityBizBean.ServicesBean) args.getSerializable("Service_key");
            currentCity = (City) args.getSerializable("City_key");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_biz_content;
    }

    /**
     * 按当前业务重建标签、提示和时间行；起终点控制器只建一次
     */
    @Override
    protected void initView() {
        handleTabs();
        handleTips();
        handlerDate();
        if (mODAddressController == null) {
            mODAddressController = new ODAddressController(activity, view, currentCity, isAsap());
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    public abstract void handleTabs();

    public abstract void handleTips();

    public abstract void handlerDate();

    public abstract boolean isOpenService();

    public abstract boolean isAsap();

    public abstract void updateViews(BizsResEntity.CityBizBean.ServicesBean servicesBean);
}
