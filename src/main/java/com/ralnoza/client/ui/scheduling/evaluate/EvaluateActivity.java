/*
 * Lets a user review an order by choosing a star level and then filling in the detail rows and
 * label grid that belong to that level, then posting the result. The flow runs from initData,
 * which prepares drawables and requests label data, to onResponse, which stores starModels and
 * calls setViewData, which rebuilds the list and grid adapters from the chosen level's models.
 * Click listeners flip isSelected on the label models and write ratings into
 * DetailReviewModel.ratingBar, and the validators read that shared state back. A toolbar click
 * runs isCheck, whose three checks fill detailReviewScore, reviewLabelIds and otherInfo before
 * submit sends them. The toolbar button is disabled while checking and stays disabled until a
 * network response or error arrives.
 */
package com.ralnoza.client.ui.scheduling.evaluate;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.model.DetailReviewModel;
import com.ralnoza.client.model.FreedomGuideReviewModel;
import com.ralnoza.client.model.FreedomLabelInfoModel;
import com.ralnoza.client.model.FreedomReviewLabelsBean;
import com.ralnoza.client.model.FreedomReviewLabelsModel;
import com.ralnoza.client.model.FreedomReviewStarModel;
import com.ralnoza.client.network.http.HttpParamBuilder;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseVolleyActivity;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.view.DisScrollGridView;
import com.ralnoza.client.view.DisScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 打分
 */
