/*
 * Collects guide-search criteria (city, language, dates, spots and gender) through chooser screens
 * started for result, and sends them as one search request. Language, spots, price text and the
 * selected segment are kept in SharePreferenceUtil, so initData can restore them on the next open.
 * The estimated price appears once a language and at least one day are set. The search type
 * travels as the RequestTag id, and onResponse uses it to choose the next screen. Codes 502 and
 * 503 open dialogs that cancel an order or a search; a successful cancel sends the type-2 search
 * again.
 */
package com.ralnoza.client.ui.guide;

import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.calendarlistview.library.CalendarDay;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.reflect.TypeToken;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalLocationCityStore;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.City;
import com.ralnoza.client.model.GuideOrderCheck;
import com.ralnoza.client.model.Languages;
import com.ralnoza.client.model.Search;
import com.ralnoza.client.model.Spots;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.DataGsonResult;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseVolleyActivity;
import com.ralnoza.client.ui.car.CarUtils;
import com.ralnoza.client.util.LogUtil;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.util.StringUtil;
import com.ralnoza.client.util.TextSpanBuilder;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.view.ConfirmDialog;
import com.ralnoza.client.view.segmentcontrol.SegmentControl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GuideSearchActivity extends BaseVolleyActivity implements OptionsPickerView.OnOptionsSelectListener, View.OnClickListener {

    /**
     * Request codes for the chooser screens; onActivityResult switches on the city, language, date
     * and place codes.
     */
    private final static int REQUEST_SEARCH_CITY = 1;
    private final static int REQUEST_SEARCH_LANGUAGE = 2;
    private final static int REQUEST_SEARCH_DATE = 3;
    private final static int REQUEST_SEARCH_PLACE = 4;
    private final static int REQUEST_SEARCH_GENDER = 5;
    private final static int REQUEST_SEARCH_AIRPORT = 6;

    /**
     * Search kinds, one per button: 1 from tv_search, 2 from tv_order, 3 from query_txt. Each is
     * stored as the request tag id and read back in onResponse.
     */
    private final static int REQUEST_SEARCH_TYPE_1 = 1;
    private final static int REQUEST_SEARCH_TYPE_2 = 2;
    private final static int REQUEST_SEARCH_TYPE_3 = 3;

    /**
     * Preference key under which the segment index is saved by the segment listener and read back
     * by initData.
     */
    public String SEGMENT_CONTROL_INDEX = "segment_control_index";

    private OptionsPickerView op_guide_gender;


    private ArrayList<String> genderItems = new ArrayList<String>();
    private TextView tv_search_city;
    private TextView tv_search_date;
    private TextView tv_search_language;
    private TextView tv_search_place;
    /**
     * Filled only from the date chooser's result and never null, so callers may read its size
     * directly; its size is the day count used for pricing.
     */
    private ArrayList<CalendarDay> selectedDayList = new ArrayList<>();
    private ArrayList<Spots.DataBean> selectedPlaceList = new ArrayList<>();
    private City selectedCity = null;
    private Languages.DataBean selectedLanguage = null;
    private TextView tv_search_gender;
    private LinearLayout travel_agency_layout;
    private LinearLayout free_execution_layout;
    private TextView queryBtn;
    private View ll_price;
    private LinearLayout ll_cheng_nuo;

    private TextView tv_guide_price;
    private TextView tv_guide_notice;
    private RequestTag cancelGuideSearchTag;
    private RequestTag orderCancelTag;
    /**
     * Static, so the segment index is shared by every instance of this activity. The city and
     * language choosers read it, and the segment listener compares against it to detect a real
     * change.
     */
    static int lableIndex = 0;
    private TextView tv_order;
    private ImageView toolbar_back;
    private SegmentControl segment_control;

    @Override
    public int setLayout() {
        return R.layout.activity_guide_search;
    }

    @Override
    public void initView() {
        toolbar_back = (ImageView) findViewById(R.id.toolbar_back);
        toolbar_back.setOnClickListener(this);
        segment_control = (SegmentControl) findViewById(R.id.segment_control);
        travel_agency_layout = (LinearLayout) findViewById(R.id.travel_agency_layout);
        free_execution_layout = (LinearLayout) findViewById(R.id.free_execution_layout);
        queryBtn = (TextView) findViewById(R.id.query_txt);
        queryBtn.setOnClickListener(this);
        // Built here because initData fills it with items and setListener attaches this activity
        // as its selection listener.
        op_guide_gender = new OptionsPickerView<String>(this);
        tv_search_city = (TextView) findViewById(R.id.tv_guide_search_citv);
        tv_search_date = (TextView) findViewById(R.id.tv_guide_search_date);
        tv_search_language = (TextView) findViewById(R.id.tv_guide_search_language);
        tv_search_place = (TextView) findViewById(R.id.tv_guide_search_place);
        tv_search_gender = (TextView) findViewById(R.id.tv_guide_search_gender);

        tv_guide_price = (TextView) findViewById(R.id.tv_price);
        tv_guide_notice = (TextView) findViewById(R.id.tv_guide_notice);
        tv_order = (TextView) findViewById(R.id.tv_order);
        ll_price = findViewById(R.id.ll_price);
        ll_cheng_nuo = (LinearLayout) findViewById(R.id.ll_cheng_nuo);
    }

    @Override
    public void initData() {
        // Item order fixes the picker index: 0 is "all", 1 female, 2 male; onOptionsSelect relies
        // on this order.
        genderItems.add(getString(R.string.option_gender_all));
        genderItems.add(getString(R.string.option_gender_female));
        genderItems.add(getString(R.string.option_gender_male));
        ll_cheng_nuo.setVisibility(View.VISIBLE);
        op_guide_gender.setPicker(genderItems);
        op_guide_gender.setCyclic(false);
        op_guide_gender.setCancelable(true);
        op_guide_gender.setTitle("性别");
        // Starts on the first item, so with no pick the gender text matches neither literal in
        // getGenderId and the search sends 0.
        tv_search_gender.setText(genderItems.get(0));
        // The city comes from the app-wide store that postMainPageChangeCity updates, so the last
        // chosen city reappears here.
        selectedCity = GlobalLocationCityStore.getInstance().getShowCity();
        selectedLanguage = SharePreferenceUtil.getInstance().getGuideLanguage();
        // Restores saved spots and rebuilds the label: each name, then a space, is joined on, and
        // trim drops the trailing space, so spots A and B show as "A B".
        if (selectedPlaceList != null && SharePreferenceUtil.getInstance().getGuidePlaceList() != null) {
            selectedPlaceList.addAll(SharePreferenceUtil.getInstance().getGuidePlaceList());
            String placeStr = "";
            for (Spots.DataBean place : selectedPlaceList) {
                placeStr = StringUtil.join(placeStr, place.Name);
                placeStr = StringUtil.join(placeStr, " ");
            }
            tv_search_place.setText(placeStr.trim());
        }
        SpannableString spannableString = SharePreferenceUtil.getInstance().getGuideSpannableString();
        // The price panel is restored only when a stored price text, a language and at least one
        // selected day all exist.
        if (spannableString != null && selectedLanguage != null && selectedDayList.size() > 0) {
            showPriceView();
        }
        if (selectedCity != null) {
            tv_search_city.setText(selectedCity.getName());
        }
        if (selectedLanguage != null) {
            tv_search_language.setText(selectedLanguage.Name);
        }
        segment_control.setSelectedIndex(SharePreferenceUtil.getInstance().getInt(SEGMENT_CONTROL_INDEX));
    }

    @Override
    public void setListener() {
        op_guide_gender.setOnoptionsSelectListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.rl_search_city).setOnClickListener(this);
        findViewById(R.id.rl_search_language).setOnClickListener(this);
        findViewById(R.id.rl_search_date).setOnClickListener(this);
        findViewById(R.id.rl_search_place).setOnClickListener(this);
        findViewById(R.id.rl_search_gender).setOnClickListener(this);
        findViewById(R.id.tv_order).setOnClickListener(this);

        segment_control.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // Criteria are cleared only when the segment actually changes; clicking the
                // current segment keeps them but still sets the layout visibility below.
                if (lableIndex != index) {
                    lableIndex = index;
                    initViewData();
                }
                if (index == 0) {

                    travel_agency_layout.setVisibility(View.VISIBLE);
                    free_execution_layout.setVisibility(View.GONE);
                } else {
                    travel_agency_layout.setVisibility(View.GONE);
                    free_execution_layout.setVisibility(View.VISIBLE);
                }

                // Saved on every click so initData can reselect the same segment next time.
                SharePreferenceUtil.getInstance().setInt(SEGMENT_CONTROL_INDEX, index);
            }
        });
    }

    @Override
    public void onOptionsSelect(int option1, int option2, int option3) {
        // option1 indexes genderItems in the order built by initData; the other two indexes are
        // unused because the picker has a single column.
        tv_search_gender.setText(genderItems.get(option1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.query_txt:
                toSearch(REQUEST_SEARCH_TYPE_3);
                break;
            case R.id.rl_search_city:
                toChooseCity();
                break;
            case R.id.rl_search_date:
                toChooseDate();
                break;
            case R.id.rl_search_gender:
                op_guide_gender.show();
                break;
            case R.id.rl_search_language:
                toChooseLanguage();
                break;
            case R.id.rl_search_place:
                toChooseSpot();
                break;
            case R.id.tv_search:
                toSearch(REQUEST_SEARCH_TYPE_1);
                break;
            case R.id.tv_order:
                toSearch(REQUEST_SEARCH_TYPE_2);
                break;
            case R.id.toolbar_back:
                NavHelper.finish(this);
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void toChooseCity() {
        if (lableIndex == 1) {
            // The city chooser receives a different type string depending on the current segment.
            NavHelper.toCityChooseActivty(this, REQUEST_SEARCH_CITY, "9");
        } else {
            NavHelper.toCityChooseActivty(this, REQUEST_SEARCH_CITY, "2");
        }
    }

    private void toChooseLanguage() {
        // A city must be chosen first, because cityModel dereferences selectedCity to look up the
        // city model the chooser needs.
        if (selectedCity == null) {
            ToastUtil.show("请选择城市");
        } else {
            NavHelper.toLanguageChooseActivtyForResult(this, REQUEST_SEARCH_LANGUAGE, lableIndex, cityModel());
        }
    }

    private void toChooseSpot() {
        if (selectedCity == null) {
            ToastUtil.show("请选择城市");
        } else {
            // The current spot list is passed so the chooser can start from the existing
            // selection.
            NavHelper.toSpotChooseActivty(this, REQUEST_SEARCH_PLACE, cityModel(), selectedPlaceList);
        }
    }

    /**
     * The chosen city as the choosers and the search take it.
     */
    private YGSCityModel cityModel() {
        // selectedCity must not be null here. toChooseLanguage and toChooseSpot check it
        // themselves, and toSearch relies on check().
        return YGSCityDataManage.getInstance().queryYGSCityModel(selectedCity.getId());
    }

    private void toChooseDate() {
        NavHelper.toDateChooseActivtyForResult(this, REQUEST_SEARCH_DATE, selectedDayList);
    }

    /**
     * Nothing is sent unless check() passes; a toast names the first missing field instead.
     */
    private void toSearch(int searchType) {
        if (check()) {
            showLoading();
            RequestTag requestTag = new RequestTag();
            requestTag.setInfo("getGuideSearchId");
            // The tag keeps the original type, including 3, which lets onResponse tell type 1 and
            // type 3 apart although the server receives 1 for both.
            requestTag.setId(searchType);
            requestTag.setCls(DataGsonResult.class);
            requestTag.setDataType(new TypeToken<DataGsonResult<Search>>() {
            }.getType());
            // The remark is the displayed spot label, so the text built from the chosen spot names
            // is what the server gets.
            String remark = tv_search_place.getText().toString();
            String gender = tv_search_gender.getText().toString().trim();
            int genderId = getGenderId(gender);
            // search type 3 is sent to the server as type 1
            ApiRequests.getGuideSearchId(requestTag, cityModel(), selectedLanguage, genderId, remark, searchType > REQUEST_SEARCH_TYPE_2 ? REQUEST_SEARCH_TYPE_1 : searchType, selectedDayList, this, this);
        }
    }

    /**
     * Maps the gender label to the id the search expects: the female literal gives 2, the male
     * literal gives 1, and any other text, such as the "all" option, gives 0.
     */
    private int getGenderId(String genderStr) {
        int genderId = 0;
        if (genderStr.equals("女")) {
            genderId = 2;
        } else if (genderStr.equals("男")) {
            genderId = 1;
        }
        return genderId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled choosers change nothing, and each branch ignores a missing Intent or an empty
        // result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SEARCH_CITY:
                    if (data != null) {
                        City backCity = CarUtils.cityOf(data);
                        if (backCity != null) {
                            // Language, spots, their stored copies and the price panel are reset
                            // only when a different city replaces an existing one. Picking the
                            // same city, or a first city, keeps them. Selected dates are kept in
                            // every case.
                            if (selectedCity != null && selectedCity.getId() != backCity.getId()) {
                                tv_search_language.setText("");
                                tv_search_place.setText("");
                                selectedLanguage = null;
                                selectedPlaceList.clear();
                                SharePreferenceUtil.getInstance().setGuideLanguage(null);
                                SharePreferenceUtil.getInstance().setGuidePlaceList(null);
                                SharePreferenceUtil.getInstance().setGuideSpannableString(null);

                                hidePriceView();
                            }
                            selectedCity = backCity;
                            tv_search_city.setText(selectedCity.getName());
                            // Publishes the new city app-wide, so other screens and the next
                            // initData see it.
                            postMainPageChangeCity();
                        }
                    }
                    break;
                case REQUEST_SEARCH_LANGUAGE:
                    if (data != null) {
                        selectedLanguage = (Languages.DataBean) data.getSerializableExtra("language");
                        if (selectedLanguage != null) {
                            tv_search_language.setText(selectedLanguage.Name);
                            SharePreferenceUtil.getInstance().setGuideLanguage(selectedLanguage);
                            // The price needs both a language and days, so it is shown only if
                            // dates were already chosen.
                            if (selectedDayList != null && selectedDayList.size() > 0) {
                                showPriceView();
                            }
                        }
                    }
                    break;
                case REQUEST_SEARCH_DATE:
                    if (data != null) {
                        List<CalendarDay> backList = (ArrayList<CalendarDay>) data.getSerializableExtra("Date");
                        // An empty date result is ignored and the old dates stay, which keeps the
                        // list non-empty once set.
                        if (backList != null && backList.size() != 0) {
                            selectedDayList.clear();
                            selectedDayList.addAll(backList);
                            // The label shows the first date and the count; three days picked show
                            // the first day's string followed by 3.
                            tv_search_date.setText(String.format("%s 共%d天", selectedDayList.get(0).getDateStr(), selectedDayList.size()));
                            if (selectedLanguage != null) {
                                showPriceView();
                            }
                        }
                    }
                    break;
                case REQUEST_SEARCH_PLACE:
                    if (data != null) {
                        List<Spots.DataBean> backList = (ArrayList<Spots.DataBean>) data.getSerializableExtra("spots");
                        // An empty spot result is ignored, so the chooser can add or replace spots
                        // but never clear them all.
                        if (backList != null && backList.size() != 0) {
                            selectedPlaceList.clear();
                            selectedPlaceList.addAll(backList);
                            String placeStr = "";
                            for (Spots.DataBean place : selectedPlaceList) {
                                placeStr = StringUtil.join(placeStr, place.Name);
                                placeStr = StringUtil.join(placeStr, " ");
                            }
                            tv_search_place.setText(placeStr.trim());
                            // Saved so initData can rebuild the spot label on the next open.
                            SharePreferenceUtil.getInstance().setGuidePlaceList(selectedPlaceList);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Base price per day times the number of days; a base price of 300 for 3 days gives 900.
     * selectedLanguage must be non-null, which both callers of showPriceView check first.
     */
    private int calculatePrice() {
        return selectedLanguage.BasePrice * selectedDayList.size();
    }

    private void showPriceView() {
        int price = calculatePrice();
        String priceStr = String.format("预估费用: ￥%d起", price);
        String spanStr = String.format("￥%d", price);
        // Only the currency-and-amount part of the text gets the larger size and the primary
        // colour; that substring is located by matching spanStr.
        SpannableString spannableString = new TextSpanBuilder()
                .Builder(priceStr)
                .setAbsoluteSizeSpan(spanStr, 30, 6)
                .setColorSpan(spanStr, getResources().getColor(R.color.primary_color), 6)
                .build();
        tv_guide_price.setText(spannableString);
        // Stored so initData can tell that a price had been shown before.
        SharePreferenceUtil.getInstance().setGuideSpannableString(spannableString);
        String guideNotice = String.format("导游: 含9小时/天, 超出按￥%d/时", selectedLanguage.OvertimePrice);
        tv_guide_notice.setText(guideNotice);
        // The price panel and the ll_cheng_nuo panel take turns: showing one hides the other, and
        // hidePriceView swaps them back.
        ll_price.setVisibility(View.VISIBLE);
        ll_cheng_nuo.setVisibility(View.GONE);
    }

    private void hidePriceView() {
        ll_price.setVisibility(View.GONE);
        ll_cheng_nuo.setVisibility(View.VISIBLE);
    }

    private boolean check() {
        boolean canSearch = false;
        // Checks run in order city, language, dates, and only the first missing one is reported.
        if (selectedCity == null) {
            ToastUtil.show("请选择城市");
        } else if (selectedLanguage == null) {
            ToastUtil.show("请选择语种");
        } else if (selectedDayList == null || selectedDayList.size() == 0) {
            ToastUtil.show("请选择日期");
        } else {
            canSearch = true;
        }
        return canSearch;
    }

    @Override
    public void onResponse(final GsonResult response, RequestTag tag) {
        // The base class handles the response first; the loading indicator started in toSearch is
        // dismissed for every response, null included.
        super.onResponse(response, tag);
        dismissLoading();
        if (response == null) {
            // The tag's info string names the failed request in the log.
            LogUtil.d(TAG, String.format("%s 数据异常", tag.getInfo()));
        } else {
            if (response.getCode() == 502) {
                // Code 502: confirm opens the order check screen for the order id in the response
                // data. Cancel asks the server to cancel that order, and if that succeeds a new
                // type-2 search follows.
                showConfirmDialog(response.getMessage(), "去支付", "重新订", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(final ConfirmDialog confirmDialog) {
                        DataGsonResult<Search> dataGsonResult = (DataGsonResult) response;
                        NavHelper.toGuideOrderCheckActivty(GuideSearchActivity.this, "" + dataGsonResult.getData().getOrderId());
                    }
                }, new ConfirmDialog.OnCancelListener() {
                    @Override
                    public void onCancel(ConfirmDialog confirmDialog) {
                        DataGsonResult<Search> dataGsonResult = (DataGsonResult) response;
                        cancelOrder(dataGsonResult.getData().getOrderId());
                    }
                });
            }

            if (response.getCode() == 503) {
                // Code 503: confirm cancels the pending search named in the response data; its
                // successful cancel triggers a new type-2 search.
                showConfirmDialog(response.getMessage(), "再发一个", "不取消", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog confirmDialog) {
                        DataGsonResult<Search> dataGsonResult = (DataGsonResult) response;
                        cancelSearch(dataGsonResult.getData());
                    }
                });
            }

            if (response.getCode() == 200) {
                // Type 1 and type 3 both open the guide list, with mode 0 and 2 respectively, and
                // pass the day count. Type 2 opens the order-now screen with the gender id worked
                // out again from the current label.
                if (tag.getId() == REQUEST_SEARCH_TYPE_1) {
                    DataGsonResult<Search> dataGsonResult = (DataGsonResult) response;
                    NavHelper.toGuideListActivty(this, 0, dataGsonResult.getData(), selectedDayList.size());
                }
                if (tag.getId() == REQUEST_SEARCH_TYPE_2) {
                    String gender = tv_search_gender.getText().toString().trim();
                    int genderId = getGenderId(gender);
                    DataGsonResult<Search> dataGsonResult = (DataGsonResult) response;
                    NavHelper.toGuideOrderNowActivty(this, dataGsonResult.getData(), genderId);
                }
                if (tag.getId() == REQUEST_SEARCH_TYPE_3) {
                    DataGsonResult<Search> dataGsonResult = (DataGsonResult) response;
                    NavHelper.toGuideListActivty(this, 2, dataGsonResult.getData(), selectedDayList.size());
                }
                // Cancel responses are recognised by reference: each cancel call stores a new tag
                // in its field, so only the response to the latest cancel request matches.
                if (tag == cancelGuideSearchTag) {
                    // Re-runs the order-style search with the current criteria, which passes
                    // through check() again.
                    toSearch(REQUEST_SEARCH_TYPE_2);
                }
                if (tag == orderCancelTag) {
                    toSearch(REQUEST_SEARCH_TYPE_2);
                }
            }
        }
    }

    private void cancelSearch(Search search) {
        // The tag is kept in a field so onResponse can recognise the cancel reply by identity.
        cancelGuideSearchTag = new RequestTag();
        cancelGuideSearchTag.setInfo("cancelGuideSearch");
        cancelGuideSearchTag.setCls(DataGsonResult.class);
        cancelGuideSearchTag.setDataType(new TypeToken<DataGsonResult<GsonResult>>() {
        }.getType());
        ApiRequests.cancelGuideSearch(cancelGuideSearchTag, search.getSearchId(), this, this);
    }

    private void cancelOrder(String orderId) {
        // Same pattern as cancelSearch: the field holds the tag whose successful reply starts a
        // new type-2 search.
        orderCancelTag = new RequestTag();
        orderCancelTag.setInfo("cancelOrder");
        orderCancelTag.setCls(DataGsonResult.class);
        orderCancelTag.setDataType(new TypeToken<DataGsonResult<GuideOrderCheck>>() {
        }.getType());
        ApiRequests.cancelGuideOrder(orderCancelTag, orderId, this, this);
    }

    /**
     * Clears both the screen and the stored criteria, so initData restores nothing from the
     * previous segment. The city and the gender text are left as they are.
     */
    private void initViewData() {
        tv_search_date.setText(null);
        tv_search_language.setText(null);
        tv_search_place.setText(null);
        selectedLanguage = null;
        selectedDayList.clear();
        selectedPlaceList.clear();
        SharePreferenceUtil.getInstance().setGuideLanguage(null);
        SharePreferenceUtil.getInstance().setGuideDayList(null);
        SharePreferenceUtil.getInstance().setGuidePlaceList(null);
        SharePreferenceUtil.getInstance().setGuideSpannableString(null);
        // With language and days gone no price can be computed, so the panel goes back to its
        // default state.
        hidePriceView();
    }

    private void postMainPageChangeCity() {
        // The store is updated before the event is posted, so subscribers that read the store on
        // the event see the new city.
        GlobalLocationCityStore.getInstance().setShowCity(selectedCity);
        EventBus.getDefault().post(new GlobalLocationCityStore.CityChangeEvent());
    }

}
