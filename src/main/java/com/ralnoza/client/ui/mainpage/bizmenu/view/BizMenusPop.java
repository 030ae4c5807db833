/*
 * Shows a full-screen popup holding a grid of a city's service entries, each labelled with its
 * name and given an icon found by that name in a static table. The constructor builds the views,
 * then the adapter, then the click wiring; updateService swaps the list in both the popup and its
 * adapter. showPop and dismiss each run a fade of the outer layout together with a slide of the
 * inner layout. The shared isAnimating flag makes either call return early while one of these
 * animations runs. A grid click passes the entry and its position to the callback, then dismisses.
 */
package com.ralnoza.client.ui.mainpage.bizmenu.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnoza.client.R;
import com.ralnoza.client.ui.mainpage.bizutils.BizsResEntity;
import com.ralnoza.client.zeus.home.bizmenu.view.YGALineGridView;

import java.util.HashMap;
import java.util.List;

public class BizMenusPop extends PopupWindow implements AdapterView.OnItemClickListener {

    private View rootView;
    private Activity mContext;
    private YGALineGridView menusGridView;
    /**
     * Set in onAnimationStart and cleared in onAnimationEnd of both animation sets, so a show or
     * dismiss requested mid-animation is dropped rather than queued.
     */
    private boolean isAnimating = false;
    private List<BizsResEntity.CityBizBean.ServicesBean> menus;
    private LinearLayout outLinearLayout, inLinearLayout;

    private ItemClickCallBack onItemClickListener;

    private MenuAdapter mMenuAdapter;
    /**
     * Maps a service's display name to its icon; a name not in the table gets resource 0 in
     * getView, which leaves the icon empty.
     */
    private static HashMap<String, Integer> icons;

    static {
        icons = new HashMap<>();
        icons.put("约车", R.drawable.icon_biz_menu_bookcar);
        icons.put("接送机", R.drawable.icon_biz_menu_air);
        icons.put("接送火车", R.drawable.icon_biz_menu_train);
        icons.put("导游", R.drawable.icon_biz_menu_guide);
        icons.put("专车+导游", R.drawable.icon_biz_menu_car_and_guide);
        icons.put("包车", R.drawable.icon_biz_menu_mpv);
        icons.put("大巴", R.drawable.icon_biz_menu_bus);
        icons.put("出租车", R.drawable.icon_biz_menu_taxi);
    }

