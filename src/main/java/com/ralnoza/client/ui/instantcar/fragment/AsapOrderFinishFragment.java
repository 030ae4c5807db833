/*
 * Shows the end-of-trip panel for an instant ride order. initData reads the "orderId" argument and
 * asks the presenter for that order's detail. The contract's init methods then fill the addresses,
 * fare, driver card and function toolbar. The detail link opens a web page for the same order id.
 * The evaluate button clears the back stack and asks the host activity, through the listener cast
 * in onAttach, to show panel 10 or 11 depending on the order's star value. The host must implement
 * FragmentOnSelectedListener, and the toolbar's cancel callback also requires it to be a
 * RightNowUseCarActivity.
 */
package com.ralnoza.client.ui.instantcar.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.mvp.YGFAbsBaseFragment;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.ui.instantcar.FragmentOnSelectedListener;
import com.ralnoza.client.ui.instantcar.activity.RightNowUseCarActivity;
import com.ralnoza.client.ui.instantcar.fragment.contract.YGAAsapOrderFinishContract;
import com.ralnoza.client.ui.instantcar.fragment.presenter.YGAAsapOrderFinishPresenter;
import com.ralnoza.client.zeus.view.YGADriverView;
import com.ralnoza.client.zeus.view.YGAOrderFunctionToolView;

/**
 * 马上用车订单完成View
 */
public class AsapOrderFinishFragment
        extends YGFAbsBaseFragment<YGAAsapOrderFinishPresenter>
        implements View.OnClickListener, YGAAsapOrderFinishContract.AsapOrderFinishView {

    private TextView tv_start_address;
    private TextView tv_end_address;
    private TextView tv_money;
    private TextView tv_look_detail;
    private TextView tv_evaluate;
    private YGADriverView ydv_driver_info;

    /**
     * Read once from the arguments in initData; reused in the detail URL and in every bundle sent
     * to the host.
     */
    private int orderId;
    private FragmentOnSelectedListener fragmentOnSelectedListener;
    private CustomDialog dialog;
    private YGAOrderFunctionToolView functionToolView;

    @Override
    protected YGAAsapOrderFinishPresenter getImpPresenter() {
        return new YGAAsapOrderFinishPresenter(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here at attach time rather than
            // later when a panel switch is requested.
            fragmentOnSelectedListener = (FragmentOnSelectedListener) activity;
        } catch (Exception e) {
            throw new ClassCastException("must implement RegisterFragmentOnSelectedListener");
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_bottom10_order_finish;
    }

    @Override
    protected void initView(View view) {
        tv_start_address = (TextView) view.findViewById(R.id.tv_start_address);
        tv_end_address = (TextView) view.findViewById(R.id.tv_end_address);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_look_detail = (TextView) view.findViewById(R.id.tv_look_detail);
        tv_evaluate = (TextView) view.findViewById(R.id.tv_evaluate);
        ydv_driver_info = (YGADriverView) view.findViewById(R.id.ydv_driver_info);
        functionToolView = (YGAOrderFunctionToolView) view.findViewById(R.id.function_tool);
    }

    @Override
    protected void initData() {
        dialog = new CustomDialog(getActivity());
        // Requires the arguments bundle to be set before the view is built; a missing "orderId"
        // key yields 0.
        orderId = getArguments().getInt("orderId");

        if (mBasePresenter != null) {
            mBasePresenter.getOrderDetail(orderId);
        }

    }

    @Override
    protected void initAction() {
        tv_look_detail.setOnClickListener(this);
        tv_evaluate.setOnClickListener(this);
    }

    @Override
    public void initAddresss(String start, String end) {
        tv_start_address.setText(start);
        tv_end_address.setText(end);
    }

    @Override
    public void initMoney(String s) {
        // Guarded because this setter may be reached when initView has not run or the view is
        // gone.
        if (tv_money != null) {
            tv_money.setText(s);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBasePresenter != null) {
            mBasePresenter.onDestory();
            // The loading indicator is dismissed only when a presenter exists, after the presenter
            // has been told to release its work.
            dismissLoading();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_look_detail:

                //查看明细
                YGSStartActivityManager.openWebViewActivity("查看明细", YGSH5UrlPathConstant.H5_URL_INSTANT_ORDER_DETAIL_URL_PATH + "?orderId=" + orderId);
                break;
            case R.id.tv_evaluate:
                // Both branches clear the back stack first; popBackStack(null, 1) uses the
                // inclusive flag, so every entry is popped. A star value of 0 requests panel 10,
                // and any other value requests panel 11.
                if (mBasePresenter.getOrderStar() == 0) {
                    getFragmentManager().popBackStack(null, 1);
                    selectedFragment(10);

                } else {
                    getFragmentManager().popBackStack(null, 1);
                    selectedFragment(11);
                }
                break;
            default:
                break;
        }
    }


    public void selectedFragment(int selectId) {
        // Nothing happens until the presenter holds the loaded detail model, so a tap before the
        // detail arrives is ignored. The bundle carries the panel id, the order id and that model.
        if (fragmentOnSelectedListener != null && mBasePresenter.getYGSOrderDedailModel() != null) {
            Bundle b = new Bundle();
            b.putInt("selectId", selectId);
            b.putInt("orderId", orderId);
            b.putSerializable("orderInfo", mBasePresenter.getYGSOrderDedailModel());
            fragmentOnSelectedListener.onSelected(b);
        }
    }

    @Override
    public void initDriverView(YGSOrderDedailModel s) {
        ydv_driver_info.showOrderDetail(s);

    }

    @Override
    public void initServiceView(YGSOrderDedailModel s) {
        functionToolView.initData(s);
        // The orderId handed to cancelOrder is not used; cancellation is delegated entirely to the
        // host activity, and only while the fragment is attached.
        functionToolView.setFunctionCallBack(new YGAOrderFunctionToolView.FunctionToolCallBack() {
            @Override
            public void cancelOrder(int orderId) {
                if (getActivity() != null) {
                    ((RightNowUseCarActivity) getActivity()).driverReceiveOrderCancelFirst();
                }
            }

            @Override
            public void sendMessage() {
            }
        });
    }


}
