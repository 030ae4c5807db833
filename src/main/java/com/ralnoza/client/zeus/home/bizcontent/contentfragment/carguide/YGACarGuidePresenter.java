/*
 * Holds the guide and car search criteria for the fragment and talks to the server through
 * ApiRequests. initData first takes criteria from YGABizBookInfoStore, only when its service type
 * is "guideCar" or "guide", then fills gaps from SharePreferenceUtil, and pushes the results to
 * the view. toSearch checks the criteria, requests a search id, and routes on the response code:
 * 502 shows the unpaid-order dialog, 503 the existing-search dialog, 200 navigates by search type,
 * and any other code shows a toast. cancelSearch and cancelOrder repeat toSearch with the
 * searchType and remark saved by the last toSearch call. presenterStop writes the criteria back to
 * the book store.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.carguide;

import com.andexert.calendarlistview.library.CalendarDay;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.ralnoza.client.model.CarModel;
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

public class YGACarGuidePresenter extends YGACarGuideContract.CarGuidePresenter implements Response.ErrorListener {
    public static String TAG = "YGACarGuidePresenter";

    /**
     * Replaced as a whole by addSelectedDayList. The getter hands out this same list instance.
     */
    private ArrayList<CalendarDay> selectedDayList = new ArrayList<>();
    private ArrayList<Spots.DataBean> selectedPlaceList = new ArrayList<>();
    Languages.DataBean selectedLanguage = null;
    /**
     * Index into the fragment's gender labels; 0 means all.
     */
    int genderId = 0;
    private CarModel selectedCarModel = null; // 定制条件需要参数
    public static final int REQUEST_SEARCH_TYPE_1 = 1; // 找导游
    public static final int REQUEST_SEARCH_TYPE_2 = 2; // 发包车卡
    /**
     * searchType and remark are saved by toSearch so that a successful cancel can send the same
     * search again.
     */
    int searchType;
    String remark;
    /**
     * Activity request codes, matched in the fragment's onActivityResult. They differ from each
     * other but are a separate set from the search type constants.
     */
    protected static final int REQUEST_SEARCH_LANGUAGE = 2;
    protected static final int REQUEST_SEARCH_DATE = 3;
    protected static final int REQUEST_SEARCH_PLACE = 4;
    protected static final int REQUEST_SEARCH_CAR = 6;

    public ArrayList<CalendarDay> getSelectedDayList() {
        return selectedDayList;
    }

    /**
     * Clears the list and then copies the new days in, so the result replaces the old selection
     * instead of adding to it.
     */
    public void addSelectedDayList(ArrayList<CalendarDay> selectedDayList) {
        this.selectedDayList.clear();
        this.selectedDayList.addAll(selectedDayList);
    }

    public ArrayList<Spots.DataBean> getSelectedPlaceList() {
        return selectedPlaceList;
    }

    /**
     * Same replace-by-clear-and-copy behaviour as addSelectedDayList, for the spots.
     */
    public void addSelectedPlaceList(List<Spots.DataBean> selectedPlaceList) {
        this.selectedPlaceList.clear();
        this.selectedPlaceList.addAll(selectedPlaceList);
    }

    public void setSelectedLanguage(Languages.DataBean selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }

    /**
     * Attaches the view at construction, so mvpBaseView is available from the first call.
     */
    public YGACarGuidePresenter(YGACarGuideContract.CarGuideView view) {
        attachView(view);
    }

    /**
     * Book store values win, then saved preferences fill any gaps, then the view is updated. Dates
     * and gender come only from the book store. Place text is always pushed, and is empty when
     * there are no spots.
     */
    public void initData() {
        if ("guideCar".equals(YGABizBookInfoStore.getInstance().getServiceType())
                || "guide".equals(YGABizBookInfoStore.getInstance().getServiceType())) {
            selectedCarModel = YGABizBookInfoStore.getInstance().getmCarModel();
            selectedLanguage = YGABizBookInfoStore.getInstance().getLanguageData();
            if (YGABizBookInfoStore.getInstance().getSpotDatas() != null) {
                addSelectedPlaceList(YGABizBookInfoStore.getInstance().getSpotDatas());
            }
            if (YGABizBookInfoStore.getInstance().getDayList() != null) {
                addSelectedDayList(YGABizBookInfoStore.getInstance().getDayList());
            }
            genderId = YGABizBookInfoStore.getInstance().getGender();
        }

        // 如果store没有，取上次记录的
        if (selectedPlaceList.size() == 0 && SharePreferenceUtil.getInstance().getGuidePlaceList() != null) {
            addSelectedPlaceList(SharePreferenceUtil.getInstance().getGuidePlaceList());
        }
        if (selectedCarModel == null) {
            selectedCarModel = SharePreferenceUtil.getInstance().getCarModel();
        }
        if (selectedLanguage == null) {
            selectedLanguage = SharePreferenceUtil.getInstance().getLanguage();
        }
        // 赋值
        if (selectedCarModel != null) {
            mvpBaseView.setSearchCarType(selectedCarModel.getCarModelName());
        }
        if (selectedLanguage != null) {
            mvpBaseView.setSearchLanguage(selectedLanguage.Name);
        }
        if (selectedPlaceList != null) {
            String pic = "";
            for (Spots.DataBean spotsDatas : selectedPlaceList) {
                pic = StringUtil.join(pic, spotsDatas.Name);
                pic = StringUtil.join(pic, " ");
            }
            mvpBaseView.setSearchPlace(pic.trim());
        }
        // Gender 0 is skipped, so the row keeps its layout default for "all".
        if (genderId != 0) {
            mvpBaseView.setGenderText(genderId);
        }
        if (selectedDayList != null && selectedDayList.size() > 0) {
            mvpBaseView.setSelectDate(selectedDayList);
        }
    }

    /**
     * Validation failure shows a toast and sends nothing. Otherwise it shows loading and sends the
     * request. The shared onErrorResponse handles network errors.
     */
    public void toSearch(final int searchType, String remark) {
        // 创建searchid
        if (!check()) {
            return;
        }

        this.searchType = searchType;
        this.remark = remark;

        RequestTag tag = new RequestTag();
        tag.setInfo("getGuideSearchId");
        tag.setCls(DataGsonResult.class);
        // The tag id carries the search type to the response, which chooses the navigation by
        // tag.getId() and not by the field.
        tag.setId(searchType);
        tag.setDataType(new TypeToken<DataGsonResult<Search>>() {
        }.getType());
        if (null != mvpBaseView) {
            mvpBaseView.showLoading();
        }
        ApiRequests.getGuideCarSearchId(tag, YGAGlobalLbsStore.getInstance().getShowCity(),
                selectedCarModel.getCarModelId(), selectedLanguage, genderId, remark, searchType, selectedDayList,
                new Response.Listener<GsonResult>() {
                    @Override
                    public void onResponse(GsonResult result, RequestTag tag) {
                        // A response that arrives after the view has detached is ignored, and
                        // loading is not dismissed.
                        if (mvpBaseView == null) {
                            return;
                        }
                        mvpBaseView.dismissLoading();
                        if (result == null) {
                            LogUtil.d(TAG, String.format("%s 数据异常", tag.getInfo()));
                            return;
                        }
                        // 502 means an unpaid order exists. With an order id the dialog offers to
                        // pay or cancel it; without data only a toast is shown.
                        if (result.getCode() == 502) {
                            DataGsonResult<Search> _result = (DataGsonResult) result;
                            if (_result != null && _result.getData() != null) {
                                mvpBaseView.showNotPayDialog(result.getMessage(), _result.getData().getOrderId());
                            } else {
                                mvpBaseView.showToast("你有未支付的订单");
                            }
                            return;
                        } else if (result.getCode() == 503) {
                            DataGsonResult<Search> _result = (DataGsonResult) result;
                            if (_result != null && _result.getData() != null) {
                                mvpBaseView.showHasOrderDialog(result.getMessage(), _result.getData().getSearchId());
                            }
                            return;
                        } else if (result.getCode() == 200) {
                            if (tag.getId() == REQUEST_SEARCH_TYPE_1) {
                                @SuppressWarnings("unchecked")
                                DataGsonResult<Search> _result = (DataGsonResult<Search>) result;
                                mvpBaseView.toGuideListActivty(REQUEST_SEARCH_TYPE_1, _result.getData(), selectedDayList.size());
                            } else if (tag.getId() == REQUEST_SEARCH_TYPE_2) {
                                @SuppressWarnings("unchecked")
                                DataGsonResult<Search> _result = (DataGsonResult<Search>) result;
                                mvpBaseView.toGuideCarOrderNowActivty(_result.getData(), genderId);
                            }
                        } else {
                            mvpBaseView.showToast(result.getMessage());
                        }
                    }
                }, this);
    }

    /**
     * Cancels the given search. On code 200 it repeats toSearch with the saved type and remark;
     * any other code only dismisses loading.
     */
    protected void cancelSearch(int searchId) {
        RequestTag tag = new RequestTag();
        tag.setInfo("cancelGuideSearch");
        tag.setCls(DataGsonResult.class);
        tag.setDataType(new TypeToken<DataGsonResult<GsonResult>>() {
        }.getType());
        if (null != mvpBaseView) {
            mvpBaseView.showLoading();
        }
        ApiRequests.cancelGuideCarSearch(tag, searchId, new Response.Listener<GsonResult>() {
            @Override
            public void onResponse(GsonResult result, RequestTag tag) {
                if (mvpBaseView != null) {
                    mvpBaseView.dismissLoading();
                    if (result != null && result.getCode() == 200) {
                        toSearch(searchType, remark);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                if (mvpBaseView != null) {
                    mvpBaseView.dismissLoading();
                }
            }
        });
    }

    /**
     * Cancels the unpaid order. On code 200 it repeats the saved search; any other code shows the
     * server message as a toast.
     */
    protected void cancelOrder(String orderId) {
        RequestTag tag = new RequestTag();
        tag.setInfo("cancelOrder");
        tag.setCls(DataGsonResult.class);
        tag.setDataType(new TypeToken<DataGsonResult<GuideOrderCheck>>() {
        }.getType());
        if (null != mvpBaseView) {
            mvpBaseView.showLoading();
        }
        ApiRequests.cancelGuideCarOrder(tag, orderId, new Response.Listener<GsonResult>() {
            @Override
            public void onResponse(GsonResult result, RequestTag tag) {
                if (mvpBaseView != null) {
                    mvpBaseView.dismissLoading();
                    if (result == null) {
                        LogUtil.d(TAG, String.format("%s 数据异常", tag.getInfo()));
                        return;
                    }
                    if (result.getCode() == 200) {
                        toSearch(searchType, remark);
                    } else {
                        mvpBaseView.showToast(result.getMessage());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag tag) {
                if (mvpBaseView != null) {
                    mvpBaseView.dismissLoading();
                }
            }
        });
    }

    /**
     * Checks car model, then language, then dates, and stops at the first one missing with its own
     * toast. Spots and gender are not required.
     */
    private boolean check() {
        if (selectedCarModel == null) {
            mvpBaseView.showToast("请选择车型");
            return false;
        }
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

    public void setSelectedCarModel(CarModel selectedCarModel) {
        this.selectedCarModel = selectedCarModel;
    }

    @Override
    public void presenterStart() {

    }

    @Override
    public void presenterResume() {

    }

    /**
     * Saves car, language, days and gender back to the book store when the presenter stops, so the
     * next initData can restore them. Places are passed as null.
     */
    @Override
    public void presenterStop() {
        YGABizBookInfoStore.getInstance().exportBookCarGuide(selectedCarModel, selectedLanguage,
                selectedDayList, null, genderId);
    }

    @Override
    public void start() {

    }

    /**
     * Error listener for toSearch. It only dismisses loading, if a view is still attached.
     */
    @Override
    public void onErrorResponse(VolleyError error, RequestTag tag) {
        if (null != mvpBaseView) {
            mvpBaseView.dismissLoading();
        }
    }

    public void setGender(int genderId) {
        this.genderId = genderId;
    }
}
