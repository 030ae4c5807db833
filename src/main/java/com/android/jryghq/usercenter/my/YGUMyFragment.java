/*
 * A personal-center fragment, registered under an ARouter path, that renders the stored user
 * profile and links to the user's other screens. It reads the user from the YGUUserInfoStore
 * singleton in initData and again on every onResume, so changes made on other screens show up on
 * return. didUserInfo2Views is the single rendering path. A null user resets the views to blanks
 * and the default avatar; otherwise it masks the phone number, loads the avatar and sets the
 * coupon count and two badges. The coupon click writes back to the store, and the next resume
 * hides the new-coupon badge.
 */
package com.android.jryghq.usercenter.my;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.entity.user.YGSUserInfoBean;
import com.android.jryghq.basicservice.pathconts.YGSH5UrlPathConstant;
import com.android.jryghq.basicservice.provider.YGSOnlineServiceProvider;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.mvp.YGFAbsBaseFragment;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.android.jryghq.framework.providers.YGFBaseProvider;
import com.android.jryghq.framework.ui.picasso.YGFRoundedTransformation;
import com.android.jryghq.usercenter.R;
import com.android.jryghq.usercenter.personal.YGUPersonalProfileActivity;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.squareup.picasso.Picasso;

/**
 * Description：个人中心界面（用户登录成功后请求成功数据）
 */
@Route(path = "/ygu/YGUMyFragment")
public class YGUMyFragment extends YGFAbsBaseFragment {

    /**
     * Header row; tapping it opens the personal profile screen.
     */
    private LinearLayout ll_head;
    private TextView tv_mine_name;
    private ImageView iv_head;
    private TextView tv_mine_phone;
    private TextView tv_my_scheduling;
    private TextView tv_coupon;
    private TextView tv_coupon_count;
    private TextView tv_my_collection;
    private TextView tv_suggest;
    private TextView tv_contact;
    private TextView tv_setting;
    /**
     * Badge shown while the coupon list has not been viewed.
     */
    private TextView tv_is_new_coupon;
    /**
     * Badge shown when the user info reports something incomplete.
     */
    private TextView tv_my_is_new_scheduling;
    private TextView tv_safety_center;

    @Override
    protected int setLayout() {
        return R.layout.ygu_myfragment_layout;
    }

    @Override
    protected YGFIPresenter getImpPresenter() {
        return null;
    }

    @Override
    protected void initView(View view) {
        ll_head = view.findViewById(R.id.ll_head);
        tv_mine_name = view.findViewById(R.id.tv_mine_name);
        iv_head = view.findViewById(R.id.iv_mine_head);
        tv_mine_phone = view.findViewById(R.id.tv_mine_phone);
        tv_my_scheduling = view.findViewById(R.id.tv_my_scheduling);
        tv_coupon = view.findViewById(R.id.tv_coupon);
        tv_coupon_count = view.findViewById(R.id.tv_coupon_count);
        tv_is_new_coupon = view.findViewById(R.id.tv_is_new_coupon);
        tv_my_collection = view.findViewById(R.id.tv_my_collection);
        tv_suggest = view.findViewById(R.id.tv_suggest);
        tv_contact = view.findViewById(R.id.tv_contact);
        tv_setting = view.findViewById(R.id.tv_setting);
        tv_my_is_new_scheduling = view.findViewById(R.id.tv_is_new_scheduling);
        tv_safety_center = view.findViewById(R.id.tv_safety_center);
    }

    @Override
    protected void initData() {
        // The stored user may be null here; didUserInfo2Views handles that by clearing the views.
        didUserInfo2Views(YGUUserInfoStore.getInstance().getmUserInfo());
    }

