/*
 * Runs the guide and car search screen, where the user picks a car type, a language, dates, daily
 * spots and a guide gender, then either searches for guides or places an order. Each row click
 * opens a chooser activity for a result, or a local gender picker. onActivityResult hands each
 * result to the presenter, shows it on its row, and for language, spots and car also saves it to
 * SharePreferenceUtil. The presenter holds the criteria and calls back into the view to fill rows,
 * show dialogs and navigate. initView must build the gender picker before initAction registers its
 * listener.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.carguide;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;

import com.andexert.calendarlistview.library.CalendarDay;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.mvp.YGFAbsBaseFragment;
import com.android.jryghq.framework.ui.selectdialog.YGFSelectDialog;
import com.android.jryghq.framework.ui.selectdialog.interfaces.YGFOnDialogClickListener;
import com.android.jryghq.framework.utils.YGFNoDoubleClickListener;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.bigkoo.pickerview.OptionsPickerView;
import com.ralnoza.client.R;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.CarModel;
import com.ralnoza.client.model.Languages;
import com.ralnoza.client.model.Search;
import com.ralnoza.client.model.Spots;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.util.StringUtil;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.rowview.YGACommonRowView;
import com.ralnoza.client.zeus.home.bizutils.YGAFragmentAnimationUtil;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍 找导游首页
 */

