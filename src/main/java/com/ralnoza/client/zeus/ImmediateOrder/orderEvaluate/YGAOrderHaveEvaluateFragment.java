/*
 * Shows an evaluation already submitted for an order, with nothing editable. The host passes the
 * order detail through setYGSOrderDedailModel. initData later copies that order's comment into the
 * views that initView looked up. The tag texts go into a grid through CommentAdapter, the prompt
 * and free-text content into two text views, and the star count into a rating bar that is then
 * locked against clicks. The close icon hands control back to the hosting activity.
 */
package com.ralnoza.client.zeus.ImmediateOrder.orderEvaluate;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.order.YGSCommentModel;
import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.ralnoza.client.R;
import com.ralnoza.client.view.indexselecter.widget.MyGridView;
import com.ralnoza.client.view.xingxing.ZzRatingBar;
import com.ralnoza.client.zeus.ImmediateOrder.YGAImmediateOrderActivity;
import com.ralnoza.client.zeus.ImmediateOrder.basefragment.YGABaseOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class YGAOrderHaveEvaluateFragment extends YGABaseOrderFragment implements View.OnClickListener {

    private MyGridView mGridView_top;
    private ZzRatingBar zzratingbar;
    private TextView tv_evaluate_desc;
    private CommentAdapter adapter;
    /**
     * Tag texts copied from the values of the comment's tag map; only filled when initData finds a
     * comment.
     */
    private List<String> listData;
    private YGSOrderDedailModel data;
    private TextView tv_other_suggestion;
    private ImageView iv_close;

    @Override
    public void showFragment() {

    }

    @Override
    public void setYGSOrderDedailModel(YGSOrderDedailModel data) {
        // Stored only; the views are filled later in initData, so this has to be called before
        // initData runs for anything to appear.
        this.data = data;
    }

    @Override
    protected YGFIPresenter getImpPresenter() {
        return null;
    }

    @Override
    protected void initView(View view) {
        mGridView_top = (MyGridView) view.findViewById(R.id.mGridView_top);
        zzratingbar = (ZzRatingBar) view.findViewById(R.id.zzratingbar);
        tv_evaluate_desc = (TextView) view.findViewById(R.id.tv_evaluate_desc);
        tv_other_suggestion = (TextView) view.findViewById(R.id.tv_other_suggestion);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
    }


    @Override
    protected int setLayout() {
        return R.layout.fragment_bottom12_have_evaluate;
    }

    @Override
    protected void initData() {
        // When the order or its comment is missing, the text views and stars keep their layout
        // defaults and the adapter field stays null when handed to the grid.
        if (data != null && data.getComment() != null) {
            YGSCommentModel comment = data.getComment();
            listData = new ArrayList<>();
            listData.addAll(comment.getCommentTags().values());
            adapter = new CommentAdapter();

            tv_evaluate_desc.setText(comment.getPrompt());
            // 如果评论内容为空，则让其隐藏
            if (TextUtils.isEmpty(comment.getCommentContent())) {
                tv_other_suggestion.setVisibility(View.GONE);
            } else {
                tv_other_suggestion.setVisibility(View.VISIBLE);
                tv_other_suggestion.setText(comment.getCommentContent());
            }

            zzratingbar.setRating(comment.getOrderStar());
        }

        // Runs whether or not a comment was found, so the stars can never be changed on this
        // screen.
        zzratingbar.setClickEnable(false);
        mGridView_top.setAdapter(adapter);

    }
    @Override
    protected void initAction() {
        iv_close.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                ((YGAImmediateOrderActivity)getActivity()).back();
                break;
        }
    }

    /**
     * Draws every tag with the same highlight colour and border, since no cell here can be
     * selected.
     */
    private class CommentAdapter extends BaseAdapter{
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
            // A new cell is inflated on each call and convertView is not reused.
            View view = View.inflate(context, R.layout.grid_view_item_ping_jia, null);
            TextView itemText = (TextView) view.findViewById(R.id.itemText);
            itemText.setText(listData.get(position));
            itemText.setTextColor(getResources().getColor(R.color.color_fe6813));
            itemText.setBackgroundResource(R.drawable.bg_rectangle_fe6813_stroke);
            return view;
        }
    }
}