    @Override
    protected void initAction() {
        ll_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, YGUPersonalProfileActivity.class));
            }
        });
        tv_my_scheduling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YGSStartActivityManager.startSchedulingActivity();
            }
        });
        tv_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/yga/CouponAllActivity").navigation();
                // The coupon screen opens first. Then, if a user is stored, the coupon view is
                // marked as seen and saved, so the re-render in onResume hides the new-coupon
                // badge.
                if (YGUUserInfoStore.getInstance().getmUserInfo() != null) {
                    YGUUserInfoStore.getInstance().getmUserInfo().setCouponView(true);
                    YGUUserInfoStore.getInstance().saveNewUserInfo();
                }
            }
        });
        tv_my_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YGSStartActivityManager.startFavoriteGuideListActivity();
            }
        });
        tv_safety_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Latitude, longitude and address come from the base provider. Only the address is
                // passed through Uri.encode; lat and lng are appended to the query as returned.
                String lat = ARouter.getInstance().navigation(YGFBaseProvider.class).getLocation_lat();
                String lng = ARouter.getInstance().navigation(YGFBaseProvider.class).getLocation_lng();
                String location = ARouter.getInstance().navigation(YGFBaseProvider.class).getLocationAddressDetail();
                YGSStartActivityManager.openWebViewActivity("安全中心", YGSH5UrlPathConstant.H5_URL_SAFETY_CENTER + "?lat=" + lat + "&lng=" + lng + "&location=" + Uri.encode(location));
            }
        });
        tv_suggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YGSUserInfoBean info = YGUUserInfoStore.getInstance().getmUserInfo();
                // With no stored user, the mobile parameter is sent empty, as "?mobile=".
                YGSStartActivityManager.openWebViewActivity("", YGSH5UrlPathConstant.H5_URL_USER_BACK + "?mobile=" + (info != null ? info.getMobile() : ""));
            }
        });

        tv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the online-service chat through its ARouter provider with a fixed id
                // string.
                ARouter.getInstance().navigation(YGSOnlineServiceProvider.class).startChatActivity("10032423");
            }
        });
        tv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, YGUMoreActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is re-rendered on every resume, so edits made in the profile screen or a
        // coupon marked as seen appear without reloading the fragment.
        if (YGUUserInfoStore.getInstance().getmUserInfo() != null) {
            didUserInfo2Views(YGUUserInfoStore.getInstance().getmUserInfo());
        } else {
            didUserInfo2Views(null);
        }
    }

    /**
     * Public so that other code can push a fresh profile. It assumes initView has already bound
     * every view it touches.
     */
    public void didUserInfo2Views(YGSUserInfoBean userInfo) {
        // With no user, every text is cleared, both badges are hidden and the avatar falls back to
        // the default drawable. It returns early so that none of the getters below run on null.
        if (userInfo == null) {
            tv_mine_phone.setText("");
            tv_mine_name.setText("");
            tv_coupon_count.setText("");
            tv_is_new_coupon.setVisibility(View.GONE);
            tv_my_is_new_scheduling.setVisibility(View.GONE);
            iv_head.setImageResource(R.drawable.ygu_ic_trip_head);
            return;
        }
        // 手机号中间四位打码显示
        if (!TextUtils.isEmpty(userInfo.getMobile()) && userInfo.getMobile().length() > 7) {
            String mPhone = userInfo.getMobile();
            StringBuffer mShowPhone = new StringBuffer(mPhone.substring(0, 3))
                    .append("****").append(mPhone.substring(7));
            tv_mine_phone.setText(mShowPhone.toString());
        }
        tv_mine_name.setText(userInfo.getName());
        // 设置头像
        if (!TextUtils.isEmpty(userInfo.getPicUrl())) {
            Picasso.with(mActivity).load(userInfo.getPicUrl()).placeholder(R.drawable.ygu_ic_trip_head).error(R.drawable.ygu_ic_trip_head)
                    .transform(new YGFRoundedTransformation(100, 0)).fit().into(iv_head);
        }
        // 设置优惠卷
        if (userInfo.getCouponCount() > 0) {
            tv_coupon_count.setText(userInfo.getCouponCount() + "张");
        } else {
            tv_coupon_count.setText("");
        }
        // getCouponView is set to true by the coupon click above; until then, the new-coupon badge
        // stays visible.
        if (userInfo.getCouponView()) {
            tv_is_new_coupon.setVisibility(View.GONE);
        } else {
            tv_is_new_coupon.setVisibility(View.VISIBLE);
        }
        if (userInfo.isNoComplete()) {
            tv_my_is_new_scheduling.setVisibility(View.VISIBLE);
        } else {
            tv_my_is_new_scheduling.setVisibility(View.GONE);
        }
    }

}
