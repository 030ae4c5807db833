/*
 * A full-screen popup that shows service menus in a grid, sliding the menu in from above while
 * fading in the outer layer, and reversing that to close. The constructor inflates the layout,
 * finds the views, binds a MenuAdapter over the list and registers this class as the grid's click
 * listener, in that order, since each step needs the fields set by the one before. showPop and
 * dismiss each run a 300 ms fade together with a 500 ms slide and share isAnimating, so neither
 * starts while an animation is running. A tapped item and its position go to the callback, then
 * the popup closes.
 */
package com.ralnoza.client.zeus.home.bizmenu.view;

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

import com.android.jryghq.basicservice.entity.config.YGSServiceModel;
import com.ralnoza.client.R;

import java.util.HashMap;
import java.util.List;

public class YGABizMenusPop extends PopupWindow implements AdapterView.OnItemClickListener{
	
	private Activity mContext;
	private View rootView;
	private YGALineGridView menusGridView;
	private LinearLayout outLinearLayout;
	private LinearLayout inLinearLayout;
	private List<YGSServiceModel> menus;
	private MenuAdapter mMenuAdapter;
	private ItemClickCallBack onItemClickListener;
	/**
	 * Set true when either animation starts and false when it ends; while true, showPop and
	 * dismiss return at once, so taps during the 500 ms slide are ignored.
	 */
	private boolean isAnimating = false;//是否在播放动画

	/**
	 * Keyed by the exact service name; getView passes resource id 0 for any name not listed here.
	 */
	private static HashMap<String, Integer> icons = new HashMap<String, Integer>();
	static {
		icons.put("约车", R.drawable.icon_biz_menu_bookcar);
		icons.put("接送机", R.drawable.icon_biz_menu_air);
		icons.put("接送火车", R.drawable.icon_biz_menu_train);
		icons.put("导游", R.drawable.icon_biz_menu_guide);
		icons.put("专车+导游", R.drawable.icon_biz_menu_car_and_guide);
		icons.put("包车", R.drawable.icon_biz_menu_mpv);
		icons.put("大巴", R.drawable.icon_biz_menu_bus);
		icons.put("出租车", R.drawable.icon_biz_menu_taxi);
	}

