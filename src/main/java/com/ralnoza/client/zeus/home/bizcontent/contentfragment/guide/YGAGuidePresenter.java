/*
 * Holds the guide search selections and runs the server calls behind the search form. The fragment
 * feeds picker results into the setters. toSearch then validates language and dates, stores the
 * search type and remark, and posts one request whose reply code chooses between navigating, an
 * unpaid-order dialog, an existing-search dialog or a toast. cancelOrder and cancelSearch are
 * triggered from those dialogs and re-run toSearch with the stored type and remark after a 200
 * reply. presenterStop saves language, days and gender to YGABizBookInfoStore, and initData reads
 * them back and fills the view's rows.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.guide;

import com.andexert.calendarlistview.library.CalendarDay;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.ralnoza.client.model.GuideOrderCheck;
import com.ralnoza.client.model.Languages;
import com.ralnoza.client.model.Search;
import com.ralnoza.client.model.Spots;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.DataGsonResult;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.util.LogUtil;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.util.StringUtil;
import com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.model.YGABizBookInfoStore;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;

import java.util.ArrayList;
import java.util.List;

public class YGAGuidePresenter extends YGAGuideContract.GuidePresenter{
    public final static String TAG = "YGAGuidePresenter";
    /**
     * Activity request codes the fragment uses to route picker results; they share values with the
     * search types below but form a separate set.
     */
    public final static int REQUEST_SEARCH_LANGUAGE = 2;
    public final static int REQUEST_SEARCH_DATE = 3;
    public final static int REQUEST_SEARCH_PLACE = 4;
    /**
     * Search types: 1 ends at the guide list, 2 at the order-now screen. toSearch sends any value
     * above 2 as 1.
     */
    public final static int REQUEST_SEARCH_TYPE_1 = 1;
    public final static int REQUEST_SEARCH_TYPE_2 = 2;

    /**
     * Both lists are handed out by reference through the getters and are only refilled in place,
     * never reassigned.
     */
    private ArrayList<CalendarDay> selectedDayList = new ArrayList<>();
    private ArrayList<Spots.DataBean> selectedPlaceList = new ArrayList<>();

    /**
     * Stays null until a language is picked or restored; toSearch refuses to run while it is null.
     */
    Languages.DataBean selectedLanguage = null;
    /**
     * Index into the fragment's gender labels, 0 by default.
     */
    int genderId;

    /**
     * Remark and type of the last search that passed check, reused when a cancel succeeds and the
     * search is repeated.
     */
    String remark;
    int searchType;

    public YGAGuidePresenter(YGAGuideContract.GuideView view) {
        attachView(view);
    }

    public ArrayList<CalendarDay> getSelectedDayList() {
        return selectedDayList;
    }

    //添加新的选择日期的列表
    public void addSelectedDayList(List<CalendarDay> newDays) {
        // Replaces the contents, not the list, so references the fragment got from
        // getSelectedDayList stay current.
        selectedDayList.clear();
        selectedDayList.addAll(newDays);
    }

    public ArrayList<Spots.DataBean> getSelectedPlaceList() {
        return selectedPlaceList;
    }

    //添加新的选择景点的列表
    public void addSelectedPlaceList(List<Spots.DataBean> newPlaces) {
        selectedPlaceList.clear();
        selectedPlaceList.addAll(newPlaces);
    }

    public void setSelectedLanguage(Languages.DataBean languages) {
        selectedLanguage = languages;
    }

    public void toSearch(final int searchType, final String remarks) {
        // Returns before storing type and remark, so a failed check keeps the previous search's
        // values for any later retry.
        if (!check())
            return;

        this.remark = remarks;
        this.searchType = searchType;

        RequestTag tag = new RequestTag();
        tag.setInfo("getGuideSearchId");
        // The tag keeps the searchType sent to the server. The response uses it to pick where to
        // navigate.
        tag.setId(searchType > REQUEST_SEARCH_TYPE_2 ? REQUEST_SEARCH_TYPE_1 : searchType);
        tag.setCls(DataGsonResult.class);
        tag.setDataType(new TypeToken<DataGsonResult<Search>>(){}.getType());
        // Every response and error path below dismisses this indicator when a view is attached.
        if (mvpBaseView != null)
            mvpBaseView.showLoading();

        // Uses the same clamp as the tag: a searchType of 3 is sent as 1, and 2 stays 2.
        ApiRequests.getGuideSearchId(tag,
                YGAGlobalLbsStore.getInstance().getShowCity(),
                selectedLanguage,
                genderId,
                remarks,
                (searchType > REQUEST_SEARCH_TYPE_2 ? REQUEST_SEARCH_TYPE_1 : searchType),
                selectedDayList,
                new Response.Listener<GsonResult>() {
                    @Override
                    public void onResponse(GsonResult gsonResult, RequestTag requestTag) {
                        // A detached view ends handling here, including the loading dismissal.
                        if (mvpBaseView == null)
                            return;

                        mvpBaseView.dismissLoading();

                        if (gsonResult == null) {
                            LogUtil.d(TAG, String.format("%s 数据异常", requestTag.getInfo()));
                            return;
                        }

                        // 502 signals an unpaid order. With data, the dialog offers to pay or
                        // cancel that order; without data, only a toast appears.
                        if (gsonResult.getCode() == 502) {
                            DataGsonResult<Search> temp = (DataGsonResult<Search>)gsonResult;
                            if (temp != null && temp.getData() != null) {
                                Search orderSearch = temp.getData();
                                String orderId = orderSearch.getOrderId();
                                mvpBaseView.showNotPayDialog(gsonResult.getMessage(), orderId);
                            } else {
                                mvpBaseView.showToast("你有未支付的订单");
                            }
                            return;
                        }

                        // 503 reports an existing search, whose id the dialog uses to cancel it;
                        // with no data, nothing is shown.
                        if (gsonResult.getCode() == 503) {
                            DataGsonResult<Search> temp = (DataGsonResult<Search>)gsonResult;
                            if (temp != null && temp.getData() != null) {
                                Search search = temp.getData();
                                int searchId = search.getSearchId();
                                mvpBaseView.showHasOrderDialog(gsonResult.getMessage(), searchId);
                            }
                            return;
                        }

                        // On 200, the tag's id, not the searchType field, picks the destination,
                        // so a later toSearch that overwrites the field cannot redirect this
                        // reply. Any code other than 200, 502 or 503 shows the server message.
                        if (gsonResult.getCode() == 200) {
                            DataGsonResult<Search> temp =
                                    (DataGsonResult<Search>)gsonResult;
                            if(temp != null && temp.getData() != null){
                                if (requestTag.getId() == REQUEST_SEARCH_TYPE_1) {
                                    Search search = temp.getData();
                                    // The day count is the size of the selection when the reply
                                    // arrives.
                                    mvpBaseView.toGuideListActivty(0,
                                            search,
                                            selectedDayList.size());
                                } else if (requestTag.getId() == REQUEST_SEARCH_TYPE_2) {
                                    Search search = temp.getData();
                                    mvpBaseView.toGuideCarOrderNowActivty(search, genderId);
                                }
                            }
                        } else {
                            mvpBaseView.showToast(gsonResult.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError, RequestTag requestTag) {
                        if (mvpBaseView != null) {
                            mvpBaseView.dismissLoading();
                            mvpBaseView.showToast("搜索导游失败，请重试");
                        }
                    }
                }
        );
    }

    /**
     * Cancels the search with this id. A 200 reply re-runs toSearch with the stored type and
     * remark, which runs check again, and any other code shows the server message.
     */
    protected void cancelSearch(final int searchId) {
        RequestTag tag = new RequestTag();
        tag.setInfo("cancelGuideSearch");
        tag.setCls(DataGsonResult.class);
        tag.setDataType(new TypeToken<DataGsonResult<GsonResult>>(){}.getType());
        if (mvpBaseView != null)
            mvpBaseView.showLoading();

        ApiRequests.cancelGuideSearch(tag, searchId,
                new Response.Listener<GsonResult>() {
                    @Override
                    public void onResponse(GsonResult gsonResult, RequestTag requestTag) {
                        if (mvpBaseView != null) {
                            mvpBaseView.dismissLoading();
                            if (gsonResult.getCode() == 200) {
                                toSearch(searchType, remark);
                            } else {
                                mvpBaseView.showToast(gsonResult.getMessage());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError, RequestTag requestTag) {
                        if (mvpBaseView != null)
                            mvpBaseView.dismissLoading();
                    }
                });
    }

    /**
     * Cancels the unpaid order and, after a 200 reply, repeats the last search. Other codes and
     * errors only dismiss the loading indicator.
     */
    protected void cancelOrder(final String orderId) {
        RequestTag tag = new RequestTag();
        tag.setInfo("cancelOrder");
        tag.setCls(DataGsonResult.class);
        tag.setDataType(new TypeToken<DataGsonResult<GuideOrderCheck>>(){}.getType());
        if (mvpBaseView != null)
            mvpBaseView.showLoading();

        ApiRequests.cancelGuideOrder(tag, orderId, new Response.Listener<GsonResult>() {
            @Override
            public void onResponse(GsonResult gsonResult, RequestTag requestTag) {
                if (mvpBaseView != null) {
                    mvpBaseView.dismissLoading();
                    if (gsonResult.getCode() == 200) {
                        toSearch(searchType, remark);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError, RequestTag requestTag) {
                if (mvpBaseView != null)
                    mvpBaseView.dismissLoading();
            }
        });
    }

    public void initData() {
        // Restores language, days and gender from YGABizBookInfoStore only when its service type
        // is "guide" or "guideCar".
        if ("guideCar".equals(YGABizBookInfoStore.getInstance().getServiceType()) ||
                "guide".equals(YGABizBookInfoStore.getInstance().getServiceType())) {
            selectedLanguage = YGABizBookInfoStore.getInstance().getLanguageData();
            if (YGABizBookInfoStore.getInstance().getDayList() != null)
                addSelectedDayList(YGABizBookInfoStore.getInstance().getDayList());
            genderId = YGABizBookInfoStore.getInstance().getGender();
        }

        // Stored places load only while none are selected, so a later initData call does not
        // overwrite a newer pick.
        if (selectedPlaceList.size() == 0 &&
                SharePreferenceUtil.getInstance().getGuidePlaceList() != null) {
            addSelectedPlaceList(SharePreferenceUtil.getInstance().getGuidePlaceList());
        }

        if (selectedPlaceList != null) {
            String str = "";
            for (Spots.DataBean spots : selectedPlaceList) {
                str = StringUtil.join(StringUtil.join(str, spots.Name), " ");
            }
            mvpBaseView.setSearchPlace(str.trim());
        }

        // Language falls back to SharePreferenceUtil when the book store gave none.
        if (selectedLanguage == null) {
            selectedLanguage =
                    SharePreferenceUtil.getInstance().getLanguage();
        }
        if (selectedLanguage != null)
            mvpBaseView.setSearchLanguage(selectedLanguage.Name);

        // A genderId of 0 leaves the gender row text untouched.
        if (genderId != 0)
            mvpBaseView.setGenderText(genderId);

        if(selectedDayList != null && selectedDayList.size() > 0)
            mvpBaseView.setSelectDate(selectedDayList);
    }

    private boolean check() {
        // Language and at least one day are required, while places and gender are not; each
        // failure shows a toast and blocks the request.
        if (selectedLanguage == null) {
            mvpBaseView.showToast("请选择语种");
            return false;
        }
        if (selectedDayList == null || selectedDayList.size() == 0) {
            mvpBaseView.showToast("请选择日期");
            return false;
        }
        return true;
    }

    @Override
    public void presenterStop() {
        // Places are passed as null here; they persist through SharePreferenceUtil, saved by the
        // fragment instead.
        YGABizBookInfoStore.getInstance().exportBookGuide(selectedLanguage, selectedDayList,null, genderId);
    }

    @Override
    public void presenterResume() {
    }

    @Override
    public void presenterStart() {

    }

    @Override
    public void start() {

    }

    public void setGender(int genderId) {
        // Stores the picker index that toSearch sends as the gender and that a 200 reply passes to
        // the order-now screen.
        this.genderId = genderId;
    }
}
