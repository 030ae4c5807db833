/*
 * Shows an already submitted review of a booked car order without allowing edits. The order detail
 * arrives as a Serializable argument set by newInstance, and initData copies its review into the
 * star bar, the default review text, the optional free-text comment and a grid of tag names. The
 * grid adapter reads the same listData field that initData fills. The star bar is made
 * unclickable, and the close icon only notifies the CallBack set by the host.
 */
package com.ralnoza.client.zeus.orderdetail.bookcar.evaluate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailData;
import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderEvaluateModel;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.base.BaseFragment;
import com.ralnoza.client.view.indexselecter.widget.MyGridView;
import com.ralnoza.client.view.xingxing.ZzRatingBar;

import java.util.ArrayList;
import java.util.List;

public class YGABookCarOrderEvaluatedFragment extends BaseFragment implements View.OnClickListener {
    private MyGridView mGridView_top;

    private ZzRatingBar zzratingbar;

    private TextView tv_evaluate_desc; // 评价的文字描述
    private TextView tv_other_suggestion; // 其他意见
    private ImageView iv_close;

    private YGSBookOrderDetailData data;

    /**
     * Tag list shared with CommentAdapter; it is filled once in initData and never changed
     * afterwards.
     */
    private List<YGSBookOrderEvaluateModel.Lable> listData = new ArrayList<>();

    private CommentAdapter adapter;
    private CallBack mCallBack;

    /**
     * The "orderInfo" key must match the one read back in initData; putSerializable requires the
     * order detail to be Serializable.
     */
    public static YGABookCarOrderEvaluatedFragment newInstance(YGSBookOrderDetailData data) {
        YGABookCarOrderEvaluatedFragment fragment = new YGABookCarOrderEvaluatedFragment();
        Bundle args = new Bundle();
        args.putSerializable("orderInfo", data);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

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
        // Uses the views found in initView, so it must run after them; getArguments is only
        // non-null when the fragment came from newInstance.
        data = (YGSBookOrderDetailData) getArguments().getSerializable("orderInfo");
        // Without review info nothing is filled and adapter stays null, so the grid below receives
        // a null adapter and shows no tags.
        if (data != null && data.getReview_info() != null) {
            YGSBookOrderEvaluateModel evaluateModel = data.getReview_info();
            listData.addAll(evaluateModel.getLables());
            adapter = new CommentAdapter();
            tv_evaluate_desc.setText(evaluateModel.getDefault_review());
            // TextUtils.isEmpty is true for both null and "", so a missing comment hides the view
            // instead of showing an empty line.
            if (!TextUtils.isEmpty(evaluateModel.getContent())) {
                tv_other_suggestion.setText(evaluateModel.getContent());
                tv_other_suggestion.setVisibility(View.VISIBLE);
            } else {
                tv_other_suggestion.setVisibility(View.GONE);
            }
            zzratingbar.setRating(evaluateModel.getScore());
        }

        // Disabled even when no review was found, so the rating can never be changed here.
        zzratingbar.setClickEnable(false);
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
                // The fragment does not close itself; dismissing is left to the callback holder,
                // and nothing happens if no callback was set.
                if (mCallBack != null)
                    mCallBack.callback();
                break;
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_bottom12_have_evaluate;
    }

    /**
     * Every label is drawn in the same color_fe6813 stroke style, since there is no selection
     * state on this screen.
     */
    private class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
        }

        @Override
        public YGSBookOrderEvaluateModel.Lable getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh item view is inflated on each call and convertView is not reused.
            View view = View.inflate(context, R.layout.grid_view_item_ping_jia, null);
            TextView itemText = (TextView) view.findViewById(R.id.itemText);
            itemText.setText(listData.get(position).getName());
            itemText.setTextColor(getRColor(R.color.color_fe6813));
            itemText.setBackgroundResource(R.drawable.bg_rectangle_fe6813_stroke);
            return view;
        }
    }

    public interface CallBack {
        void callback();
    }
}
