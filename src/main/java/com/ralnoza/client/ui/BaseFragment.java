/*
 * Abstract fragment base that inflates the layout a subclass names, then runs the subclass's view,
 * data and listener hooks in that order. Hiding the menu also hides the view. A shared car search
 * sends the request through CarRequest and shows a loading dialog while it runs. A successful
 * pickup or whole-day response opens the matching car choice screen with the request and the
 * result. The isRequesting flag blocks a second search until a response or error arrives.
 */
package com.ralnoza.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.R;
import com.ralnoza.client.model.PickupCarPrice;
import com.ralnoza.client.model.RequestCarListBean;
import com.ralnoza.client.model.WholeDayCarPrice;
import com.ralnoza.client.ui.car.CarRequest;
import com.ralnoza.client.ui.common.PickupCarChooseActivity;
import com.ralnoza.client.ui.common.WholeDayCarChooseActivity;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.view.LoadingDialog;
import com.ralnoza.client.view.MessageAlertDialog;

public abstract class BaseFragment extends Fragment {

    private TextView toolbarTitle;
    private View backView;
    private LoadingDialog loadingDialog;

    public SharePreferenceUtil sp;
    public boolean isRequesting = false;
    public View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both are set before inflation, so the hooks and searchCar can use sp and the loading
        // dialog.
        sp = SharePreferenceUtil.getInstance();
        getLodingDialog();
        view = inflater.inflate(setLayout(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This order lets initData rely on views found in initView, and setListener on both.
        initView();
        initData();
        setListener();
    }

    public MessageAlertDialog getMessageDialog() {
        // Returns a new dialog on every call, unlike the loading dialog, which is created once and
        // reused.
        return new MessageAlertDialog(getContext(), R.style.dialog);
    }

    public LoadingDialog getLodingDialog() {
        // searchCar and its callbacks use the field directly, so it must be created first;
        // onCreateView does this.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(getActivity(), R.style.Guide_loading);
        }
        return loadingDialog;
    }

    @Override
    public void setMenuVisibility(boolean menuVisibile) {
        super.setMenuVisibility(menuVisibile);
        if (this.getView() != null) {
            // A fragment whose menu is hidden is also dropped from layout (GONE).
            this.getView().setVisibility(menuVisibile ? View.VISIBLE : View.GONE);
        }
    }

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();


    public void searchCar(RequestCarListBean bean, boolean isPickup) {
        // A call made while a request is pending is ignored, not queued.
        if (!isRequesting) {
            isRequesting = true;
            loadingDialog.show();
            this.requestCarList(bean, isPickup);
        }
    }

    private void requestCarList(final RequestCarListBean bean, final boolean isPickup) {

        // isPickup picks both the request kind here and the response type cast in the callback, so
        // the two must agree.
        CarRequest request = new CarRequest(YGAApplication.getInstance());
        if (isPickup) {
            request.pickupRequest(bean);
        } else {
            request.oneDayTourRequest(bean);
        }

        request.setOnResponse(new CarRequest.OnResponse() {
            @Override
            public void onResponse(Object response) {
                loadingDialog.cancel();
                // Both paths reset the flag; a response whose code is not 200 ends without any
                // navigation.
                isRequesting = false;
                if (isPickup) {
                    PickupCarPrice carInfo = (PickupCarPrice) response;
                    if (carInfo != null && carInfo.getCode() == 200) {
                        Intent intent = new Intent(YGAApplication.getInstance(), PickupCarChooseActivity.class);
                        intent.putExtra("requestCar_params", bean);
                        intent.putExtra("car", carInfo);
                        // Only the pickup screen also receives the isPickup flag.
                        intent.putExtra("isPickup", isPickup);
                        startActivity(intent);
                    }
                } else {
                    WholeDayCarPrice carInfo = (WholeDayCarPrice) response;
                    if (carInfo != null && carInfo.getCode() == 200) {
                        Intent intent = new Intent(YGAApplication.getInstance(), WholeDayCarChooseActivity.class);
                        intent.putExtra("requestCar_params", bean);
                        intent.putExtra("car", carInfo);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onErrorResponse() {
                loadingDialog.cancel();
                isRequesting = false;
            }
        });
    }

}
