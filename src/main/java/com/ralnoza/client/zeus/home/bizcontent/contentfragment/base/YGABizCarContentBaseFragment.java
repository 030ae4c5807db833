/*
 * Abstract base for a service's booking panel; factoryBizContentFragment picks the subclass from
 * the service type. onCreate reads the service from the arguments and looks up the shown city.
 * initView runs the subclass hooks for tabs, tips and date, then builds a YGAODAddressController
 * on the same view. Address events reach this class first, go on to the controller, and are then
 * cached here, with checkCommit called after a start success or an end address. Tab changes go to
 * the controller and to an outside listener if one is set.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.base;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.entity.config.YGSServiceModel;
import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.base.BaseFragment;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.zeus.home.YGAHomePageActivity;
import com.ralnoza.client.zeus.home.bizcontent.address.YGAAddressCallBack;
import com.ralnoza.client.zeus.home.bizcontent.address.YGAODAddressController;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.bookcar.YGABookCarBizContentFragment;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.contract.YGATabChangeListener;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.taxi.YGATaxiBizContentFragment;
import com.ralnoza.client.zeus.home.bizcontent.date.YGADataController;
import com.ralnoza.client.zeus.home.bizutils.YGAFragmentAnimationUtil;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Description ：  专车等具体服务页父类
 */

public abstract class YGABizCarContentBaseFragment extends BaseFragment implements YGATabChangeListener, YGAAddressCallBack, YGAIBizStream {

    protected RelativeLayout bookCarTipsRL;

    protected YGADataController mDataController;

    protected YGATabChangeListener mTabChangeListener;

    protected YGAODAddressController mODAddressController;

    protected YGSAddress originAddress;
    protected View rl_an_quan_zhongxin;
    protected View lineView;
    protected LinearLayout tabLayout;
    View locationIv;
    /**
     * Records whether the latest start address came from a user change; it is set in
     * onSucessStartAddress before checkCommit runs.
     */
    AtomicBoolean isUserChangeStartAddress = new AtomicBoolean(false);

    /**
     * Returns the AtomicBoolean itself, so callers share and can reset the same flag.
     */
    public AtomicBoolean getIsUserChangeStartAddress() {
        return isUserChangeStartAddress;
    }

    protected static final String City_key = "City_key";
    protected static final String Service_key = "Service_key";
    protected YGSCityModel currentCity;
    protected YGSServiceModel servicesBean;
    protected YGSAddress destinationAddress;

    public interface ViewMeasureListener {
        void onContentViewMeasure(int height);
    }