    /**
     * initView must run first, since initData and initAction use the grid view it finds.
     */
    public BizMenusPop(Activity mContext, List<BizsResEntity.CityBizBean.ServicesBean> menus, ItemClickCallBack onItemClickListener) {
        this.mContext = mContext;
        this.menus = menus;
        this.onItemClickListener = onItemClickListener;
        // Inflating with a null parent drops the layout's root params, so MATCH_PARENT params are
        // set by hand.
        this.rootView = LayoutInflater.from(mContext).inflate(R.layout.pop_bizmenus, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.rootView.setLayoutParams(params);
        // A touch that reaches the root view starts the animated dismiss and is consumed.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // A non-null background lets the PopupWindow handle outside touches and the back key on
        // older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        initView();
        initData();
        initAction();
    }

    private void initView() {
        menusGridView = (YGALineGridView) rootView.findViewById(R.id.gridview);
        outLinearLayout = (LinearLayout) rootView.findViewById(R.id.outLinearLayout);
        inLinearLayout = (LinearLayout) rootView.findViewById(R.id.inLinearLayout);
    }

    private void initData() {
        mMenuAdapter = new MenuAdapter(mContext, menus);
        menusGridView.setAdapter(mMenuAdapter);

    }

    private void initAction() {
        menusGridView.setOnItemClickListener(this);
    }

    /**
     * Both copies are replaced so onItemClick indexes the same list the adapter draws.
     */
    public void updateService(List<BizsResEntity.CityBizBean.ServicesBean> menus) {
        this.menus = menus;
        if (mMenuAdapter != null) {
            mMenuAdapter.update(menus);
        }

    }

    public void showPop(final View anchor) {
        if (mContext == null) {
            return;
        }
        if (isAnimating) {
            return;
        }
        // The slide offset needs a height, so an unmeasured root (height 0) is measured once with
        // a loose AT_MOST bound of 1 << 29 in each direction.
        int h = rootView.getMeasuredHeight();
        if (h == 0) {
            int widthVMS = View.MeasureSpec.makeMeasureSpec(1 << 29, View.MeasureSpec.AT_MOST);
            int heightVMS = View.MeasureSpec.makeMeasureSpec(1 << 29, View.MeasureSpec.AT_MOST);
            rootView.measure(widthVMS, heightVMS);
        }
        Animator rootAnimation = ObjectAnimator.ofPropertyValuesHolder(outLinearLayout,
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
        rootAnimation.setDuration(300);
        // Example: a measured height of 1200 starts the inner layout at translationY -1200 and
        // slides it to 0 over 500 ms, while the outer layout fades in over 300 ms.
        ObjectAnimator contentAnimation = ObjectAnimator.ofFloat(inLinearLayout, "translationY",
                -rootView.getMeasuredHeight(), 0);
        contentAnimation.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimating = true;
                // Below API 24 the popup drops down from the anchor; from 24 on it is placed at an
                // absolute screen position just under the anchor, and from 25 on its height is
                // also cut to the space left below that point.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    showAsDropDown(anchor);
                } else {
                    //添加适配7.0的逻辑
                    int[] location = new int[2];
                    anchor.getLocationOnScreen(location);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        WindowManager windowManager = (WindowManager) getContentView().getContext()
                                .getSystemService(Context.WINDOW_SERVICE);
                        // Example: a screen height of 1920 with the anchor top at 200 and anchor
                        // height 100 gives a popup 1620 tall, shown at y = 300.
                        int screenHeight = windowManager.getDefaultDisplay().getHeight();
                        //获取Window Height
                        setHeight(screenHeight - location[1] - anchor.getHeight());
                    }
                    //显示的位置在头部的下方。
                    showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
            }
        });
        // Both animators start together, so the set's listener sees one start and one end for the
        // pair.
        set.play(rootAnimation)
                .with(contentAnimation);
        set.start();
    }

    @Override
    public void dismiss() {
        if (mContext == null) {
            return;
        }
        if (isAnimating) {
            return;
        }
        // The reverse pair: fade the outer layout out and slide the inner layout up by the
        // measured height.
        ObjectAnimator rootAnimation = ObjectAnimator.ofPropertyValuesHolder(outLinearLayout,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
        rootAnimation.setDuration(300);
        ObjectAnimator contentAnimation = ObjectAnimator.ofFloat(inLinearLayout, "translationY", 0,
                -rootView.getMeasuredHeight());
        contentAnimation.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The real PopupWindow dismiss runs only after the exit animation ends; calling it
                // through super avoids re-entering this override.
                BizMenusPop.super.dismiss();
                isAnimating = false;

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimating = true;
            }
        });
        set.play(rootAnimation)
                .with(contentAnimation);
        set.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismiss happens only when a callback is set; with none, a click does nothing.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(menus.get(position), position);
            dismiss();
        }
    }

    interface ItemClickCallBack {
        void onItemClick(BizsResEntity.CityBizBean.ServicesBean bean, int position);
    }

    class MenuAdapter extends BaseAdapter {

        private List<BizsResEntity.CityBizBean.ServicesBean> servicesBeanList;
        private LayoutInflater mLayoutInflater;

        public MenuAdapter(Context mContext, List<BizsResEntity.CityBizBean.ServicesBean> servicesBeanList) {
            mLayoutInflater = LayoutInflater.from(mContext);
            this.servicesBeanList = servicesBeanList;
        }

        @Override
        public int getCount() {
            return servicesBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return servicesBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.item_biz_menu, null);
                mViewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
                mViewHolder.value = (TextView) convertView.findViewById(R.id.value);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            final BizsResEntity.CityBizBean.ServicesBean service = servicesBeanList.get(position);
            mViewHolder.value.setText(service.getName());
            Integer iconRes = icons.get(service.getName());
            mViewHolder.icon.setImageResource(iconRes != null ? iconRes : 0);

            return convertView;
        }

        public void update(List<BizsResEntity.CityBizBean.ServicesBean> servicesBeanList) {
            this.servicesBeanList = servicesBeanList;
            notifyDataSetChanged();
        }

        final class ViewHolder {
            public ImageView icon;
            public TextView value;
        }
    }

}