public class EvaluateActivity extends BaseVolleyActivity implements
        View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    //评价按钮
    private TextView right;
    //出行体验
    private RatingBar ratingBar;
    //解析评分
    private TextView ascoring;
    //小分listview
    private DisScrollListView listView;
    //点赞或吐槽
    private TextView tcdz;
    //吐槽或点赞case
    private DisScrollGridView gridView;
    //listviewadapter
    private QuickAdapter listViewAdapter;
    //gridviewadapter
    private QuickAdapter gridViewAdapter;
    //补充吐槽
    private EditText makeComplaints;
    //具体描述
    private EditText specificDescription;
    //选中表情
    private Drawable selectDrawable;
    //未选中表情
    private Drawable unSelectDrawable;
    //选中表情
    private Drawable selectDrawable1;
    //未选中表情
    private Drawable unSelectDrawable1;
    //选中三角图标
    private Drawable triangleNumberDrawable;
    //未选中三角图标
    private Drawable untriangleNumberDrawable;
    /**
     * onResponse matches this tag by reference to pick out the label-data response, and
     * getLableData replaces it on each request.
     */
    private RequestTag getLableData;
    //出行体验数组
    private List<FreedomReviewStarModel> starModels;
    //小分数组
    private List<DetailReviewModel> detailReviews;
    //当前出行体验
    private int starIndex = 3;
    //当前出行体验Type
    private int reviewType;
    //小分数组
    private String[] detailReviewScore;
    //标签模型
    private FreedomGuideReviewModel freedomGuideReviewModel;
    //标签字符串
    private String reviewLabelIds;
    //吐槽文本
    private String otherInfo;
    //全局订单id
    private int orderId;
    /**
     * onResponse matches this tag by reference to recognise the reply to a submitted review.
     * freedomAddReview creates a new one on each submit.
     */
    private RequestTag freedomAddReviewTag;
    //选中标签个数
    public static int selectNumber;

    @Override
    public void initView() {
        right = (TextView) findViewById(R.id.toolbar_right);
        ratingBar = (RatingBar) findViewById(R.id.evaluate_ratingbar);
        ascoring = (TextView) findViewById(R.id.analytic_scoring);
        listView = (DisScrollListView) findViewById(R.id.evaluate_listview);
        tcdz = (TextView) findViewById(R.id.tucao_and_dianzan);
        gridView = (DisScrollGridView) findViewById(R.id.evaluate_gridview);
        makeComplaints = (EditText) findViewById(R.id.evaluate_make_complaints);
        specificDescription = (EditText) findViewById(R.id.evaluate_specific_description);
    }

    @Override
    public void initData() {
        setupToolbar(true, R.string.evaluate);
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is absent, orderId stays 0 and is sent as such.
            orderId = intent.getIntExtra("OrderId", 0);
        }
        // Bounds are set on every drawable because setCompoundDrawables draws a drawable at its
        // existing bounds, and without bounds the icon would not appear. This triangle pair is
        // used only for the label named "其他".
        triangleNumberDrawable = getRDrawable(R.drawable.triangle_number_select);
        // 设置bounds
        triangleNumberDrawable.setBounds(0, 0, triangleNumberDrawable.getMinimumWidth(), triangleNumberDrawable.getMinimumHeight());
        untriangleNumberDrawable = getRDrawable(R.drawable.triangle_number_unselect);
        // 设置bounds
        untriangleNumberDrawable.setBounds(0, 0, untriangleNumberDrawable.getMinimumWidth(), untriangleNumberDrawable.getMinimumHeight());
        // This pair styles guide labels whose ReviewType is 0. The pair ending in 1 styles labels
        // with any other ReviewType.
        selectDrawable = getRDrawable(R.drawable.ic_comment_orangeup);
        selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth(), selectDrawable.getMinimumHeight());
        unSelectDrawable = getRDrawable(R.drawable.ic_comment_grayup);
        unSelectDrawable.setBounds(0, 0, unSelectDrawable.getMinimumWidth(), unSelectDrawable.getMinimumHeight());
        selectDrawable1 = getRDrawable(R.drawable.ic_comment_orangelower);
        selectDrawable1.setBounds(0, 0, selectDrawable1.getMinimumWidth(), selectDrawable1.getMinimumHeight());
        unSelectDrawable1 = getRDrawable(R.drawable.ic_comment_graylower);
        unSelectDrawable1.setBounds(0, 0, unSelectDrawable1.getMinimumWidth(), unSelectDrawable1.getMinimumHeight());
        // The lists stay empty until this request's response fills starModels in onResponse.
        getLableData();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_evaluate;
    }

    @Override
    public void setListener() {
        right.setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(this);
    }

    /**
     * 设置适配器数据
     */
    private void setListViewAdapter(List<DetailReviewModel> data) {
        // A null or empty list leaves whatever adapter listView already had, so rows from an
        // earlier star level stay visible.
        if (data != null && data.size() > 0) {
            listViewAdapter = new QuickAdapter<DetailReviewModel>(this, R.layout.item_evaluate_listview, data) {
                @Override
                protected void convert(BaseAdapterHelper helper, final DetailReviewModel item) {
                    helper.setText(R.id.item_evaluate_listview_name, item.DetailName);
                    RatingBar ratingBar = (RatingBar) helper.getView(R.id.item_evaluate_listview_ratingbar);
                    DisScrollGridView gridView = (DisScrollGridView) helper.getView(R.id.item_evaluate_gridview);
                    // ShowType 0 rows are answered by picking labels in a nested grid. Any other
                    // value shows a rating bar whose value lives in item.ratingBar, which
                    // isDetailReviewScore later checks.
                    if (item.ShowType == 0) {
                        ratingBar.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        setItemGridViewAdapter(gridView, item.LabelInfoModels);
                    } else {
                        ratingBar.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                        // The bar is restored from the model on each bind, so a row that scrolls
                        // away and back shows its saved rating.
                        ratingBar.setRating(item.ratingBar);
                        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                            @Override
                            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                // The cast truncates, so a bar reading 3.5 is stored as 3. A
                                // stored 0 counts as not rated.
                                item.ratingBar = (int) rating;
                            }
                        });
                    }

                }

            };
            listView.setAdapter(listViewAdapter);
        }
    }

    /**
     * listview中的gridview设置数据
     */
    private void setItemGridViewAdapter(DisScrollGridView gridView, List<FreedomLabelInfoModel> data) {
        // Selection lives on each FreedomLabelInfoModel, not on the view, so it survives rebinding
        // and is read back by isDetailReviewScore.
        if (data != null && data.size() > 0) {
            gridView.setAdapter(new QuickAdapter<FreedomLabelInfoModel>(this, R.layout.item_evaluate_lable, data) {
                @Override
                protected void convert(BaseAdapterHelper helper, final FreedomLabelInfoModel freedomLabelInfoModel) {
                    final TextView name = helper.getView(R.id.item_evaluate_lable_name);
                    name.setText(freedomLabelInfoModel.Name);
                    // These chips carry no icon, so any compound drawable is cleared before they
                    // are styled.
                    name.setCompoundDrawables(null, null, null, null);
                    if (freedomLabelInfoModel.isSelected) {
                        setStyle(name, R.drawable.bg_white1_radius90, R.color.primary_color);
                    } else {
                        setStyle(name, R.drawable.selector_bg_button, R.color.selector_text_button);
                    }
                    name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The model flag is flipped and the chip is restyled in place, so the
                            // adapter needs no refresh.
                            freedomLabelInfoModel.isSelected = !freedomLabelInfoModel.isSelected;
                            if (freedomLabelInfoModel.isSelected) {
                                setStyle(name, R.drawable.bg_white1_radius90, R.color.primary_color);
                            } else {
                                setStyle(name, R.drawable.selector_bg_button, R.color.selector_text_button);
                            }
                        }
                    });
                }

            });
        }
    }

    /**
     * 设置适配器数据
     */
    private void setGridViewAdapter(List<FreedomLabelInfoModel> data) {
        // Labels named "其他" also control whether the makeComplaints field is visible and use the
        // triangle icons. All other labels use the select or unselect icon pair chosen by
        // ReviewType.
        if (data != null && data.size() > 0) {
            gridViewAdapter = new QuickAdapter<FreedomLabelInfoModel>(this, R.layout.item_evaluate_zambia, data) {
                @Override
                protected void convert(BaseAdapterHelper helper, final FreedomLabelInfoModel freedomLabelInfoModel) {
                    final TextView name = helper.getView(R.id.item_evaluate_zambia_name);
                    name.setText(freedomLabelInfoModel.Name);
                    if (freedomLabelInfoModel.isSelected) {
                        // Because binding also sets makeComplaints visibility, rebinding a
                        // selected "其他" label shows the field again even after setViewData hid it.
                        if ("其他".equals(freedomLabelInfoModel.Name)) {
                            makeComplaints.setVisibility(View.VISIBLE);
                            setStyle(name, triangleNumberDrawable, R.drawable.bg_white1_radius90, R.color.primary_color);
                        } else {
                            if (freedomLabelInfoModel.ReviewType == 0) {
                                setStyle(name, selectDrawable, R.drawable.bg_white1_radius90, R.color.primary_color);
                            } else {
                                setStyle(name, selectDrawable1, R.drawable.bg_white1_radius90, R.color.primary_color);
                            }
                        }
                    } else {
                        if ("其他".equals(freedomLabelInfoModel.Name)) {
                            makeComplaints.setVisibility(View.GONE);
                            setStyle(name, untriangleNumberDrawable, R.drawable.selector_bg_button, R.color.selector_text_button);
                        } else {
                            if (freedomLabelInfoModel.ReviewType == 0) {
                                setStyle(name, unSelectDrawable, R.drawable.selector_bg_button, R.color.selector_text_button);
                            } else {
                                setStyle(name, unSelectDrawable1, R.drawable.selector_bg_button, R.color.selector_text_button);
                            }
                        }
                    }
                    name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // After the flag flips, the click path repeats the binding branches so
                            // the chip and the complaint field match the new state at once.
                            freedomLabelInfoModel.isSelected = !freedomLabelInfoModel.isSelected;
                            if (freedomLabelInfoModel.isSelected) {
                                if ("其他".equals(freedomLabelInfoModel.Name)) {
                                    makeComplaints.setVisibility(View.VISIBLE);
                                    setStyle(name, triangleNumberDrawable, R.drawable.bg_white1_radius90, R.color.primary_color);
                                } else {
                                    if (freedomLabelInfoModel.ReviewType == 0) {
                                        setStyle(name, selectDrawable, R.drawable.bg_white1_radius90, R.color.primary_color);
                                    } else {
                                        setStyle(name, selectDrawable1, R.drawable.bg_white1_radius90, R.color.primary_color);
                                    }
                                }
                            } else {
                                if ("其他".equals(freedomLabelInfoModel.Name)) {
                                    makeComplaints.setVisibility(View.GONE);
                                    setStyle(name, untriangleNumberDrawable, R.drawable.selector_bg_button, R.color.selector_text_button);
                                } else {
                                    if (freedomLabelInfoModel.ReviewType == 0) {
                                        setStyle(name, unSelectDrawable, R.drawable.selector_bg_button, R.color.selector_text_button);
                                    } else {
                                        setStyle(name, unSelectDrawable1, R.drawable.selector_bg_button, R.color.selector_text_button);
                                    }
                                }
                            }
                        }
                    });
                }
            };
            gridView.setAdapter(gridViewAdapter);
        }
    }

    /**
     * Puts the drawable on the right side and replaces any drawables on the other sides with null.
     */
    private void setStyle(TextView tv, Drawable drawable, int resBgID, int resColorID) {
        tv.setCompoundDrawables(null, null, drawable, null);
        tv.setBackgroundResource(resBgID);
        tv.setTextColor(getRColor(resColorID));
    }

    /**
     * Changes only the background and text colour and leaves any compound drawables in place.
     */
    private void setStyle(TextView tv, int resBgID, int resColorID) {
        tv.setBackgroundResource(resBgID);
        tv.setTextColor(getRColor(resColorID));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_right:
                // isCheck fills the fields that submit sends, so submit must run only after
                // isCheck returns true.
                if (isCheck()) {
                    submit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交按钮点击
     */
    public void submit() {
        // The fields come from the last isCheck run, while Remarks is read live. Star is
        // zero-based, so a five-star rating sends 4.
        String params = new HttpParamBuilder()
                .add("OrderId", orderId)
                .add("Star", starIndex)
                .add("DetailReviewScore", detailReviewScore)
                .add("ReviewType", reviewType)
                .add("ReviewLabelIds", reviewLabelIds)
                .add("OtherInfo", otherInfo)
                .add("Remarks", specificDescription.getText().toString()).build();
        freedomAddReview(params);
    }

    /**
     * 当改变评级的时候
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Converts the rating to a zero-based index into starModels: a rating of 4 gives 3, which
        // is also starIndex's initial value, and 2.5 gives 1.
        int position = (int) rating - 1;
        if (position < 0) {
            // A rating of 0 gives -1, so the bar is put back to the previous level. That setRating
            // call comes back here with a valid rating.
            ratingBar.setRating(starIndex + 1);
        } else {
            starIndex = position;
            // Switching level rebuilds the views from that level's models. Selections made under
            // another level stay on that level's model objects.
            setViewData(starIndex);
        }
    }

    @Override
    public void onResponse(GsonResult response, RequestTag tag) {
        super.onResponse(response, tag);
        if (tag == getLableData) {
            FreedomReviewLabelsBean bean = (FreedomReviewLabelsBean) response;
            if (bean != null) {
                FreedomReviewLabelsModel data = bean.Data;
                if (data != null) {
                    starModels = data.StarModels;
                    // The first display uses the current starIndex, which is the fourth star model
                    // unless the user has already changed the rating.
                    setViewData(starIndex);
                }
            }
        }
        if (tag == freedomAddReviewTag) {
            // Only code 200 counts as success. The caller then receives result code 101 and the
            // screen closes.
            if (response != null && response.getCode() == 200) {
                ToastUtil.show(response.getMessage());
                setResult(101);
                finish();
            }
        }
        // This runs after every response, including a non-200 submit reply and the label response,
        // which releases the button that isCheck disabled.
        right.setEnabled(true);
    }

    /**
     * 设置数据
     */
    private void setViewData(int selectID) {
        // If there are fewer models than selectID + 1, the current views and fields are left
        // unchanged.
        if (starModels != null && starModels.size() > selectID) {
            FreedomReviewStarModel model = starModels.get(selectID);
            if (model != null) {
                // reviewType is stored here and sent later as ReviewType in submit.
                reviewType = model.GuideReviewType;
                detailReviews = model.DetailReviews;
                setListViewAdapter(detailReviews);
                freedomGuideReviewModel = model.GuideReview;
                if (freedomGuideReviewModel != null) {
                    tcdz.setText(freedomGuideReviewModel.ReviewTypeName);
                    setGridViewAdapter(freedomGuideReviewModel.LabelInfoModels);
                    // The complaint text is cleared and the field hidden on each level change.
                    // Binding a selected "其他" label can show the field again.
                    makeComplaints.setText(null);
                    makeComplaints.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void onErrorResponse(VolleyError error, RequestTag tag) {
        super.onErrorResponse(error, tag);
        // A failed request also re-enables the button, so the user can retry.
        right.setEnabled(true);
    }

    private int getRColor(int resId) {
        // Resources are resolved through the application context rather than the activity.
        return ContextCompat.getColor(getApplicationContext(), resId);
    }

    private Drawable getRDrawable(int resId) {
        return ContextCompat.getDrawable(getApplicationContext(), resId);
    }

    private void getLableData() {
        // Each request gets a fresh tag. Since onResponse compares by reference, only the latest
        // label request's response is handled.
        getLableData = new RequestTag();
        getLableData.setInfo("getLableData");
        getLableData.setCls(FreedomReviewLabelsBean.class);
        ApiRequests.getFreedomReviewLabels(getLableData, this, this);
    }


    /***
     * 总校验
     */
    private boolean isCheck() {
        // Disabling blocks a second submit. Each failing branch re-enables the button, and on
        // success it stays off until onResponse or onErrorResponse.
        right.setEnabled(false);
        //小分提交数组
        String error = isDetailReviewScore();
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.show(error);
            right.setEnabled(true);
            return false;
        }
        //标签提交数组
        error = isReviewLabelIds();
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.show(error);
            right.setEnabled(true);
            return false;
        }
        //校验其他原因
        error = isOtherInfo();
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.show(error);
            right.setEnabled(true);
            return false;
        }
        return true;
    }

    /**
     * 校验小分并生成小分提交数组
     */
    private String isDetailReviewScore() {
        // Builds one entry per detail row: "SubmitKey|ids" for label rows and "SubmitKey|rating"
        // for rated rows. For example, key A with labels 3 and 7 selected gives "A|3,7", and a
        // rating of 4 gives "A|4".
        String error = null;
        List<String> list = new ArrayList<>();
        if (detailReviews != null && detailReviews.size() > 0) {
            for (DetailReviewModel item : detailReviews) {
                if (item.ShowType == 0) {
                    List<FreedomLabelInfoModel> items = item.LabelInfoModels;
                    // A label row with a null or empty label list adds no entry and raises no
                    // error.
                    if (items != null && items.size() > 0) {
                        StringBuffer buffer = new StringBuffer();
                        for (FreedomLabelInfoModel labelInfoModel : items) {
                            if (labelInfoModel.isSelected) {
                                buffer.append(labelInfoModel.Id);
                                buffer.append(",");
                            }
                        }
                        // An empty buffer means no label in this row was selected.
                        if (buffer.length() < 1) {
                            error = item.DetailName + "最少选择一个！";
                            break;
                        } else {
                            // The substring drops the trailing comma left by the loop.
                            list.add(item.SubmitKey + "|" + buffer.substring(0, buffer.length() - 1));
                        }
                    }
                } else {
                    // A rating of 0 means the row was never rated, so the loop stops with an
                    // error.
                    if (item.ratingBar != 0) {
                        list.add(item.SubmitKey + "|" + item.ratingBar);
                    } else {
                        // The message uses at most the first four characters of DetailName. A
                        // shorter name is used whole.
                        error = "请您对" + item.DetailName.substring(0, Math.min(4, item.DetailName.length())) + "进行评分！";
                        break;
                    }
                }
            }
        }
        // detailReviewScore holds the entries built here. With no detail reviews, it is set to
        // null.
        if (list.size() > 0) {
            // After an early break, the array holds only the rows before the failing one, but
            // isCheck stops before submit in that case.
            detailReviewScore = list.toArray(new String[list.size()]);
            Log.i(TAG, "detailReviewScore:" + detailReviewScore);
        } else {
            detailReviewScore = null;
        }
        return error;
    }

    /***
     * 是否勾选
     */
    private String isReviewLabelIds() {
        // Joins the selected guide labels' Ids with commas into reviewLabelIds, for example "2,5"
        // when ids 2 and 5 are selected. It also counts them into selectNumber, which isOtherInfo
        // reads next.
        String error = null;
        if (freedomGuideReviewModel != null) {
            List<FreedomLabelInfoModel> items = freedomGuideReviewModel.LabelInfoModels;
            StringBuffer buffer = new StringBuffer();
            if (items != null && items.size() > 0) {
                // selectNumber is static and is reset only when the label list is non-empty. With
                // a null or empty list, it keeps its earlier value.
                selectNumber = 0;
                for (FreedomLabelInfoModel item : items) {
                    if (item.isSelected) {
                        selectNumber++;
                        buffer.append(item.Id);
                        buffer.append(",");
                    }
                }
                if (buffer.length() < 1) {
                    // The message uses characters 2 and 3 of ReviewTypeName, so substring throws
                    // if the name has fewer than four characters.
                    error = freedomGuideReviewModel.ReviewTypeName.substring(2, 4) + "最少选择一个！";
                } else {
                    // If the list is null or empty, reviewLabelIds is not touched and keeps any
                    // earlier value.
                    reviewLabelIds = buffer.substring(0, buffer.length() - 1);
                }
            }
        }
        return error;
    }

    /**
     * 校验其他原因
     */
    private String isOtherInfo() {
        String error = null;
        if (freedomGuideReviewModel != null) {
            List<FreedomLabelInfoModel> items = freedomGuideReviewModel.LabelInfoModels;
            // Text is required only when exactly one label is selected and it is the last one in
            // the list. With two or more selected, an empty field passes.
            if (selectNumber == 1) {
                if (items.get(items.size() - 1).isSelected) {
                    if (TextUtils.isEmpty(makeComplaints.getText())) {
                        // substring(1, 3) needs a ReviewTypeName of at least three characters.
                        error = "请输入" + freedomGuideReviewModel.ReviewTypeName.substring(1, 3) + "原因！";
                    }
                }
            }
            // otherInfo is copied even when it is empty or the field is hidden, so it may be sent
            // as an empty string.
            otherInfo = makeComplaints.getText().toString();
        }
        return error;
    }

    private void freedomAddReview(String params) {
        // Each submit gets a fresh tag, and onResponse recognises the reply by reference to this
        // tag.
        freedomAddReviewTag = new RequestTag();
        freedomAddReviewTag.setInfo("freedomAddReview");
        freedomAddReviewTag.setCls(GsonResult.class);
        ApiRequests.freedomAddReview(freedomAddReviewTag, params, this, this);
    }
}