	public YGABizMenusPop(Activity context,List<YGSServiceModel> menus,ItemClickCallBack onItemClickListener) {
		this.mContext = context;
		this.menus = menus;
		this.onItemClickListener = onItemClickListener;
		
		rootView = LayoutInflater.from(mContext).inflate(R.layout.pop_bizmenus,null);
		rootView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Any touch that reaches the root view starts the closing animation and is consumed here.
		rootView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				dismiss();
				return true;
			}
		});
		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setOutsideTouchable(true);
		setFocusable(true);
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
		mMenuAdapter = new MenuAdapter(mContext,menus);
		menusGridView.setAdapter(mMenuAdapter);
	}
	
	private void initAction() {
		menusGridView.setOnItemClickListener(this);
	}
	
	/**
	 * Replaces both this list and the adapter's, so onItemClick indexes the same list the grid
	 * shows.
	 */
	public void updateService(List<YGSServiceModel> menus){
		this.menus = menus;
		if(mMenuAdapter != null){
			mMenuAdapter.update(menus);
		}
	}
	
	public void showPop(final View anchor){
		if(mContext == null){
			return;
		}
		if(isAnimating){
			return ;
		}
		// Before the first layout the root has height 0, which would make the slide distance 0;
		// measuring with a large AT_MOST bound (1 << 29) gives a real height to slide by.
		if (rootView.getMeasuredHeight() == 0) {
			int w = View.MeasureSpec.makeMeasureSpec(1 << 29,
					View.MeasureSpec.AT_MOST);
			int h = View.MeasureSpec.makeMeasureSpec(1 << 29,
					View.MeasureSpec.AT_MOST);
			rootView.measure(w, h);
		}
	
		ObjectAnimator mask = ObjectAnimator.ofPropertyValuesHolder(
				outLinearLayout, PropertyValuesHolder.ofFloat("alpha", 0, 1));
		mask.setDuration(300);
		// The inner layout starts one full root height above its place and slides down to offset
		// 0.
		ObjectAnimator content = ObjectAnimator.ofFloat(inLinearLayout, "translationY",
				-rootView.getMeasuredHeight(), 0);
		content.setDuration(500);

		AnimatorSet set = new AnimatorSet();
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				isAnimating = true;
				// Below API 24 the popup drops down from the anchor. Otherwise it is placed by
				// hand just below the anchor. On API 25 and up its height is cut to the space
				// left below the anchor, e.g. display 1920, anchor y 200, anchor height 100 gives
				// 1620.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
					showAsDropDown(anchor);
				}else{
					int[] location = new int[2];
					anchor.getLocationOnScreen(location);
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1){
						int windowHeight = ((WindowManager) getContentView().getContext()
								.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
						setHeight(windowHeight - location[1] - anchor.getHeight());
					}
					showAtLocation(anchor, Gravity.NO_GRAVITY,
							0, location[1] + anchor.getHeight());
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				isAnimating = false;
			}
		});
		// Both run together, so the set lasts 500 ms, and the fade finishes 200 ms before the
		// slide.
		set.play(mask).with(content);
		set.start();
	}
	
	@Override
	public void dismiss() {
		if(mContext == null){
			return;
		}
		if(isAnimating){
			return ;
		}
		
		ObjectAnimator mask = ObjectAnimator.ofPropertyValuesHolder(
				outLinearLayout, PropertyValuesHolder.ofFloat("alpha", 1, 0));
		mask.setDuration(300);
		ObjectAnimator content = ObjectAnimator.ofFloat(inLinearLayout, "translationY",
				0, -rootView.getMeasuredHeight());
		content.setDuration(500);

		AnimatorSet set = new AnimatorSet();
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Goes to PopupWindow's dismiss directly; a plain dismiss() would re-enter this
				// override, which returns early because isAnimating is still true, leaving the
				// window open.
				YGABizMenusPop.super.dismiss();
				isAnimating = false;
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				isAnimating = true;
			}
		});
		set.play(mask).with(content);
		set.start();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The callback gets the item before the popup starts closing; with no callback set, a tap
		// does nothing and the popup stays open.
		if(onItemClickListener != null){
			onItemClickListener.onItemClick(menus.get(position), position);
			dismiss();
		}
	}

	interface ItemClickCallBack{

		public void onItemClick(YGSServiceModel menu, int position);
	}
	
	/**
	 * 构建适配器
	 * 
	 */
	class MenuAdapter extends BaseAdapter {

		private LayoutInflater mLayoutInflater;
		private List<YGSServiceModel> servicesBeanList;

		/**
		 * Keeps the list reference it is given; update replaces it and refreshes the grid.
		 */
		public MenuAdapter(Context context, List<YGSServiceModel> servicesBeanList) {
			this.mLayoutInflater = LayoutInflater.from(context);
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
			// The position doubles as the id, so ids follow list order rather than the items.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A new cell is inflated only when no recycled view is offered; its ViewHolder is
			// stored as the tag so reused cells skip the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.item_biz_menu, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.value = (TextView) convertView.findViewById(R.id.value);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			YGSServiceModel model = servicesBeanList.get(position);
			holder.value.setText(model.getServiceName());
			// An unknown service name gives resource 0, so a reused cell does not keep the
			// previous item's icon.
			holder.icon.setImageResource(icons.containsKey(model.getServiceName()) ? icons.get(model.getServiceName()) : 0);
			return convertView;
		}
		
		public void update(List<YGSServiceModel> servicesBeanList){
			this.servicesBeanList = servicesBeanList;
			this.notifyDataSetChanged();
		}
		
		final class ViewHolder {
			private ImageView icon;
			private TextView value;
		}
	}
}
