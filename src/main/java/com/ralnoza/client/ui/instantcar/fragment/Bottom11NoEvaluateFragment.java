/*
 * Lets the user rate a finished instant-car order that has no review yet, sending a star score,
 * tags picked from a grid and a free-text note to the server. initData starts getCommentTag, and
 * until that reply stores data, changing the stars only shows a toast. Each star change swaps the
 * grid to the tag group for that score and clears earlier picks; grid clicks toggle positions in
 * selectedPositonList, which getStarTags later maps to tag ids. The stars, picks and text together
 * set the submit button's background and decide whether commit runs; a non-null reply hides the
 * rating and tag layouts and shows the finished layout.
 */
package com.ralnoza.client.ui.instantcar.fragment;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.ui.base.BaseFragment;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.ui.instantcar.FragmentOnSelectedListener;
import com.ralnoza.client.ui.instantcar.activity.RightNowUseCarActivity;
import com.ralnoza.client.ui.instantcar.bean.BaseBean;
import com.ralnoza.client.ui.instantcar.bean.CommentBean;
import com.ralnoza.client.ui.instantcar.bean.CommentModel;
import com.ralnoza.client.ui.instantcar.bean.TagModel;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.view.indexselecter.widget.MyGridView;
import com.ralnoza.client.view.xingxing.ZzRatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 即刻用车订单底部布局Fragment（已完成，未评价）
 */
