/*
 * Hosts the guide search form. Four row views open pickers for language, dates, spots and gender,
 * and two buttons start a search. Picker results arrive in onActivityResult or onOptionsSelect.
 * They are handed to YGAGuidePresenter, which holds the selections, and are echoed into the row
 * text. Language and places are also persisted through SharePreferenceUtil. The presenter calls
 * back through the GuideView methods to prefill rows on load, to show dialogs for an unpaid order
 * or an existing search, and to navigate to the guide list or order screen.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.guide;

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

public class YGAGuideFragment extends YGFAbsBaseFragment<YGAGuidePresenter> implements
    View.OnClickListener, YGAGuideContract.GuideView, OptionsPickerView.OnOptionsSelectListener{
    YGACommonRowView rv_select_languages;
    YGACommonRowView rv_select_date;
    YGACommonRowView rv_select_daily_place;
    YGACommonRowView rv_select_gender;
    View tv_to_selectguide;
    View tv_to_order;

    /**
     * Wheel picker over genderItems; it is created in initChooseGender, so it is null until
     * initView has run.
     */
    OptionsPickerView op_guide_gender;
    /**
     * Gender labels in picker order: all, male, then female, as added in initChooseGender. The
     * chosen index becomes the presenter's genderId.
     */
    private ArrayList<String> genderItems = new ArrayList<>();

    @Override
    protected YGAGuidePresenter getImpPresenter() {
        // The presenter receives this fragment as its attached view, so it can call the GuideView
        // methods back on it.
        return new YGAGuidePresenter(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_yga_guide;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Enter and exit transitions both come from YGAFragmentAnimationUtil, chosen by the enter
        // flag.
        return YGAFragmentAnimationUtil.getAnimation(this.getContext(), enter);
    }

    @Override
    protected void initView(View view) {
        // A clickable root consumes touches instead of letting them fall through to views
        // underneath the fragment.
        view.setClickable(true);
        rv_select_languages = (YGACommonRowView) view.findViewById(R.id.rv_select_languages);
        rv_select_date = (YGACommonRowView) view.findViewById(R.id.rv_select_date);
        rv_select_daily_place = (YGACommonRowView) view.findViewById(R.id.rv_select_daily_place);
        rv_select_gender = (YGACommonRowView) view.findViewById(R.id.rv_select_gender);
        tv_to_selectguide = view.findViewById(R.id.tv_to_selectguide);
        tv_to_order = view.findViewById(R.id.tv_to_order);

        // Builds the gender picker here so op_guide_gender exists before initAction registers its
        // select listener on it.
        initChooseGender();
    }

    public void initChooseGender() {
        genderItems.add(getString(R.string.option_gender_all));
        genderItems.add(getString(R.string.option_gender_male));
        genderItems.add(getString(R.string.option_gender_female));

        op_guide_gender = new OptionsPickerView(this.getActivity());
        op_guide_gender.setPicker(genderItems);
        op_guide_gender.setCyclic(false);
        op_guide_gender.setCancelable(true);
        op_guide_gender.setTitle("性别");
    }

    @Override
    protected void initData() {
        // Prefilling is delegated to the presenter, which restores saved selections and calls the
        // setters below.
        mBasePresenter.initData();
    }

    @Override
    protected void initAction() {
        rv_select_languages.setOnClickListener(this);
        rv_select_date.setOnClickListener(this);
        rv_select_daily_place.setOnClickListener(this);
        rv_select_gender.setOnClickListener(this);
        // Both action buttons go through YGFNoDoubleClickListener wrapping this fragment, while
        // the four rows call onClick directly.
        tv_to_order.setOnClickListener(new YGFNoDoubleClickListener(this));
        tv_to_selectguide.setOnClickListener(new YGFNoDoubleClickListener(this));
        // Gender choices come back through onOptionsSelect.
        op_guide_gender.setOnoptionsSelectListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
            // Search type 1 asks the presenter for a search that leads to the guide list.
            case R.id.tv_to_selectguide:
                toSearch(1);
                break;
            case R.id.tv_to_order:
                // Search type 2 leads to the order-now screen and needs a logged-in user;
                // otherwise the login screen opens and no request is sent.
                if (YGUUserInfoStore.getInstance().isLogin()) {
                    toSearch(2);
                } else {
                    YGSStartActivityManager.startLoginActivity();
                }
                break;
        }
    }

    private void toSearch(int searchType) {
        // The place row's displayed text, which holds the joined spot names, is sent as the search
        // remark.
        String placeName = rv_select_daily_place.getText().toString();
        mBasePresenter.toSearch(searchType, placeName);
    }

    private void toChooseLanguage() {
        if (getActivity() != null) {
            // REQUEST_SEARCH_LANGUAGE lets onActivityResult route the result; the current display
            // city goes along with the request.
            NavHelper.toLanguageChooseActivtyForResult(this, YGAGuidePresenter.REQUEST_SEARCH_LANGUAGE, 0,
                    YGAGlobalLbsStore.getInstance().getShowCity());
        }
    }

    private void toChooseDate() {
        if (mBasePresenter != null && getActivity() != null) {
            // Passes the presenter's live day list so the date screen can start from the current
            // selection.
            NavHelper.toDateChooseActivtyForResult(this, YGAGuidePresenter.REQUEST_SEARCH_DATE,
                    mBasePresenter.getSelectedDayList());
        }
    }

    private void toChooseSpot() {
        if (mBasePresenter != null && getActivity() != null) {
            // Passes the display city and the presenter's live place list so the spot screen can
            // start from the current picks.
            NavHelper.toSpotChooseActivty(this, YGAGuidePresenter.REQUEST_SEARCH_PLACE,
                    YGAGlobalLbsStore.getInstance().getShowCity(),
                    mBasePresenter.getSelectedPlaceList());
        }
    }

    public void toChooseGender() {
        // Guards against a call before initChooseGender has created the picker.
        if (op_guide_gender != null)
            op_guide_gender.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed picker leaves every selection and row unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case YGAGuidePresenter.REQUEST_SEARCH_LANGUAGE:
                if (data != null) {
                    // The picker returns a Languages.DataBean under the "language" key; a missing
                    // extra ends handling without changes.
                    Object languageData = data.getSerializableExtra("language");
                    if (languageData == null)
                        return;
                    Languages.DataBean languages = (Languages.DataBean)languageData;
                    if (mBasePresenter != null) {
                        mBasePresenter.setSelectedLanguage(languages);
                    }
                    rv_select_languages.setText(languages.Name);
                    // Persisted so that initData can fall back to a stored language the next time
                    // the form loads.
                    SharePreferenceUtil.getInstance().setGuideLanguage(languages);
                }
                break;
            case YGAGuidePresenter.REQUEST_SEARCH_DATE:
                if (data != null) {
                    // A missing or empty list returns early, so an empty pick never clears the
                    // dates already chosen.
                    List<CalendarDay> days = (ArrayList<CalendarDay>)data.getSerializableExtra("Date");
                    if (days != null && days.size() != 0) {
                        if (mBasePresenter != null) {
                            mBasePresenter.addSelectedDayList(days);
                        }
                        // For three days, the row shows the first day's date string followed by
                        // 共3天.
                        rv_select_date.setText(String.format("%s 共%d天", days.get(0).getDateStr(), days.size()));
                    } else {
                        return;
                    }
                }
                break;
            case YGAGuidePresenter.REQUEST_SEARCH_PLACE:
                if (data != null) {
                    List<Spots.DataBean> places = (ArrayList<Spots.DataBean>)data.
                            getSerializableExtra("spots");
                    // No spots returned means the current places and row text stay as they were.
                    if (places == null || places.size() == 0)
                        return;

                    if (mBasePresenter != null) {
                        mBasePresenter.addSelectedPlaceList(places);
                    }

                    // Joins every spot Name with a space separator and trims the ends;
                    // presenter.initData builds the same text for the prefill.
                    String str = "";
                    for (Spots.DataBean spots : places) {
                        str = StringUtil.join(StringUtil.join(str, spots.Name), " ");
                    }
                    rv_select_daily_place.setText(str.trim());
                    // Saved places are what initData loads when the presenter has none selected.
                    SharePreferenceUtil.getInstance().setGuidePlaceList(places);
                }
                break;
        }
    }

    @Override
    public void setSearchPlace(String placeName) {
        rv_select_daily_place.setText(placeName);
    }

    @Override
    public void setSearchLanguage(String language) {
        rv_select_languages.setText(language);
    }

    @Override
    public void setGenderText(int genderId) {
        // genderId indexes genderItems directly, so it must be 0, 1 or 2.
        rv_select_gender.setText(genderItems.get(genderId));
    }

    @Override
    public void setSelectDate(ArrayList<CalendarDay> selectedDayList) {
        // A null or empty list leaves the date row as it was.
        if (selectedDayList != null && selectedDayList.size() > 0)
            rv_select_date.setText(String.format("%s 共%d天", selectedDayList.get(0).getDateStr(),
                    selectedDayList.size()));
    }

    @Override
    public void showNotPayDialog(String msg, final String orderId) {
        // The first button opens the check screen for the unpaid order. The second asks the
        // presenter to cancel that order, which repeats the last search once the server returns
        // 200.
        showSelectDialog("", msg, "去支付", new YGFOnDialogClickListener() {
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

    @Override
    public void showHasOrderDialog(String msg, final int searchId) {
        // The first button cancels the existing search, and the presenter repeats the last search
        // once the server returns 200. The second button has no listener.
        showSelectDialog("", msg, "再发一个", new YGFOnDialogClickListener() {
            @Override
            public void onDialogButtonClicked(YGFSelectDialog dialog) {
                mBasePresenter.cancelSearch(searchId);
            }
        }, "不取消", null);
    }

    @Override
    public void toGuideListActivty(@NonNull int type, @NonNull Search search, int dayCount) {
        NavHelper.toGuideListActivty(getActivity(),
                0, search, dayCount);
    }

    @Override
    public void toGuideCarOrderNowActivty(@NonNull Search search, @NonNull int genderId) {
        // genderId is the picker index stored in the presenter.
        NavHelper.toGuideOrderNowActivty(getActivity(), search, genderId);
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3) {
        // Only options1, the row chosen in genderItems, is read, since the picker holds a single
        // list.
        mBasePresenter.setGender(options1);
        rv_select_gender.setText(genderItems.get(options1));
    }
}
