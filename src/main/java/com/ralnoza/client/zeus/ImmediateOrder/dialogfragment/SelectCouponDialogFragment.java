/*
 * Bottom dialog in which the user picks one coupon or declines them all. openCouponListDialog puts
 * the list and estimate in the arguments and hands over the listener through a setter; initData
 * then preselects the first coupon and sets up the list. Each tap keeps exactly one coupon
 * selected and updates selectCouponCode and the tip line. The use and unuse buttons call the
 * listener, then hideView slides the dialog out and dismisses it when the animation ends.
 * isAnimating stops a new hide from starting during the slide-out.
 */
package com.ralnoza.client.zeus.ImmediateOrder.dialogfragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.user.YGSCouponListResult;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.mvp.YGFAbsBaseDialogFragment;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.android.jryghq.framework.utils.YGFScreenUtil;
import com.ralnoza.client.R;
import com.ralnoza.client.zeus.YGAApplication;

import java.util.ArrayList;

/**
 * 选择优惠券列表
 */
public class SelectCouponDialogFragment extends YGFAbsBaseDialogFragment implements View.OnClickListener {

    RelativeLayout rootView;
    RelativeLayout ll_content_layout;
    TextView tv_tips;
    TextView tv_number;
    TextView tv_unuse;
    TextView tv_use;
    RecyclerView rv_coupon;

    /**
     * The same list the adapter shows; taps in initData write its selection flags.
     */
    ArrayList<YGSCouponListResult.CouponBean> couponBeanList;
    String estimatePrice;
    CouponAdapter couponAdapter;
    /**
     * Code sent by onUseCoupon; it starts as the first coupon's code, so tapping use without a tap
     * on the list sends that one.
     */
    String selectCouponCode;

    /**
     * Set true when the hide animation starts and false when either animation ends; showView and
     * hideView return early while it is true.
     */
    boolean isAnimating = false;//是否在运行动画

    /**
     * 选择优惠券列表回调
     */
    public interface OnCouponClickListener{
        /**
         * Receives the code of the coupon selected when the use button was tapped.
         */
        void onUseCoupon(String coupon_code);
        void onUnuseCoupon();
    }
    /**
     * Set only through the setter and never stored in the arguments, so an instance the system
     * recreates has it null.
     */
    OnCouponClickListener onCouponClickListener;

    /**
     * 打开优惠券列表界面
     * @param activity
     * @param data 优惠券列表
     * @param estimatePrice 预估价
     */
    public static void openCouponListDialog(YGFAbsBaseActivity activity,ArrayList<YGSCouponListResult.CouponBean> data,String estimatePrice,OnCouponClickListener onCouponClickListener){
        // Nothing is shown for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The tag lookup stops a second dialog from stacking while one with this class's simple
        // name is already added.
        if (activity.getFragmentManager().findFragmentByTag(SelectCouponDialogFragment.class.getSimpleName()) == null) {
            SelectCouponDialogFragment newDialogFragment = new SelectCouponDialogFragment();
            Bundle args = new Bundle();
            // Both values go through Serializable; the list is passed as an ArrayList.
            args.putSerializable("coupon_list",data);
            args.putSerializable("estimate_price",estimatePrice);
            newDialogFragment.setArguments(args);
            //设置点击事件，获取点击信息.
            newDialogFragment.setOnCouponClickListener(onCouponClickListener);
            // Allows showing even after the activity has saved its state.
            newDialogFragment.showAllowingStateLoss(activity.getFragmentManager(), SelectCouponDialogFragment.class.getSimpleName());
        }
    }

