/*
 * Shows the review already left for a finished instant-car order, read-only. initData takes the
 * serialized order from the "orderInfo" argument and, when it carries a comment, fills the star
 * bar, prompt text, optional free text and a grid of tag texts from it; the close button asks
 * RightNowUseCarActivity to go back.
 */
package com.ralnoza.client.ui.instantcar.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.order.YGSCommentModel;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.base.BaseFragment;
import com.ralnoza.client.ui.instantcar.activity.RightNowUseCarActivity;
import com.ralnoza.client.view.indexselecter.widget.MyGridView;
import com.ralnoza.client.view.xingxing.ZzRatingBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 即刻用车订单底部布局Fragment（已完成，已评价）
 */
public class Bottom12HaveEvaluateFragment extends BaseFragment implements View.OnClickListener {

	private ZzRatingBar zzratingbar;
	private MyGridView mGridView_top;
	private TextView tv_evaluate_desc;
	private ImageView iv_close;
	private CommentAdapter adapter;
	private YGSOrderDedailModel data;
	/**
	 * Tag texts taken from the values of the comment's tag map; stays null when the order has no
	 * comment, so getCount returns 0.
	 */
	private List<String> listData;
	private TextView tv_other_suggestion;

	@Override
	protected void initView() {
		mGridView_top = (MyGridView) view.findViewById(R.id.mGridView_top);
		zzratingbar = (ZzRatingBar) view.findViewById(R.id.zzratingbar);
		tv_evaluate_desc = (TextView) view.findViewById(R.id.tv_evaluate_desc);
		tv_other_suggestion = (TextView) view.findViewById(R.id.tv_other_suggestion);
		iv_close = (ImageView) view.findViewById(R.id.iv_close);
	}

	@Override
	protected void initData() {
		// The comment section is filled only when both the order and its comment are present.
		data = (YGSOrderDedailModel) getArguments().getSerializable("orderInfo");
		if (data != null && data.getComment() != null) {
			YGSCommentModel comment = data.getComment();
			listData = new ArrayList<String>();
			listData.addAll(comment.getCommentTags().values());
			adapter = new CommentAdapter();
			tv_evaluate_desc.setText(comment.getPrompt());
			// The free-text line is hidden when the review has no text.
			if(TextUtils.isEmpty(comment.getCommentContent())){
				tv_other_suggestion.setVisibility(View.GONE);
			}else{
				tv_other_suggestion.setText(comment.getCommentContent());
			}
			zzratingbar.setRating(comment.getOrderStar());
		}
		// Disabling clicks keeps the bar display-only, whether or not a comment was found.
		zzratingbar.setClickEnable(false);
		// adapter is still null here when there is no comment, leaving the grid with no items.
		mGridView_top.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		iv_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			((RightNowUseCarActivity) activity).back();
			break;
		default:
			break;
		}
	}

	@Override
	protected int setLayout() {
		return R.layout.fragment_bottom12_have_evaluate;
	}

	private class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listData == null ? 0 : listData.size();
		}

		@Override
		public String getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = View.inflate(context, R.layout.grid_view_item_ping_jia, null);
			TextView itemText = (TextView) itemView.findViewById(R.id.itemText);
			itemText.setText(listData.get(position));
			// Every tag uses the picked style, since all listed tags belong to the saved review.
			itemText.setTextColor(getRColor(R.color.color_fe6813));
			itemText.setBackgroundResource(R.drawable.bg_rectangle_fe6813_stroke);
			return itemView;
		}

	}
}