public class Bottom11NoEvaluateFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Instance fields, but orderId below is static, so every instance of this fragment shares
	 * it.
	 */
	private EditText et_other_suggestion;
	private ZzRatingBar zzratingbar;
	private FragmentOnSelectedListener fragmentOnSelectedListener;
	private MyGridView mGridView_top;
	private TextView tv_num;
	private TextView tv_please_select;
	private TextView tv_evaluate_desc;
	private View layout_star;
	private View layout_evaluate_tag;
	private CustomDialog dialog;
	private Button btn_commit;
	private View layout_evaluate_finish;
	/**
	 * Set from the "orderId" argument in initData and sent as the orderId parameter by commit.
	 */
	private static int orderId;
	private CommentAdapter adapter;
	private RequestQueue requestQueue;
	/**
	 * Tag groups and prompt texts from getCommentTag; stays null if that request fails or returns
	 * no data, and then every star change shows a toast instead of tags.
	 */
	private CommentModel data;
	/**
	 * Tags of the group for the current star score; the grid and getStarTags both index into it.
	 */
	private List<TagModel> listData;
	/**
	 * Grid positions (indices into listData), not tag ids; cleared on every star change because a
	 * position from the old group would point at a different tag.
	 */
	private List<Integer> selectedPositonList;
	private ImageView iv_close;

	@Override
	protected void initView() {
		mGridView_top = (MyGridView) view.findViewById(R.id.mGridView_top);
		zzratingbar = (ZzRatingBar) view.findViewById(R.id.zzratingbar);
		tv_evaluate_desc = (TextView) view.findViewById(R.id.tv_evaluate_desc);
		tv_num = (TextView) view.findViewById(R.id.tv_num);
		tv_please_select = (TextView) view.findViewById(R.id.tv_please_select);
		layout_star = view.findViewById(R.id.layout_star);
		layout_evaluate_tag = view.findViewById(R.id.layout_evaluate_tag);
		layout_evaluate_finish = view.findViewById(R.id.layout_evaluate_finish);
		btn_commit = (Button) view.findViewById(R.id.btn_commit);
		et_other_suggestion = (EditText) view.findViewById(R.id.et_other_suggestion);
		iv_close = (ImageView) view.findViewById(R.id.iv_close);
	}

	@Override
	protected void initData() {
		// Shown while each network request runs and dismissed in both the success and error
		// callbacks.
		dialog = new CustomDialog(activity);
		requestQueue = GlobalVariable.getInstance().getRequestQueue();
		// Bundle.getInt gives 0 when the "orderId" key is absent.
		orderId = getArguments().getInt("orderId");

		listData = new ArrayList<TagModel>();
		selectedPositonList = new ArrayList<Integer>();
		adapter = new CommentAdapter();
		mGridView_top.setAdapter(adapter);

		zzratingbar.setRating(0);
		// The reply arrives asynchronously, so a star tapped before it returns finds data still
		// null.
		getCommentTag();
	}

	@Override
	protected void setListener() {
		iv_close.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		mGridView_top.setOnItemClickListener(this);
		zzratingbar.setOnRatingChangedListener(new ZzRatingBar.OnRatingChangedListener() {
			@Override
			public void onRatingChanged(int currentScore, int oldScore) {
				if (data != null && data.tags != null && data.tags.size() != 0) {
					layout_evaluate_tag.setVisibility(View.VISIBLE);
					// Scores of 3 or less need a tag or text before onClick will commit, so the
					// button turns grey and the hint shows; 4 or 5 stars can be sent as they are.
					if (currentScore <= 3) {
						btn_commit.setBackgroundResource(R.drawable.bg_rectangle_999999);
						tv_please_select.setVisibility(View.VISIBLE);
					} else {
						btn_commit.setBackgroundResource(R.drawable.fe6183_btn);
						tv_please_select.setVisibility(View.GONE);
					}
					// Picks must be cleared before listData is replaced, because they are
					// positions in the old group.
					selectedPositonList.clear();
					List<CommentModel.TagsModel> list = data.tags;
					listData.clear();
					// Groups are read in reverse order of the score: 5 stars reads group 0, 4
					// reads group 1, 1 reads group 4.
					listData.addAll(list.get(5 - currentScore).tag);
					// Prompts are keyed by the score as a string, so 4 stars looks up "4".
					tv_evaluate_desc.setText(data.prompt.get(currentScore + ""));
					adapter.notifyDataSetChanged();
				} else {
					PromptManager.showToast(context, "未获取到评价标签");
				}
			}
		});

		et_other_suggestion.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Uses the raw length, so spaces alone count as text here; onClick trims the text
				// before its own check.
				if (s.length() == 0 && zzratingbar.getRating() <= 3) {

					if (selectedPositonList.size() == 0) {
						btn_commit.setBackgroundResource(R.drawable.bg_rectangle_999999);
					} else {
						btn_commit.setBackgroundResource(R.drawable.fe6183_btn);
					}
				} else {
					btn_commit.setBackgroundResource(R.drawable.fe6183_btn);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				String otherSuggestion = s.toString();
				// Remaining characters out of 30, e.g. 12 typed shows 18.
				int more = 30 - otherSuggestion.length();
				tv_num.setText(more + "");
			}
		});

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement FragmentOnSelectedListener; otherwise attaching
			// fails with ClassCastException.
			fragmentOnSelectedListener = (FragmentOnSelectedListener) activity;
		} catch (Exception e) {
			throw new ClassCastException("must implement RegisterFragmentOnSelectedListener");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Assumes the host is RightNowUseCarActivity and asks it to go back.
		case R.id.iv_close:
			((RightNowUseCarActivity) activity).back();
			break;
		case R.id.btn_commit: // 提交按钮

			String otherSuggestion = et_other_suggestion.getText().toString().trim();
			int star = zzratingbar.getRating();

			// Submission needs more than 3 stars, non-blank text or at least one picked tag; e.g.
			// 2 stars, no tags and only spaces typed shows the toast instead.
			if (star > 3 || !TextUtils.isEmpty(otherSuggestion) || selectedPositonList.size() != 0) {

				commit(star, otherSuggestion);
			} else {
				PromptManager.showToast(context, "请选择标签或输入内容，以描述您遇到的问题");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 获取标签
	 */
	private void getCommentTag() {
		dialog.show();
		HashMap<String, String> params = new HashMap<>();
		// 拼接url地址
		String url = "https://app.client.example/v2" + UrlPatten.COMMENT_TAG;

		JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, CommentBean.class, url,
				UrlPatten.COMMENT_TAG, params, new ResultListener<CommentBean>() {

					@Override
					public void getData(CommentBean obj) {
						dialog.dismiss();
						if (obj != null && obj.data != null) {
							data = obj.data;
						}
					}

					@Override
					public void error(VolleyError error) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * 提交评价数据
	 */
	private void commit(int star, String comment) {
		dialog.show();
		// Converted to ids here, while listData still holds the group the positions were picked
		// from.
		String starTags = getStarTags();
		HashMap<String, String> params = new HashMap<>();
		// 拼接url地址
		String url = "https://app.client.example/v2" + UrlPatten.COMMENT;
		params.put("orderId", orderId + "");
		params.put("star", star + "");
		params.put("starTags", starTags);
		// comment arrives trimmed from onClick and may be empty; starTags is empty when no tag is
		// picked.
		params.put("comment", comment);

		JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, BaseBean.class, url, UrlPatten.COMMENT,
				params, new ResultListener<BaseBean>() {

					@Override
					public void getData(BaseBean obj) {
						dialog.dismiss();
						// Any non-null reply counts as success; on error only the dialog closes
						// and the form stays visible.
						if (obj != null) {
							layout_star.setVisibility(View.GONE);
							layout_evaluate_tag.setVisibility(View.GONE);
							layout_evaluate_finish.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void error(VolleyError error) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * 拼接tid字串
	 */
	private String getStarTags() {
		// Builds a comma-separated tid list in pick order, e.g. picks at positions 2 then 0 give
		// the tid of listData[2], a comma, then the tid of listData[0].
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < selectedPositonList.size(); i++) {
			Integer index = selectedPositonList.get(i);
			TagModel tag = listData.get(index);
			if (i != 0) {
				sb.append(",");
			}
			sb.append(tag.tid);
		}
		return sb.toString();
	}

	@Override
	protected int setLayout() {
		return R.layout.fragment_no_evaluate;
	}

	private class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listData == null ? 0 : listData.size();
		}

		@Override
		public String getItem(int position) {
			return listData.get(position).msg;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new item view on every call and does not reuse convertView.
			View itemView = View.inflate(context, R.layout.grid_view_item_ping_jia, null);
			TextView itemText = (TextView) itemView.findViewById(R.id.itemText);
			itemText.setText(listData.get(position).msg);
			// Picked positions get the fe6813 text colour and outlined background; the rest get a
			// white background and 666666 text.
			if (selectedPositonList.contains(position)) {
				itemText.setTextColor(getRColor(R.color.color_fe6813));
				itemText.setBackgroundResource(R.drawable.bg_rectangle_fe6813_stroke);
			} else {
				itemText.setBackgroundResource(R.drawable.bg_rectangle_white);
				itemText.setTextColor(getRColor(R.color.color_666666));
			}
			return itemView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (selectedPositonList.contains(position)) {
			// Wrapping in Integer calls List.remove(Object), which removes the value; remove(int)
			// would drop whatever element sits at that index.
			selectedPositonList.remove(new Integer(position));
		} else {
			selectedPositonList.add(position);
		}

		// Grey only when nothing could be submitted: no tag picked, 3 stars or fewer, and blank
		// text.
		if (selectedPositonList.size() == 0 && zzratingbar.getRating() <= 3
				&& TextUtils.isEmpty(et_other_suggestion.getText().toString().trim())) {
			btn_commit.setBackgroundResource(R.drawable.bg_rectangle_999999);
		} else {
			btn_commit.setBackgroundResource(R.drawable.fe6183_btn);
		}

		// Redraws the grid so getView shows the new selection.
		adapter.notifyDataSetChanged();
	}
}
