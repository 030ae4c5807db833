/*
 * Lets the user rate a finished order with stars, pick tags and type a suggestion, then posts the
 * evaluation. initData fetches the tag set asynchronously into data. Each star change loads that
 * star's tag group into listData, clears the selected positions and updates the prompt. Star
 * changes, tag taps and text edits share one rule for the submit button's look: grey when the star
 * is 3 or less with no tag and no text, orange otherwise. The submit click checks the same rule
 * before commit sends the order id, star, tag ids and text. A non-null reply switches to the
 * finished layout.
 */
package com.ralnoza.client.zeus.ImmediateOrder.orderEvaluate;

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

import com.android.jryghq.basicservice.entity.order.YGSOrderDedailModel;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.ui.instantcar.bean.BaseBean;
import com.ralnoza.client.ui.instantcar.bean.CommentBean;
import com.ralnoza.client.ui.instantcar.bean.CommentModel;
import com.ralnoza.client.ui.instantcar.bean.TagModel;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.view.indexselecter.widget.MyGridView;
import com.ralnoza.client.view.xingxing.ZzRatingBar;
import com.ralnoza.client.zeus.ImmediateOrder.YGAImmediateOrderActivity;
import com.ralnoza.client.zeus.ImmediateOrder.basefragment.YGABaseOrderFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YGAOrderNoEvaluateFragment extends YGABaseOrderFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private MyGridView mGridView_top;
    private ZzRatingBar zzratingbar;
    private TextView tv_evaluate_desc;
    private CommentAdapter adapter;
    /**
     * Tag groups and prompts from the server; null until getCommentTag succeeds, and the rating
     * listener loads no tags while it is null.
     */
    private CommentModel data;
    /**
     * Stays 0 when no order detail was set before initData; sent as the order id on submit.
     */
    private int orderId;
    /**
     * Positions into listData, not tag ids; they only make sense for the tag group currently
     * loaded, so they are cleared whenever that group is replaced.
     */
    private List<Integer> selectedPositonList;
    private List<TagModel> listData;
    private EditText et_other_suggestion;
    private TextView tv_num;
    private RequestQueue requestQueue;
    private YGSOrderDedailModel mYGSOrderDedailModel;
    private TextView tv_please_select;
    private Button btn_commit;
    private View layout_evaluate_tag;
    private View layout_evaluate_finish;
    private View layout_star;
    private ImageView iv_close;

    @Override
    public void showFragment() {

    }

    @Override
    public void setYGSOrderDedailModel(YGSOrderDedailModel mYGSOrderDedailModel) {
        // Stored only; initData reads the order id from it, so it has to be set before initData
        // runs.
        this.mYGSOrderDedailModel = mYGSOrderDedailModel;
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
        tv_num = (TextView) view.findViewById(R.id.tv_num);
        tv_please_select =  (TextView) view.findViewById(R.id.tv_please_select);

        layout_star = view.findViewById(R.id.layout_star);
        layout_evaluate_tag = view.findViewById(R.id.layout_evaluate_tag);
        layout_evaluate_finish = view.findViewById(R.id.layout_evaluate_finish);

        btn_commit = (Button) view.findViewById(R.id.btn_commit);
        et_other_suggestion = (EditText) view.findViewById(R.id.et_other_suggestion);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_no_evaluate;
    }

    @Override
    protected void initData() {
        // The shared queue is used for both the tag request and the submit request.
        requestQueue = GlobalVariable.getInstance().getRequestQueue();

        if (mYGSOrderDedailModel != null) {
            orderId = mYGSOrderDedailModel.getOrderId();
        }

        listData = new ArrayList<TagModel>();
        selectedPositonList = new ArrayList<>();
        adapter = new CommentAdapter();
        // Attached to an empty list, so the grid stays blank until a star is chosen.
        mGridView_top.setAdapter(adapter);
        zzratingbar.setRating(0);


        // Asynchronous; data stays null until the response arrives, so an earlier star change shows
        // a toast and requests the tags again.
        getCommentTag();
    }

    @Override
    protected void initAction() {

        iv_close.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        mGridView_top.setOnItemClickListener(this);
        zzratingbar.setOnRatingChangedListener(new ZzRatingBar.OnRatingChangedListener() {
            @Override
            public void onRatingChanged(int i, int i2) {
                // Only a null data triggers a new request; a response with an empty tag list just
                // shows the toast.
                if (data == null
                        || data.tags == null
                        || data.tags.size() == 0) {
                    if (data == null) {
                        getCommentTag();
                    }
                    showToast("未获取到评价标签");
                    return;
                }

                layout_evaluate_tag.setVisibility(View.VISIBLE);
                // i is used as the new star count; at 3 stars or fewer a tag or text is required,
                // so the button turns grey and the hint is shown.
                if (i <= 3) {
                    btn_commit.setBackgroundResource(R.drawable.bg_rectangle_999999);
                    tv_please_select.setVisibility(View.VISIBLE);
                } else {
                    btn_commit.setBackgroundResource(R.drawable.fe6183_btn);
                    tv_please_select.setVisibility(View.GONE);
                }


                // Cleared before the list is swapped, because old positions would otherwise point
                // at tags from a different star's group.
                selectedPositonList.clear();
                List<CommentModel.TagsModel> tags = data.tags;
                listData.clear();
                // Groups run from five stars down: 5 stars reads index 0, 3 stars index 2, 1 star
                // index 4, so the tag list needs an entry for each star that can be picked.
                listData.addAll(tags.get(5 - i).tag);

                // Prompts are keyed by the star count as a string, for example "4".
                tv_evaluate_desc.setText(data.prompt.get("" + i));
                adapter.notifyDataSetChanged();
            }
        });

        et_other_suggestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same grey or orange rule as in the rating listener and onItemClick; the colour
                // is only a hint, since onClick checks the rule again before submitting.
                if (s.length() == 0 &&  zzratingbar.getRating() <= 3 && selectedPositonList.size() == 0) {
                    btn_commit.setBackgroundResource(R.drawable.bg_rectangle_999999);
                } else {
                    btn_commit.setBackgroundResource(R.drawable.fe6183_btn);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                // Shows the characters left out of 30, e.g. 12 typed gives "18"; nothing in this
                // method caps the length.
                tv_num.setText("" + (30 - length));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                ((YGAImmediateOrderActivity)getActivity()).back();
                break;
            case R.id.btn_commit:
                String suggestion = et_other_suggestion.getText().toString().trim();
                // A rating of 0, before any star is tapped, also falls under the 3-or-less rule.
                int dataStar = zzratingbar.getRating();
                if (dataStar <= 3 &&
                        TextUtils.isEmpty(suggestion) &&
                        selectedPositonList.size() == 0) {
                    showToast("请选择标签或输入内容，以描述您遇到的问题");
                } else {
                    commit(dataStar, suggestion);
                }
                break;
        }
    }

    // 获取评价标签
    private void getCommentTag() {
        // Each call shows the loading indicator, and both callbacks dismiss it.
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        String purl = "https://api.service.example/v2" + UrlPatten.COMMENT_TAG;

        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, CommentBean.class, purl, UrlPatten.COMMENT_TAG, map, new ResultListener<CommentBean>() {

            @Override
            public void getData(CommentBean responseBean) {
                dismissLoading();
                // A null body or an error leaves data null; the next star change shows the toast
                // and requests the tags again.
                if (responseBean != null && responseBean.data != null) {
                    data = responseBean.data;
                }
            }

            @Override
            public void error(VolleyError error) {
                dismissLoading();
                showToast("未获取到评价标签");
            }
        });
    }


    private void commit(int star, String comment) {
        showLoading();
        // Read from the current selection just before the request is built.
        String starTags = getStarTags();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", "" + orderId);
        map.put("star", "" + star);
        map.put("starTags", starTags);
        map.put("comment", comment);
        String purl = "https://api.service.example/v2" + UrlPatten.COMMENT;
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, BaseBean.class, purl, UrlPatten.COMMENT, map, new ResultListener<BaseBean>() {

            @Override
            public void getData(BaseBean responseBean) {
                dismissLoading();
                // Any non-null reply counts as success: the star and tag areas are hidden and the
                // finished layout is shown.
                if (responseBean != null) {
                    layout_star.setVisibility(View.GONE);
                    layout_evaluate_tag.setVisibility(View.GONE);
                    layout_evaluate_finish.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(VolleyError error) {
                dismissLoading();
                // The inputs are left as they were, so the user can tap submit again.
                showToast("评价提交失败，请重试");
            }
        });

    }

    /**
     * Joins the tid of each selected tag with commas in the order the tags were tapped; e.g.
     * positions [2, 0] holding tids 7 and 3 give "7,3", and no selection gives an empty string.
     */
    private String getStarTags() {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < selectedPositonList.size(); i++) {
            Integer positon = selectedPositonList.get(i);
            TagModel tagModel = listData.get(positon);
            if (i != 0) {
                b.append(",");
            }
            b.append(tagModel.tid);
        }
        return b.toString();

    }
    /**
     * Each cell is highlighted only when its position is in selectedPositonList; cells are
     * inflated fresh on every call, so notifyDataSetChanged redraws every highlight.
     */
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
            View view = View.inflate(context, R.layout.grid_view_item_ping_jia, null);
            TextView itemText = (TextView) view.findViewById(R.id.itemText);
            itemText.setText(listData.get(position).msg);
            if (selectedPositonList.contains(position)) {
                itemText.setTextColor(getResources().getColor(R.color.color_fe6813));
                itemText.setBackgroundResource(R.drawable.bg_rectangle_fe6813_stroke);
            } else {
                itemText.setBackgroundResource(R.drawable.bg_rectangle_white);
                itemText.setTextColor(getResources().getColor(R.color.color_666666));
            }
            return view;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectedPositonList.contains(position)) {
            // Boxed so List.remove drops the matching value; remove(int) would remove by index
            // instead, taking out the wrong entry or throwing when position is past the list's
            // end.
            selectedPositonList.remove(new Integer(position));
        } else {
            selectedPositonList.add(position);
        }

        // Recomputed after every toggle, so deselecting the last tag greys the button again when
        // the star is 3 or less and the trimmed text is empty.
        if (selectedPositonList.size() == 0 && zzratingbar.getRating() <= 3 && TextUtils.isEmpty(et_other_suggestion.getText().toString().trim())) {
            btn_commit.setBackgroundResource(R.drawable.bg_rectangle_999999);
        } else {
            btn_commit.setBackgroundResource(R.drawable.fe6183_btn);
        }
        adapter.notifyDataSetChanged();
    }

}