public class YGACarGuideFragment extends YGFAbsBaseFragment<YGACarGuidePresenter> implements
        YGACarGuideContract.CarGuideView, View.OnClickListener, OptionsPickerView.OnOptionsSelectListener {
    /**
     * Row views found in initView. Their text comes either from chooser results in
     * onActivityResult or from presenter callbacks such as setSearchCarType.
     */
    YGACommonRowView rv_select_car_type;
    YGACommonRowView rv_select_languages;
    YGACommonRowView rv_select_date;
    YGACommonRowView rv_select_daily_place;
    YGACommonRowView rv_select_gender;


    /**
     * Local picker for the guide gender. The chosen option index is used directly as the gender id
     * and as the index into genderItems.
     */
    OptionsPickerView op_guide_gender;


    View tv_to_order;
    View tv_to_selectguide;

    /**
     * Gender labels in picker order: all, male, female. Index 0 (all) is the default gender id, so
     * the presenter only sets the row text for ids 1 and 2.
     */
    private ArrayList<String> genderItems = new ArrayList<>();

    @Override
    protected YGACarGuidePresenter getImpPresenter() {
        return new YGACarGuidePresenter(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_yga_carguide;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return YGAFragmentAnimationUtil.getAnimation(getContext(), enter);
    }

    @Override
    protected void initView(View view) {
        // A clickable root view consumes touch events, so taps on empty parts of this fragment are
        // not delivered to views underneath it.
        view.setClickable(true);
        rv_select_car_type = (YGACommonRowView) view.findViewById(R.id.rv_select_car_type);
        rv_select_languages = (YGACommonRowView) view.findViewById(R.id.rv_select_languages);
        rv_select_date = (YGACommonRowView) view.findViewById(R.id.rv_select_date);
        rv_select_daily_place = (YGACommonRowView) view.findViewById(R.id.rv_select_daily_place);
        rv_select_gender = (YGACommonRowView) view.findViewById(R.id.rv_select_gender);
        tv_to_order = view.findViewById(R.id.tv_to_order);
        tv_to_selectguide = view.findViewById(R.id.tv_to_selectguide);

        // initAction registers a listener on op_guide_gender, so the picker must already exist
        // when it runs.
        initChooseGender();
    }

    /**
     * Appends the three labels to genderItems and builds a single-column, non-cyclic picker that
     * can be dismissed by cancelling. Each call appends to the list again.
     */
    public void initChooseGender() {
        genderItems.add(getString(R.string.option_gender_all));
        genderItems.add(getString(R.string.option_gender_male));
        genderItems.add(getString(R.string.option_gender_female));

        op_guide_gender = new OptionsPickerView(getActivity());
        op_guide_gender.setPicker(genderItems);
        op_guide_gender.setCyclic(false);
        op_guide_gender.setCancelable(true);
        op_guide_gender.setTitle("性别");
    }

    @Override
    protected void initData() {
        mBasePresenter.initData();
    }

    @Override
    protected void initAction() {
        rv_select_languages.setOnClickListener(this);
        rv_select_date.setOnClickListener(this);
        rv_select_daily_place.setOnClickListener(this);
        rv_select_gender.setOnClickListener(this);
        rv_select_car_type.setOnClickListener(this);
        // Only the two search buttons go through YGFNoDoubleClickListener wrapping this fragment.
        // The rows call onClick directly.
        tv_to_order.setOnClickListener(new YGFNoDoubleClickListener(this));
        tv_to_selectguide.setOnClickListener(new YGFNoDoubleClickListener(this));

        op_guide_gender.setOnoptionsSelectListener(this);
    }

    /**
     * Dispatches on view id. The chooser rows open other screens, and the two buttons start a
     * search of type 1 or 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_select_car_type:
                toChooseCar();
                break;
            case R.id.rv_select_languages:
                toChooseLanguage();
                break;
            case R.id.rv_select_date:
                toChooseDate();
                break;
            case R.id.rv_select_daily_place:
                toChooseSpot();
                break;
            case R.id.rv_select_gender:
                toChooseGender();
                break;
            case R.id.tv_to_order:
                // Placing an order (type 2) needs a logged-in user; otherwise the login screen
                // opens and no search is sent. The guide search (type 1) makes no login check.
                if (YGUUserInfoStore.getInstance().isLogin()) {
                    toSearch(YGACarGuidePresenter.REQUEST_SEARCH_TYPE_2);
                } else {
                    YGSStartActivityManager.startLoginActivity();
                }
                break;
            case R.id.tv_to_selectguide:
                toSearch(YGACarGuidePresenter.REQUEST_SEARCH_TYPE_1);
                break;
            default:
                break;
        }
    }

    /**
     * The text shown on the daily place row becomes the remark argument of the presenter's
     * toSearch. It is not taken from the presenter's stored place list.
     */
    private void toSearch(int searchType) {
        String place = rv_select_daily_place.getText().toString();
        mBasePresenter.toSearch(searchType, place);
    }

    private void toChooseLanguage() {
        if (getActivity() != null) {
            // Starts the language chooser for a result under REQUEST_SEARCH_LANGUAGE, with the
            // city currently shown by the global LBS store.
            NavHelper.toLanguageChooseActivtyForResult(this, YGACarGuidePresenter.REQUEST_SEARCH_LANGUAGE,
                    0, YGAGlobalLbsStore.getInstance().getShowCity());
        }
    }

    private void toChooseDate() {
        if (mBasePresenter != null && getActivity() != null) {
            // Passes the presenter's current day list, so the date chooser receives what was
            // already picked.
            NavHelper.toDateChooseActivtyForResult(this, YGACarGuidePresenter.REQUEST_SEARCH_DATE, mBasePresenter
                    .getSelectedDayList());
        }
    }

    private void toChooseSpot() {
        if (mBasePresenter != null && getActivity() != null) {
            // Passes the shown city and the presenter's current spot list, and asks for a result
            // under REQUEST_SEARCH_PLACE.
            NavHelper.toSpotChooseActivty(this, YGACarGuidePresenter.REQUEST_SEARCH_PLACE,
                    YGAGlobalLbsStore.getInstance().getShowCity(),
                    mBasePresenter.getSelectedPlaceList());
        }
    }

    private void toChooseCar() {
        NavHelper.toGuideCarTypeChooseActivty(this, YGACarGuidePresenter.REQUEST_SEARCH_CAR,
                YGAGlobalLbsStore.getInstance().getShowCity());
    }

    public void toChooseGender() {
        if (op_guide_gender != null) {
            op_guide_gender.show();
        }
    }

    /**
     * Only RESULT_OK results are handled. Each case reads one serializable extra and returns early
     * on null or empty. The value then goes into the presenter and onto its row. Dates are not
     * saved to SharePreferenceUtil here; the other three are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case YGACarGuidePresenter.REQUEST_SEARCH_LANGUAGE:

                if (data != null) {
                    Languages.DataBean language = (Languages.DataBean) data.getSerializableExtra("language");
                    if (language == null) {
                        return;
                    }
                    if (mBasePresenter != null) {
                        mBasePresenter.setSelectedLanguage(language);
                    }
                    rv_select_languages.setText(language.Name);

                    SharePreferenceUtil.getInstance().setGuideLanguage(language);
                }
                break;
            case YGACarGuidePresenter.REQUEST_SEARCH_DATE:
                if (data != null) {
                    ArrayList<CalendarDay> selectedDayList = (ArrayList<CalendarDay>) data.getSerializableExtra("Date");

                    if (selectedDayList == null || selectedDayList.size() == 0) {
                        return;
                    }

                    if (mBasePresenter != null) {
                        mBasePresenter.addSelectedDayList(selectedDayList);
                    }
                    // Shows the first chosen day's date string and the day count. For example,
                    // three days starting with a day whose string is D become "D 共3天".
                    rv_select_date.setText(String.format("%s 共%d天", selectedDayList.get(0).getDateStr(),
                            selectedDayList.size()));
                }
                break;
            case YGACarGuidePresenter.REQUEST_SEARCH_PLACE:
                if (data != null) {
                    List<Spots.DataBean> selectedPlaceList = (ArrayList<Spots.DataBean>) data.getSerializableExtra("spots");
                    if (selectedPlaceList == null || selectedPlaceList.size() == 0) {
                        return;
                    }

                    if (mBasePresenter != null) {
                        mBasePresenter.addSelectedPlaceList(selectedPlaceList);
                    }

                    // Builds the row text by joining each spot name and a space through
                    // StringUtil.join, then trim drops the trailing space. Spots A and B give "A
                    // B".
                    String pic = "";
                    for (Spots.DataBean spotsDatas : selectedPlaceList) {
                        pic = StringUtil.join(pic, spotsDatas.Name);
                        pic = StringUtil.join(pic, " ");
                    }
                    rv_select_daily_place.setText(pic.trim());
                    SharePreferenceUtil.getInstance().setGuidePlaceList(selectedPlaceList);
                }
                break;
            case YGACarGuidePresenter.REQUEST_SEARCH_CAR:
                if (data != null) {
                    CarModel carModel = (CarModel) data.getSerializableExtra("CarModel");
                    if (carModel == null) {
                        return;
                    }
                    if (mBasePresenter != null) {
                        mBasePresenter.setSelectedCarModel(carModel);
                    }
                    rv_select_car_type.setText(carModel.getCarModelName());

                    SharePreferenceUtil.getInstance().setCarModel(carModel);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setSearchPlace(String text) {
        rv_select_daily_place.setText(text);
    }

    @Override
    public void setSearchLanguage(String text) {
        rv_select_languages.setText(text);
    }

    @Override
    public void setSearchCarType(String text) {
        rv_select_car_type.setText(text);
    }

    @Override
    public void toGuideListActivty(@NonNull int type, @NonNull Search search, int dayCount) {
        // Navigation receives the search returned by the server and the number of selected days.
        NavHelper.toGuideListActivty(getActivity(), 1, search, dayCount);
    }

    @Override
    public void toGuideCarOrderNowActivty(@NonNull Search search, @NonNull int genderId) {
        // Opens the order-now screen with the server's search and the gender id that was sent with
        // the request.
        NavHelper.toGuideCarOrderNowActivty(getActivity(), search, genderId);
    }


    /**
     * Shown for response code 502. The first button opens the order check for the unpaid order.
     * The second cancels that order, and the presenter repeats the last search if the cancel
     * returns code 200.
     */
    @Override
    public void showNotPayDialog(String message, final String orderId) {
        showSelectDialog("", message, "去支付", new YGFOnDialogClickListener() {
            @Override
            public void onDialogButtonClicked(YGFSelectDialog dialog) {
                NavHelper.toGuideOrderCheckActivty(getActivity(), orderId);
            }
        }, "重新订", new YGFOnDialogClickListener() {
            @Override
            public void onDialogButtonClicked(YGFSelectDialog dialog) {
                mBasePresenter.cancelOrder(orderId);
            }
        });
    }

    /**
     * Only the first column exists, so option1 is the index into genderItems and is stored as the
     * gender id.
     */
    @Override
    public void onOptionsSelect(int option1, int option2, int option3) {
        mBasePresenter.setGender(option1);
        rv_select_gender.setText(genderItems.get(option1));
    }


    /**
     * Shown for response code 503. The first button cancels the existing search, and on code 200
     * the presenter re-sends the last search. The second button has no listener.
     */
    @Override
    public void showHasOrderDialog(String title, final int searchId) {
        showSelectDialog("", title, "再发一个", new YGFOnDialogClickListener() {
            @Override
            public void onDialogButtonClicked(YGFSelectDialog dialog) {

                mBasePresenter.cancelSearch(searchId);
            }
        }, "不取消", null);
    }

    /**
     * gender is an index into genderItems, so it must be 0 to 2.
     */
    @Override
    public void setGenderText(int gender) {
        rv_select_gender.setText(genderItems.get(gender));
    }

    @Override
    public void setSelectDate(ArrayList<CalendarDay> date) {
        // A null or empty list leaves the row text unchanged.
        if (date != null && date.size() > 0) {

            rv_select_date.setText(String.format("%s 共%d天", date.get(0).getDateStr(),
                    date.size()));
        }
    }
}
