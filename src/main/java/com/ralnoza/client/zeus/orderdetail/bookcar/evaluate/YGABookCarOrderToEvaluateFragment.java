/*
 * Lets the user rate a booked car order from one to five stars, pick tags that belong to the
 * chosen star count, type up to a counted comment, and submit it. On start, getCommentTag fetches
 * every tag once and sorts them by score into scoreLabels and scroeTip. Each rating change copies
 * that score's tags into listData and clears the selection. Tag clicks toggle positions in
 * selectedPositonList, and the adapter redraws highlights from it. A rating of three or fewer
 * stars needs a tag or text before commit sends the request. The host learns the result through
 * CallBack: true after a successful submit, false when closed.
 */
package com.ralnoza.client.zeus.orderdetail.bookcar.evaluate;

import android.os.Bundle;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.Labels;
import com.ralnoza.client.model.LabelsBean;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseErrorListener;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseFragment;
import com.ralnoza.client.ui.dialog.CustomDialog;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.view.indexselecter.widget.MyGridView;
import com.ralnoza.client.view.xingxing.ZzRatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 预订车订单评价
 */
public class YGABookCarOrderToEvaluateFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private MyGridView mGridView_top;

    private ZzRatingBar zzratingbar;

    /**
     * Holds indexes into listData, so they only make sense for the list of the current rating;
     * that is why the rating listener clears it.
     */
    private List<Integer> selectedPositonList; // 选中的position

    private TextView tv_evaluate_desc; // 评价的文字描述 评价的文字提示 “一般”
    private TextView tv_num;    // 剩余字数
    private View layout_evaluate_tag;  // 标记选择
    private View layout_evaluate_finish; // 评价已完成
    private View layout_star;    // 五星评价 标签
    private TextView tv_please_select; // 请选择下方标签...
    private EditText et_other_suggestion;//输入框
    private ImageView iv_close;
    private Button btn_commit;

    /**
     * The adapter reads this field directly, so its contents are replaced in place rather than the
     * list being swapped.
     */
    private List<Labels> listData;

    private CommentAdapter adapter;
    private CustomDialog dialog;
    private CallBack mCallBack;

    /**
     * Star count to hint text, and star count to its tags; both stay empty unless the tag request
     * succeeds.
     */
    private HashMap<Integer, String> scroeTip = new HashMap<>();
    private HashMap<Integer, List<Labels>> scoreLabels = new HashMap<>();

    private String orderId;

    /**
     * The "orderId" key is read back in initData and sent with the review.
     */
    public static YGABookCarOrderToEvaluateFragment newInstance(String orderId) {
        YGABookCarOrderToEvaluateFragment fragment = new YGABookCarOrderToEvaluateFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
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

        dialog = new CustomDialog(activity);

        orderId = getArguments().getString("orderId");
        listData = new ArrayList<>();
        selectedPositonList = new ArrayList<>();

        adapter = new CommentAdapter();
        mGridView_top.setAdapter(adapter);
        // Starts with no stars, so no tags or hint appear until the user picks a rating.
        zzratingbar.setRating(0);

        getCommentTag();
    }

    @Override
    protected void setListener() {

        iv_close.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        mGridView_top.setOnItemClickListener(this);
        zzratingbar.setOnRatingChangedListener(new ZzRatingBar.OnRatingChangedListener() {
            @Override
            public void onRatingChanged(int RatingCount, int goodCount) {

                // Blocks rating changes until the tag request has filled both maps, because the
                // code below looks tags up by star count.
                if (scroeTip == null || scoreLabels == null || scroeTip.size() == 0 || scoreLabels.size() == 0) {
                    PromptManager.showToast(context, "未获取到评价标签");
                    return;
                }

                layout_evaluate_tag.setVisibility(View.VISIBLE);
                // Three stars or fewer counts as a complaint, so the button starts gray and the
                // prompt asks for a tag.
                if (RatingCount <= 3) {
                    btn_commit.setBackgroundResource(R.drawable.bg_rectangle_999999);
                    tv_please_select.setVisibility(View.VISIBLE);
                } else {
                    btn_commit.setBackgroundResource(R.drawable.fe6183_btn);
                    tv_please_select.setVisibility(View.GONE);
                }
                // Clearing must come before the list is replaced. Otherwise a selected position 1
                // under two stars would silently point at the second five-star tag.
                selectedPositonList.clear();
                listData.clear();
                listData.addAll(scoreLabels.get(RatingCount));
                tv_evaluate_desc.setText(scroeTip.get(RatingCount));
                adapter.notifyDataSetChanged();
            }
        });

        et_other_suggestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // The button looks active as soon as any one of three holds: there is text, the
                // rating is above three, or a tag is selected. It is the same rule onClick and
                // onItemClick apply.
                if (text.length() == 0 && zzratingbar.getRating() <= 3 && selectedPositonList.size() == 0) {
                    btn_commit.setBackgroundResource(R.drawable.bg_rectangle_999999);
                } else {
                    btn_commit.setBackgroundResource(R.drawable.fe6183_btn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                int tempCount = s.toString().length();
                // Shows how many characters remain out of 30; for example, typing 12 characters
                // shows "18".
                tv_num.setText(30 - (tempCount) + "");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                String content = et_other_suggestion.getText().toString().trim();
                int ratingCount = zzratingbar.getRating();

                // Same rule as the button color. A rating of three or below with no trimmed text
                // and no tag is refused with a toast, and no request is sent.
                if (ratingCount <= 3 && TextUtils.isEmpty(content) && selectedPositonList.size() == 0) {
                    PromptManager.showToast(context, "请选择标签或输入内容，以描述您遇到的问题");
                } else {
                    commit(ratingCount, content);
                }
                break;
            case R.id.iv_close:
                if (mCallBack != null)
                    mCallBack.callback(false);
                break;
        }
    }

    // 查询评价标签
    private void getCommentTag() {
        dialog.show();
        RequestTag tag = new RequestTag();
        tag.setInfo("CarReviewslabels");
        tag.setCls(LabelsBean.class);

        ApiRequests.getCarComment(tag, 0, new Response.Listener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                LabelsBean result = (LabelsBean) response;
                // Only a non-empty list with code 200 fills the maps; any other response leaves
                // them empty, so the rating listener keeps showing its toast.
                if (result != null && result.getData() != null && result.getData().size() > 0 && result.getCode() == 200) {
                    List<Labels> datas = result.getData();
                    List<Labels> one = new ArrayList<>();
                    List<Labels> two = new ArrayList<>();
                    List<Labels> three = new ArrayList<>();
                    List<Labels> four = new ArrayList<>();
                    List<Labels> five = new ArrayList<>();
                    // Tags whose score is outside 1 to 5 never reach a bucket and never appear in
                    // the grid, but their score still becomes a key in scroeTip.
                    for (int i = 0; i < datas.size(); i++) {
                        Labels labels = datas.get(i);
                        switch (labels.getScore()) {
                            case 1:
                                one.add(labels);
                                break;
                            case 2:
                                two.add(labels);
                                break;
                            case 3:
                                three.add(labels);
                                break;
                            case 4:
                                four.add(labels);
                                break;
                            case 5:
                                five.add(labels);
                                break;
                        }
                        // Each tag overwrites the hint for its score, so the last tag seen with a
                        // score supplies that score's text.
                        scroeTip.put(labels.getScore(), labels.getDefaultReview());
                    }
                    // All five buckets are stored even when empty, so scoreLabels.get returns a
                    // list for every star count from 1 to 5.
                    scoreLabels.put(1, one);
                    scoreLabels.put(2, two);
                    scoreLabels.put(3, three);
                    scoreLabels.put(4, four);
                    scoreLabels.put(5, five);
                }
                // The loading dialog is dismissed on every response path, and also on error below.
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError, RequestTag tag) {
                dialog.dismiss();
            }
        });
    }

    // 评价提交
    private void commit(int ratingCount, String content) {
        dialog.show();
        // Tag ids are read from listData by the selected positions, so this must run before
        // anything changes the list.
        String tags = getStarTags();

        RequestTag tag = new RequestTag();
        tag.setInfo("MemberAddGuideReview");
        tag.setCls(GsonResult.class);

        // orderId is turned into a string, and the unused fields are passed as empty strings.
        ApiRequests.getAddCarReview(tag, "", tags, content, orderId + "", ratingCount, "", "",
                new BaseListener() {
                    @Override
                    public void onResponse(Object result, RequestTag tag) {
                        super.onResponse(result, tag);
                        GsonResult gsonResult = (GsonResult) result;
                        // Only code 200 shows the toast and calls back with true; any other code
                        // just closes the dialog and leaves the form open.
                        if (gsonResult != null && gsonResult.getCode() == 200) {
                            ToastUtil.show("提交成功");
                            if (mCallBack != null)
                                mCallBack.callback(true);
                        }
                        dialog.dismiss();
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError, RequestTag tag) {
                super.onErrorResponse(volleyError, tag);
                dialog.dismiss();
            }
        });
    }


    // 标签
    private String getStarTags() {
        // Joins the ids of the selected tags with commas, in click order. For example, selecting
        // positions 2 and then 0 whose ids are 17 and 5 gives "17,5", and no selection gives "".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < selectedPositonList.size(); i++) {
            Integer integer = selectedPositonList.get(i);
            Labels labels = listData.get(integer);
            if (i != 0)
                sb.append(",");
            sb.append(labels.getId());
        }
        return sb.toString();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        if (selectedPositonList.contains(position)) {
            // Boxing the position calls remove(Object), which removes by value; remove(int) would
            // remove by index and could throw or drop the wrong entry.
            selectedPositonList.remove(new Integer(position));
        } else {
            selectedPositonList.add(position);
        }

        if (selectedPositonList.size() == 0 && zzratingbar.getRating() <= 3 && TextUtils.isEmpty(et_other_suggestion.getText().toString().trim())) {
            btn_commit.setBackgroundResource(R.drawable.bg_rectangle_999999);
        } else {
            btn_commit.setBackgroundResource(R.drawable.fe6183_btn);
        }

        // Redraws the grid so the toggled item's highlight follows selectedPositonList.
        adapter.notifyDataSetChanged();
    }


    @Override
    protected int setLayout() {
        return R.layout.fragment_no_evaluate;
    }


    private class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // listData is assigned in initData, so the null check covers calls made before that.
            return listData == null ? 0 : listData.size();
        }

        @Override
        public String getItem(int position) {
            return listData.get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Selected positions get the color_fe6813 stroke style and the rest the white style.
            // The check uses the position alone, so it relies on the selection being cleared
            // whenever listData changes.
            View view = View.inflate(context, R.layout.grid_view_item_ping_jia, null);
            TextView itemText = (TextView) view.findViewById(R.id.itemText);
            itemText.setText(listData.get(position).getName());
            if (selectedPositonList.contains(position)) {
                itemText.setTextColor(getRColor(R.color.color_fe6813));
                itemText.setBackgroundResource(R.drawable.bg_rectangle_fe6813_stroke);
            } else {
                itemText.setBackgroundResource(R.drawable.bg_rectangle_white);
                itemText.setTextColor(getRColor(R.color.color_666666));
            }
            return view;
        }
    }

    public interface CallBack {
        /**
         * true means a review was stored and the host may reload; false means the user closed
         * without submitting.
         */
        void callback(boolean flush);
    }
}