    /**
     * 设置点击回调事件
     * @param onCouponClickListener
     */
    public void setOnCouponClickListener(OnCouponClickListener onCouponClickListener) {
        this.onCouponClickListener = onCouponClickListener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after view creation, so rootView has already been found for the slide-in.
        showView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilt after a rotation, it has lost the caller's listener: it closes, and the user
        // calls again.
        if (onCouponClickListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public boolean isCanceledOnTouch() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public boolean isStartAnimation() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.dialog_fragment_coupon;
    }

    @Override
    protected void initView(View view) {
        rootView = view.findViewById(R.id.rootView);
        ll_content_layout = view.findViewById(R.id.ll_content_layout);
        tv_tips = view.findViewById(R.id.tv_tips);
        tv_number = view.findViewById(R.id.tv_number);
        tv_unuse = view.findViewById(R.id.tv_unuse);
        tv_use = view.findViewById(R.id.tv_use);
        rv_coupon = view.findViewById(R.id.rv_coupon);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Stored with putSerializable but read with getString; this works because the stored
        // object is a String.
        estimatePrice = bundle.getString("estimate_price");
        // The caller must pass a non-empty list: the lines below read element 0 to preselect it
        // and set the tip and code.
        couponBeanList = (ArrayList<YGSCouponListResult.CouponBean>) bundle.getSerializable("coupon_list");

        //设置默认的选中状态
        couponBeanList.get(0).setSelect(true);

        //默认选中第一条记录
        YGSCouponListResult.CouponBean selectCoupon = couponBeanList.get(0);
        selectCouponCode = selectCoupon.getCoupon_code();

        //优惠券数量
        tv_number.setText("("+couponBeanList.size()+")张可用优惠券");

        //设置提示条
        tv_tips.setText(selectCoupon.getTop_title());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
        rv_coupon.setLayoutManager(linearLayoutManager);
        rv_coupon.setItemAnimator(new DefaultItemAnimator());
        // Tapping clears every other flag and sets only the tapped one; with 3 coupons and a tap
        // at position 2 the flags become false, false, true.
        couponAdapter = new CouponAdapter(mContext, couponBeanList, new CouponAdapter.OnItemClickListener<YGSCouponListResult.CouponBean>() {
            @Override
            public void onItemClick(View view, YGSCouponListResult.CouponBean data, int position) {

                if (couponBeanList != null && couponBeanList.size() > 0) {
                    for (int i = 0; i < couponBeanList.size(); i++) {
                        if (i == position) {
                            couponBeanList.get(i).setSelect(true);
                        } else {
                            couponBeanList.get(i).setSelect(false);
                        }
                    }
                }

                // Redraws every row because two rows change: the old selection and the new one.
                couponAdapter.notifyDataSetChanged();
                // Code and tip come from the tapped bean, so the use button sends whatever was
                // tapped last.
                selectCouponCode = data.getCoupon_code();
                tv_tips.setText(data.getTop_title());
            }
        });
        rv_coupon.setAdapter(couponAdapter);
    }

    @Override
    protected void initAction() {
        // Both buttons go through this class's onClick.
        tv_unuse.setOnClickListener(this);
        tv_use.setOnClickListener(this);
    }

    @Override
    protected YGFIPresenter getImpPresenter() {
        // No presenter backs this dialog.
        return null;
    }

    /**
     * 隐藏界面
     */
    public void hideView(){
        // A hide already running is not started a second time.
        if (isAnimating){
            return;
        }

        //渐隐效果
        Animator hideAlphaAnim = ObjectAnimator.ofPropertyValuesHolder(rootView, PropertyValuesHolder.ofFloat("alpha",1.0f,0f));
        hideAlphaAnim.setDuration(300);

        //向下平移
        Animator transYAnim = ObjectAnimator.ofFloat(rootView,"translationY",new float[]{0, rootView.getMeasuredHeight()});
        transYAnim.setDuration(300);

        AnimatorSet hideAnimatorSet = new AnimatorSet();
        hideAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Dismissing in onAnimationEnd keeps the dialog on screen until the slide-out
                // finishes; the flag is then reset.
                dismiss();
                isAnimating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Set at start, so showView and hideView calls during the slide-out return early.
                isAnimating = true;
            }
        });

        hideAnimatorSet.play(hideAlphaAnim).with(transYAnim);
        hideAnimatorSet.start();

    }

    private void showView(){
        if (isAnimating){
            return;
        }

        //渐显效果
        Animator showAlphaAnim = ObjectAnimator.ofPropertyValuesHolder(rootView, PropertyValuesHolder.ofFloat("alpha",0f,1.0f));
        showAlphaAnim.setDuration(300);

        // Slide-in starts 375dp below its place and moves to 0 while fading in. This listener only
        // clears isAnimating and never sets it, so hideView can start during the slide-in.
        int dimen = YGFScreenUtil.dip2px(YGAApplication.getAppInstance(), 375);
        Animator transYAnim = ObjectAnimator.ofFloat(rootView,"translationY",new float[]{dimen,0});
        transYAnim.setDuration(300);

        AnimatorSet showAnimatorSet = new AnimatorSet();
        showAnimatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
            }
        });
        showAnimatorSet.play(transYAnim).with(showAlphaAnim);
        showAnimatorSet.start();
    }

    @Override
    public void onClick(View v) {
        // Each button reports to the listener first, if one is set, and then starts the slide-out.
        switch (v.getId()){
            case R.id.tv_unuse:
                if (onCouponClickListener != null){
                    onCouponClickListener.onUnuseCoupon();
                }

                hideView();
                break;
            case R.id.tv_use:
                if (onCouponClickListener != null){
                    onCouponClickListener.onUseCoupon(selectCouponCode);
                }

                hideView();
                break;
        }
    }

}