    protected ViewMeasureListener mViewMeasureListener;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return YGAFragmentAnimationUtil.getAnimation(getContext(), enter);
    }

    /**
     * Chooses by service type: "yueche" gives YGABookCarBizContentFragment, "taxi" gives
     * YGATaxiBizContentFragment, and any other value falls back to the book-car fragment. The
     * service type must not be null, because equals is called on it.
     */
    public static YGABizCarContentBaseFragment factoryBizContentFragment(YGSServiceModel servicesBean) {
        if (servicesBean.getServiceType().equals("yueche")) {
            return YGABookCarBizContentFragment.newInstance(servicesBean);
        } else if (servicesBean.getServiceType().equals("taxi")) {
            return YGATaxiBizContentFragment.newInstance(servicesBean);
        } else {
            return YGABookCarBizContentFragment.newInstance(servicesBean);
        }

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_bizcontent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments servicesBean stays null; the address controller later needs it
        // non-null to open a search.
        Bundle arguments = getArguments();
        if (arguments != null) {
            servicesBean = (YGSServiceModel) arguments.getSerializable(Service_key);
        }
        // The city comes from the global store's shown city, not from the arguments.
        int cityId = YGAGlobalLbsStore.getInstance().getShowCity().getCityId();
        currentCity = YGSCityDataManage.getInstance().queryYGSCityModel(cityId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initData() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView() {

        locationIv = view.findViewById(R.id.locationIv);

        rl_an_quan_zhongxin = view.findViewById(R.id.rl_an_quan_zhongxin);

        // The hooks run before the controller exists, so mODAddressController is still null inside
        // them; the address callbacks check for null for the same reason.
        handleTabs();
        handleTips();
        handlerDate();
        // The controller's initial mode comes from isAsap() at this moment; later changes reach it
        // through onTabChange.
        mODAddressController = new YGAODAddressController(activity, view, currentCity, isAsap(),servicesBean);

    }

    public abstract void handleTabs();

    public abstract void handleTips();

    public abstract void handlerDate();

    @Override
    protected void setListener() {
        locationIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host must be a YGAHomePageActivity, or the cast throws.
                if (getActivity() != null) {
                    ((YGAHomePageActivity) getActivity()).didClickLocationMapMove();
                    MobclickAgent.onEvent(YGAApplication.getAppInstance(), "home_location");
                }
            }
        });

        rl_an_quan_zhongxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users get the safety page with their latitude, longitude and
                // percent-encoded location text as query parameters; others are sent to login.
                if (YGUUserInfoStore.getInstance().isLogin()) {
                    double locationLat = YGAGlobalLbsStore.getInstance().getLocationLat();
                    double locationLng = YGAGlobalLbsStore.getInstance().getLocationLng();
                    String locationDetail = Uri.encode(YGAGlobalLbsStore.getInstance().getLocationDetail());
                    YGSStartActivityManager.
                            openWebViewActivity("一键报警", YGSH5UrlPathConstant.H5_URL_SAFETY_CENTER + "?lat=" + locationLat + "&lng=" + locationLng + "&location=" + locationDetail);
                } else {
                    YGSStartActivityManager.startLoginActivity();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mODAddressController != null) {
            // Sets the address rows' click listeners again each time the fragment resumes.
            mODAddressController.initAction();
        }
    }


    @Override
    public void onLoadStartAddress() {
        if (mODAddressController != null) {
            mODAddressController.onLoadStartAddress();
        }
        // The controller runs first, then the cache is cleared, so a start address from before
        // loading is not used while the new one loads.
        originAddress = null;
    }

    @Override
    public void onSucessStartAddress(YGSAddress address, boolean isUserChange) {
        if (mODAddressController != null) {
            mODAddressController.onSucessStartAddress(address, isUserChange);
        }
        // Flag and address are stored before checkCommit so it sees both.
        isUserChangeStartAddress.set(isUserChange);
        originAddress = address;
        checkCommit();
    }

    @Override
    public void onFailStartAddress() {
        if (mODAddressController != null) {
            mODAddressController.onFailStartAddress();
        }
        // No checkCommit here; only a successful start or a new end address triggers it.
        originAddress = null;
    }

    @Override
    public void onEndAddress(YGSAddress address) {
        if (mODAddressController != null) {
            mODAddressController.onEndAddress(address);
        }
        // A null end address also overwrites the cache before checkCommit runs.
        destinationAddress = address;
        checkCommit();
    }


    @Override
    public void onTabChange(boolean isAsap) {
        if (mODAddressController != null) {
            mODAddressController.onTabChange(isAsap);
        }
        // The controller is updated first, then the outside listener, if one is set.
        if (mTabChangeListener != null)
            mTabChangeListener.onTabChange(isAsap);
    }

    public abstract boolean isAsap();

    /**
     * Holds only one listener; a new call replaces the old one.
     */
    public void setOnTabChange(YGATabChangeListener listener) {
        this.mTabChangeListener = listener;
    }

    public void setViewMeasureListener(ViewMeasureListener mListener) {
        this.mViewMeasureListener = mListener;
    }

    public YGSAddress getOriginAddress() {
        return originAddress;
    }

    public abstract void updateViews(YGSServiceModel bean);

    public abstract void checkCommit();
}
