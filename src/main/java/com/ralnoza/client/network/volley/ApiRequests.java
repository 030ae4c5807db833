/*
 * Builds the app's API calls and sends them as signed form POSTs through Volley. Endpoint methods
 * gather their arguments with HttpParamBuilder into one body string, or take a prebuilt body. They
 * pass it, with the caller's RequestTag and listeners, to doNormalPost, or to doFilePost for the
 * avatar upload. Those two check connectivity first, then wrap the body as a single form field and
 * attach headers from getHeaders, including a signature. They then queue a MultipartRequest built
 * by doPost on the application's queue under the tag. Responses are parsed by Gson with
 * GsonResultDeserializer. Failures reach the caller's error listener or, where a method supplies
 * its own, a BaseErrorListener or an empty handler.
 */
package com.ralnoza.client.network.volley;

import android.support.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.andexert.calendarlistview.library.CalendarDay;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.provider.YGSUserProvider;
import com.android.jryghq.basicservice.utils.Utils;
import com.android.jryghq.framework.base.YGFBaseGlobalStroe;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.providers.YGFBaseProvider;
import com.android.jryghq.framework.utils.YGFMD5;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralnoza.client.model.GuideFilterGroup;
import com.ralnoza.client.model.Languages;
import com.ralnoza.client.network.http.HttpParamBuilder;
import com.ralnoza.client.util.ConfigUtil;
import com.ralnoza.client.util.LogUtil;
import com.ralnoza.client.util.NetUtils;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.zeus.YGAApplication;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds only static methods and one constant, so screens fire a request with just a RequestTag and
 * listeners. Every queued request goes through doNormalPost or doFilePost, which own the offline
 * check, header signing and queuing.
 */
public class ApiRequests {
    /**
     * Log tag shared by the request log lines in doNormalPost and doFilePost and by the header
     * dump in getHeaders.
     */
    private static final String TAG = "Response";

    /**
     * Posts the guide search form. It sends the city id, the language Id, gender, and the selected
     * days as one comma-separated Date string. The free-text time range goes under the Remark key
     * and serviceTime under the SearchType key. The result or failure goes to the caller's
     * listeners.
     */
    public static void getGuideSearchId(RequestTag tag, @NonNull YGSCityModel cityModel, @NonNull Languages.DataBean languages, @NonNull int gender, @NonNull String beginTime_endTime,
                                        @NonNull int serviceTime, @NonNull List<CalendarDay> timeList, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        // Only the city id and the language Id are read from the two model objects; nothing else
        // from them enters the body.
        int cityid = cityModel.getCityId();
        int LanguageId = languages.Id;
        String  time="";
        // Appends each day followed by a comma, in list order and with duplicates kept. Three days
        // d1, d2, d3 build "d1,d2,d3," before the trim below.
        for (CalendarDay calendarDay:timeList){
            time=time+calendarDay.getDateStr();
            time=time+",";
        }
        // Drops the trailing comma, turning "d1,d2,d3," into "d1,d2,d3". timeList must hold at
        // least one day. With an empty list the string is empty, so substring(0, -1) throws
        // StringIndexOutOfBoundsException before any request is made.
        time=time.substring(0,time.length()-1);


        // String.format with no arguments returns this literal unchanged because it has no %
        // sequences; the body then goes through doNormalPost like every other call.
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/guide/search"), new HttpParamBuilder()
                .add("CityId",cityid)
                .add("Date",time)
                .add("LanguageId",LanguageId)
                .add("GenderId",gender)
                .add("Remark",beginTime_endTime)
                .add("SearchType",serviceTime)
                .build(), listener, errorListener);


    }

    /**
     * Guide-with-car version of getGuideSearchId. It builds the Date list the same way and adds
     * carType under the CarType key, so the same non-empty timeList requirement holds.
     */
    public static void getGuideCarSearchId(RequestTag tag, @NonNull YGSCityModel cityModel, @NonNull int carType, @NonNull Languages.DataBean languages, @NonNull int gender, @NonNull String beginTime_endTime,
                                        @NonNull int serviceTime, @NonNull List<CalendarDay> timeList, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        int cityid = cityModel.getCityId();
        int LanguageId = languages.Id;
        String  time="";
        for (CalendarDay calendarDay:timeList){
            time=time+calendarDay.getDateStr();
            time=time+",";
        }
        // Same trailing-comma trim as getGuideSearchId; an empty timeList throws here as well.
        time=time.substring(0,time.length()-1);

        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/guideCar/search"), new HttpParamBuilder()
                .add("CityId",cityid)
                .add("CarType",carType)
                .add("Date",time)
                .add("LanguageId",LanguageId)
                .add("GenderId",gender)
                .add("Remark",beginTime_endTime)
                .add("SearchType",serviceTime)
                .build(), listener, errorListener);

    }

    /**
     * Posts a paged, filtered list query to a caller-supplied url, unlike filterGuideCarList,
     * which fixes its URL. The body holds SearchId, PageIndex and Name, followed by one entry for
     * each selected label.
     */
    public static void filterGuideList(RequestTag tag, @NonNull String url, @NonNull int SearchId, @NonNull int PageIndex, @NonNull String Name, @NonNull List<GuideFilterGroup.LabelArrayBean> LabelArray, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        HttpParamBuilder builder = new HttpParamBuilder()
                .add("SearchId", SearchId)
                .add("PageIndex", PageIndex)
                .add("Name", Name);

        // Each label becomes its own parameter, keyed by the label's group name with the label id
        // as value. A label in group G with id 3 adds G=3, and an empty list leaves only the three
        // fixed fields.
        for (GuideFilterGroup.LabelArrayBean labelArrayBean : LabelArray) {
            builder.add(labelArrayBean.getGroupName(), labelArrayBean.getId());
        }

        doNormalPost(tag, url, builder.build(), listener, errorListener);
    }

    /**
     * Posts an order cancel with OrderId and Remark. Failures are handled by a new
     * BaseErrorListener, so callers supply only the success listener. cancelGuideOrder uses the
     * same URL without a remark.
     */
    public static void getordercancel(RequestTag tag, @NonNull String ordereid, @NonNull String remak, @NonNull Response.Listener listener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Guide/OrderCancel"),new HttpParamBuilder()
                .add("OrderId",ordereid)
                .add("Remark",remak)
                .build(), listener,new BaseErrorListener());
    }

    /**
     * Payment status request. OrderType and OrderId are passed as strings and HasCar as an int.
     * Errors go to BaseErrorListener rather than to a caller listener.
     */
    public static void getOrderStatus(RequestTag tag, @NonNull String orderType, @NonNull String orderId, @NonNull int HasCar, @NonNull Response.Listener listener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Pay/Status"),new HttpParamBuilder()
                .add("OrderType",orderType)
                .add("OrderId",orderId)
                .add("HasCar",HasCar)
                .build(), listener,new BaseErrorListener());
    }

    /**
     * GuideCar counterpart of getordercancel: the same OrderId and Remark plus HasCar, with
     * BaseErrorListener handling failures.
     */
    public static void getcarordercancel(RequestTag tag, @NonNull String ordereid, @NonNull String remak, @NonNull int HasCar,  @NonNull Response.Listener listener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/GuideCar/OrderCancel"),new HttpParamBuilder()
                .add("OrderId",ordereid)
                .add("Remark",remak)
                .add("HasCar",HasCar)
                .build(), listener,new BaseErrorListener());
    }

    /**
     * One page of the member's favorites. TypeId is hard-coded to 1, so only pageIndex changes
     * between calls.
     */
    public static void getFavoriteGuideList(RequestTag tag,  @NonNull int pageIndex, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Member/Favorites"),
                new HttpParamBuilder()
                        .add("TypeId", 1)
                        .add("PageIndex", pageIndex)
                        .build(), listener, errorListener);
    }

    /**
     * Share-info request for a login id; only success is delivered to the caller, and errors go to
     * BaseErrorListener.
     */
    public static void getGetShareInfo(RequestTag tag, @NonNull String LoginId, @NonNull Response.Listener listener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/system/GetShareInfo"),
                new HttpParamBuilder()
                        .add("LoginId",LoginId)
                        .build(), listener, new BaseErrorListener());
    }

    /**
     * Favorite toggle with IsFavorite as a string. changeGuideFavorite posts the same two keys to
     * the same URL with an int flag, so the two calls differ only in how the flag is typed.
     */
    public static void changesc(RequestTag tag, @NonNull String IsFavorite, @NonNull String GuideId, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/guide/ChangeFavorite"),
                new HttpParamBuilder()
                        .add("IsFavorite",IsFavorite)
                        .add("GuideId",GuideId)
                        .build(), listener, errorListener);
    }

    /**
     * Same body shape as filterGuideList, but the URL is fixed to the guide-car list endpoint
     * instead of coming from the caller.
     */
    public static void filterGuideCarList(RequestTag tag, @NonNull int SearchId,  @NonNull int PageIndex, @NonNull String Name, @NonNull List<GuideFilterGroup.LabelArrayBean> LabelArray, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        String url = String.format("https://api.tourbooking.example/v1/guideCar/ListNewForApp");
        HttpParamBuilder builder = new HttpParamBuilder()
                .add("SearchId", SearchId)
                .add("PageIndex", PageIndex)
                .add("Name", Name);

        // One parameter per selected label, keyed by group name with the label id as value,
        // exactly as in filterGuideList.
        for (GuideFilterGroup.LabelArrayBean labelArrayBean : LabelArray) {
            builder.add(labelArrayBean.getGroupName(), labelArrayBean.getId());
        }

        doNormalPost(tag, url, builder.build(), listener, errorListener);
    }

    /**
     * Member base info for a login id; failures are handled by BaseErrorListener.
     */
    public static void getpeopleinfo(RequestTag tag, @NonNull String LoginId, @NonNull Response.Listener listener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Member/BaseInfoForApp"),
                new HttpParamBuilder()
                        .add("LoginId",LoginId)
                        .build(), listener, new BaseErrorListener());
    }

    /**
     * Guide detail keyed by two int ids; the caller's listeners receive both outcomes.
     */
    public static void getGuideDetail(RequestTag tag, @NonNull int SearchId, @NonNull int GuideId, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/guide/DetailGuide"), new HttpParamBuilder()
                .add("SearchId", SearchId)
                .add("GuideId",GuideId)
                .build(), listener, errorListener);
    }

    /**
     * Same as getGuideDetail apart from the endpoint and the extra HasCar field.
     */
    public static void getGuideCarDetail(RequestTag tag, @NonNull int SearchId, @NonNull int GuideId, @NonNull int HasCar, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/guideCar/DetailCoupon"), new HttpParamBuilder()
                .add("SearchId", SearchId)
                .add("GuideId",GuideId)
                .add("HasCar",HasCar)
                .build(), listener, errorListener);
    }

    /**
     * Int-flag counterpart of changesc. CollectionType is sent under the IsFavorite key, not under
     * a key of its own name.
     */
    public static void changeGuideFavorite(RequestTag tag, @NonNull int GuideId, @NonNull int CollectionType, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/guide/ChangeFavorite"), new HttpParamBuilder()
                .add("IsFavorite", CollectionType)
                .add("GuideId",GuideId)
                .build(), listener, errorListener);
    }

    /**
     * Order creation from a search id and guide id, with IsFreedom passed through unchanged.
     */
    public static void createGuideOrder(RequestTag tag, @NonNull int SearchId, @NonNull int GuideId, @NonNull int IsFreedom,@NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Guide/CreateOrder"), new HttpParamBuilder()
                .add("SearchId", SearchId)
                .add("GuideId",GuideId)
                .add("IsFreedom",IsFreedom)
                .build(), listener, errorListener);
    }

    /**
     * GuideCar order creation: the same two ids, with HasCar where createGuideOrder sends
     * IsFreedom.
     */
    public static void createGuideCarOrder(RequestTag tag, @NonNull int SearchId, @NonNull int GuideId, @NonNull int HasCar,@NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/GuideCar/CreateOrder"), new HttpParamBuilder()
                .add("SearchId", SearchId)
                .add("GuideId",GuideId)
                .add("HasCar",HasCar)
                .build(), listener, errorListener);
    }

    /**
     * Home-page picture list. ChannelType goes as an int, while Size and Version go as the
     * caller's strings.
     */
    public static void getHomePageData(RequestTag tag, @NonNull int ChannelType, @NonNull String Size, @NonNull String Version, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
       doNormalPost(tag, String.format("https://api.tourbooking.example/v1/System/GetNewAdvPicList"), new HttpParamBuilder()
                .add("ChannelType", ChannelType)
                .add("Size", Size)
                .add("Version", Version)
                .build(), listener, errorListener);
    }

    /**
     * Order check without a coupon. getGuideOrderCheckByCouponCode posts to the same URL with a
     * coupon added.
     */
    public static void getGuideOrderCheck(RequestTag tag, @NonNull String orderid, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Guide/OrderCheck"), new HttpParamBuilder()
                .add("OrderId", orderid)
                .build(), listener, errorListener);
    }

    /**
     * Adds the coupon under the key spelled CouPonCode. commitGuideOrder uses CouponCode, so each
     * endpoint keeps its own spelling.
     */
    public static void getGuideOrderCheckByCouponCode(RequestTag tag, @NonNull String orderid, @NonNull String CouponCode, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Guide/OrderCheck"), new HttpParamBuilder()
                .add("OrderId", orderid)
                .add("CouPonCode",CouponCode)
                .build(), listener, errorListener);
    }

    /**
     * Keyed by search and guide ids instead of an order id, unlike the OrderCheck calls; this form
     * sends no coupon.
     */
    public static void getGuideOrderCheckBySearchIdAndGuideId(RequestTag tag, @NonNull int searchId,@NonNull int guideId,  @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Guide/GetOrderBeforeBaseData"), new HttpParamBuilder()
                .add("SearchId", searchId)
                .add("GuideId",guideId)
                .build(), listener, errorListener);
    }

    /**
     * Coupon form of getGuideOrderCheckBySearchIdAndGuideId, adding CouPonCode to the same two
     * ids.
     */
    public static void getGuideOrderCheckBySearchIdAndGuideIdByCouponCode(RequestTag tag, @NonNull int searchId,@NonNull int guideId,@NonNull String CouponCode,  @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Guide/GetOrderBeforeBaseData"), new HttpParamBuilder()
                .add("SearchId", searchId)
                .add("GuideId",guideId)
                .add("CouPonCode",CouponCode)
                .build(), listener, errorListener);
    }

    /**
     * GuideCar pre-order data without a coupon. The overload below is chosen when a String coupon
     * is passed before HasCar.
     */
    public static void getGuideCarOrderCheckBySearchIdAndGuideId(RequestTag tag, @NonNull int searchId,@NonNull int guideId, @NonNull int HasCar, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/GuideCar/GetOrderBeforeBaseData"), new HttpParamBuilder()
                .add("SearchId", searchId)
                .add("GuideId",guideId)
                .add("HasCar",HasCar)
                .build(), listener, errorListener);
    }

    /**
     * Coupon overload, selected by its String argument. The body adds CouPonCode after HasCar to
     * the same three fields.
     */
    public static void getGuideCarOrderCheckBySearchIdAndGuideId(RequestTag tag, @NonNull int searchId,@NonNull int guideId,@NonNull String CouPonCode,  @NonNull int HasCar, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/GuideCar/GetOrderBeforeBaseData"), new HttpParamBuilder()
                .add("SearchId", searchId)
                .add("GuideId",guideId)
                .add("HasCar",HasCar)
                .add("CouPonCode", CouPonCode)
                .build(), listener, errorListener);
    }

    /**
     * GuideCar order check without a coupon; the overload below adds one.
     */
    public static void getGuideOrderCarCheck(RequestTag tag, @NonNull String orderId,@NonNull int HasCar,  @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/GuideCar/OrderCheck"), new HttpParamBuilder()
                .add("OrderId", orderId)
                .add("HasCar",HasCar)
                .build(), listener, errorListener);
    }

    /**
     * Coupon overload of getGuideOrderCarCheck, told apart by the String parameter placed before
     * HasCar.
     */
    public static void getGuideOrderCarCheck(RequestTag tag, @NonNull String orderId,@NonNull String CouponCode, @NonNull int HasCar, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/GuideCar/OrderCheck"), new HttpParamBuilder()
                .add("OrderId", orderId)
                .add("CouPonCode",CouponCode)
                .add("HasCar",HasCar)
                .build(), listener, errorListener);
    }

    /**
     * Guide order cancel with only OrderId and the caller's error listener. getordercancel hits
     * the same URL with a Remark and a fixed BaseErrorListener.
     */
    public static void cancelGuideOrder(RequestTag tag, @NonNull String OrderId,  @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Guide/OrderCancel"), new HttpParamBuilder()
                .add("OrderId", OrderId)
                .build(), listener, errorListener);
    }

    /**
     * GuideCar cancel carrying only OrderId; the next overload also sends HasCar.
     */
    public static void cancelGuideCarOrder(RequestTag tag, @NonNull String OrderId,  @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/GuideCar/OrderCancel"), new HttpParamBuilder()
                .add("OrderId", OrderId)
                .build(), listener, errorListener);
    }

    /**
     * HasCar overload of cancelGuideCarOrder, picked by the extra int argument. It posts to the
     * same URL as the single-id form.
     */
    public static void cancelGuideCarOrder(RequestTag tag, @NonNull String OrderId, int HasCar, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/GuideCar/OrderCancel"), new HttpParamBuilder()
                .add("OrderId", OrderId)
                .add("HasCar", HasCar)
                .build(), listener, errorListener);
    }

    /**
     * Submits coupon, address with latitude and longitude as doubles, contact name, contact mobile
     * and CanChangeType in one body. The coupon key here is CouponCode.
     */
    public static void commitGuideOrder(RequestTag tag, @NonNull String OrderId, @NonNull String CouponCode, @NonNull String Address,
                                        @NonNull double AddressLat, @NonNull double AddressLng, @NonNull String ContactName, @NonNull String ContactMobile,
                                        @NonNull int CanChangeType, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Guide/OrderCommInfo"), new HttpParamBuilder()
                .add("OrderId", OrderId)
                .add("CouponCode", CouponCode)
                .add("Address", Address)
                .add("AddressLat", AddressLat)
                .add("AddressLng", AddressLng)
                .add("ContactName", ContactName)
                .add("ContactMobile", ContactMobile)
                .add("CanChangeType", CanChangeType)
                .build(), listener, errorListener);
    }

    /**
     * GuideCar version of commitGuideOrder. It sends the same fields plus useTime, under a
     * lower-case key, and HasCar.
     */
    public static void commitGuideCarOrder(RequestTag tag, @NonNull String OrderId, @NonNull String CouponCode, @NonNull String Address,
                                        @NonNull double AddressLat, @NonNull double AddressLng, @NonNull String ContactName, @NonNull String ContactMobile,
                                        @NonNull int CanChangeType, @NonNull String useTime,@NonNull int HasCar,  @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/GuideCar/OrderCommInfo"), new HttpParamBuilder()
                .add("OrderId", OrderId)
                .add("CouponCode", CouponCode)
                .add("Address", Address)
                .add("AddressLat", AddressLat)
                .add("AddressLng", AddressLng)
                .add("ContactName", ContactName)
                .add("ContactMobile", ContactMobile)
                .add("CanChangeType", CanChangeType)
                .add("useTime", useTime)
                .add("HasCar",HasCar)
                .build(), listener, errorListener);
    }

    /**
     * Sends only SearchId to the guide ExistOrder endpoint. existGuideCarOrder is the GuideCar
     * twin with the identical body.
     */
    public static void existGuideOrder(RequestTag tag, @NonNull int searchid,  @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Guide/ExistOrder"), new HttpParamBuilder()
                .add("SearchId", searchid)
                .build(), listener, errorListener);
    }

    /**
     * GuideCar twin of existGuideOrder, with the same single SearchId field.
     */
    public static void existGuideCarOrder(RequestTag tag, @NonNull int searchid,  @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/GuideCar/ExistOrder"), new HttpParamBuilder()
                .add("SearchId", searchid)
                .build(), listener, errorListener);
    }

    /**
     * Posts SearchId to Guide/SearchInfo. researhGuideCarOrderInfo is the GuideCar twin with the
     * same body.
     */
    public static void researhGuideOrderInfo(RequestTag tag, @NonNull int searchId, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Guide/SearchInfo"), new HttpParamBuilder()
                .add("SearchId", searchId)
                .build(), listener, errorListener);
    }

    /**
     * GuideCar twin of researhGuideOrderInfo, with the same single SearchId field.
     */
    public static void researhGuideCarOrderInfo(RequestTag tag, @NonNull int searchId, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/GuideCar/SearchInfo"), new HttpParamBuilder()
                .add("SearchId", searchId)
                .build(), listener, errorListener);
    }

    /**
     * Resend keyed only by SearchId, so no dates, city or filters are sent again.
     */
    public static void resendGuideSearch(RequestTag tag, @NonNull int searchid,  @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Guide/ResendSearch"), new HttpParamBuilder()
                .add("SearchId", searchid)
                .build(), listener, errorListener);
    }

    /**
     * GuideCar twin of resendGuideSearch with the same SearchId-only body.
     */
    public static void resendGuideCarSearch(RequestTag tag, @NonNull int searchid,  @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/GuideCar/ResendSearch"), new HttpParamBuilder()
                .add("SearchId", searchid)
                .build(), listener, errorListener);
    }

    /**
     * Search cancel by SearchId on the Guide path; cancelGuideCarSearch mirrors it on the GuideCar
     * path.
     */
    public static void cancelGuideSearch(RequestTag tag, @NonNull int searchid,  @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Guide/CancelSearch"), new HttpParamBuilder()
                .add("SearchId", searchid)
                .build(), listener, errorListener);
    }

    /**
     * GuideCar twin of cancelGuideSearch, also sending only SearchId.
     */
    public static void cancelGuideCarSearch(RequestTag tag, @NonNull int searchid,  @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/GuideCar/CancelSearch"), new HttpParamBuilder()
                .add("SearchId", searchid)
                .build(), listener, errorListener);
    }

    /**
     * One page of a guide's reviews; guideId and pageIndex are forwarded without range checks.
     */
    public static void getGuideReviewList(RequestTag tag, @NonNull int guideId, @NonNull int pageIndex, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/guide/Reviews"), new HttpParamBuilder()
                .add("GuideId",guideId)
                .add("PageIndex",pageIndex)
                .build(), listener, errorListener);
    }

    /**
     * Same GuideId and PageIndex body as getGuideReviewList, posted to the guide news endpoint.
     */
    public static void getGuideNewsList(RequestTag tag, @NonNull int guideId, @NonNull int pageIndex, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/guide/GuideNews"), new HttpParamBuilder()
                .add("GuideId",guideId)
                .add("PageIndex",pageIndex)
                .build(), listener, errorListener);
    }

    /**
     * Car type list for a city id.
     */
    public static void getGuideCarCarType(RequestTag tag, @NonNull int CityId,  @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Car/CarTypeList"), new HttpParamBuilder()
                .add("CityId", CityId)
                .build(), listener, errorListener);
    }

    /**
     * Filter list for a TypeId; errors are handled by BaseErrorListener, so callers pass only the
     * success listener.
     */
    public static void getGuideFilter(RequestTag tag, @NonNull int TypeId, @NonNull Response.Listener listener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/guide/GetWhereInList"),
                new HttpParamBuilder()
                        .add("TypeId", TypeId)
                        .build(), listener, new BaseErrorListener());
    }

    /**
     * Version check posting the system type string, with BaseErrorListener handling failures.
     */
    public static void getNewsVersion(RequestTag tag, @NonNull String SysType, @NonNull Response.Listener listener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Common/CheckVersion"),
                new HttpParamBuilder()
                        .add("SysType", SysType)
                        .build(), listener, new BaseErrorListener());
    }

    /**
     * Coupon list for an order. producttype keeps a lower-case key while OrderId and OrderPrice
     * are capitalised, and orderPrice goes as a double.
     */
    public static void getCouponList(RequestTag tag, @NonNull String producttype, @NonNull int orderId, @NonNull double orderPrice,@NonNull Response.Listener listener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/coupon/CouPonNewList"), new HttpParamBuilder()
                .add("producttype", producttype)
                .add("OrderId", orderId)
                .add("OrderPrice", orderPrice)
                .build(), listener, new BaseErrorListener());
    }

    /**
     * Invoice detail by id; failures go to BaseErrorListener.
     */
    public static void getreceiptDetill(RequestTag tag, @NonNull String Id,@NonNull Response.Listener listener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/invoice/detail"),new HttpParamBuilder()
                .add("Id",Id)
                .build(),listener,new BaseErrorListener());
    }

    /**
     * Invoice list with an empty parameter set; failures are routed to a new BaseErrorListener.
     */
    public static void getReceiptHistory(RequestTag tag, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/invoice/list"),new HttpParamBuilder()
                .build(),listener,new BaseErrorListener());
    }

    /**
     * Review labels for a product type and score. Score is turned into a string before adding. The
     * inline error handler below is empty, so on any failure no callback reaches the caller.
     */
    public static void getComment(RequestTag tag,@NonNull String producttype, @NonNull int Score,@NonNull Response.Listener listener){
        doNormalPost(tag,String.format("https://api.tourbooking.example/v1/Reviews/labels"), new HttpParamBuilder()
                .add("producttype",producttype)
                .add("Score",Score+"")
                .build(),listener,new Response.ErrorListener() {
            // Empty handler. Server errors and the offline report that doNormalPost sends through
            // this listener are both dropped.
            @Override
            public void onErrorResponse(VolleyError volleyError, RequestTag tag) {

            }
        });

    }

    /**
     * Convenience overload that forwards to the four-argument getCarComment with an empty error
     * handler. Callers using it get no failure callback.
     */
    public static void getCarComment(RequestTag tag, @NonNull int Score,@NonNull Response.Listener listener){
        getCarComment(tag, Score, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError, RequestTag tag) {

            }
        });

    }

    /**
     * Car review labels by score, sent as a string. Unlike getComment, no product type is
     * included.
     */
    public static void getCarComment(RequestTag tag, @NonNull int Score, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag,String.format("https://api.tourbooking.example/v1/Reviews/CarLabels"), new HttpParamBuilder()
                .add("Score",Score+"")
                .build(),listener,errorListener);
    }

    /**
     * Language list filtered by city id and the IsFreedom flag.
     */
    public static void getLanguageList(RequestTag tag,  @NonNull int cityId, @NonNull int isFreedom, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener){
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/guide/LanguageList"), new HttpParamBuilder()
                .add("IsFreedom", isFreedom)
                .add("CityId", cityId)
                .build(), listener, errorListener);
    }

    /**
     * Scenic spot list for a city id.
     */
    public static void getSpotList(RequestTag tag, int cityId, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Common/ScenicList"),
                new HttpParamBuilder()
                        .add("CityId", cityId)
                        .build(), listener, errorListener);
    }

    /**
     * Car order check with an int order id, unlike the String order ids of the guide calls. The
     * coupon goes under CouPonCode.
     */
    public static void CarOrderCheck(RequestTag tag, int orderId, String CouPonCode,@NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/car/OrderCheck"),
                new HttpParamBuilder()
                        .add("OrderId",orderId)
                        .add("CouPonCode",CouPonCode)
                        .build(), listener, errorListener);
    }

    /**
     * Car order detail by numeric order id.
     */
    public static void getCarOrderDetail(RequestTag tag, int orderId, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/car/OrderDetail"),
                new HttpParamBuilder()
                        .add("OrderId",orderId)
                        .build(), listener, errorListener);
    }

    /**
     * Same OrderId body as getCarOrderDetail, posted to the OrderDetailTour endpoint.
     */
    public static void getCarOrderDetailTour(RequestTag tag, int orderId, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/car/OrderDetailTour"),
                new HttpParamBuilder()
                        .add("OrderId",orderId)
                        .build(), listener, errorListener);
    }


    /**
     * Updates a car order's coupon code, contact name, mobile and remark in one request; each
     * value is sent as given.
     */
    public static void refreshOrderInfo(RequestTag tag, int orderId,String couponCode,String name,String mobile,String remark, Response.Listener listener, Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/car/orderUpdate"),
                new HttpParamBuilder()
                        .add("OrderId",orderId)
                        .add("CouponCode",couponCode)
                        .add("Name",name)
                        .add("Mobile",mobile)
                        .add("Remark",remark)
                        .build(), listener, errorListener);
    }

    /**
     * Posts OrderId and HasCar to a caller-chosen url. The url passes through String.format with
     * no arguments, so any literal % in it is read as a format specifier and must be written as
     * %%.
     */
    public static void getOrderAmountInfo(RequestTag tag, int orderId,String url, int hasCar,@NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format(url),
                new HttpParamBuilder()
                        .add("OrderId",orderId)
                        .add("HasCar",hasCar)
                        .build(), listener, errorListener);
    }

    /**
     * Payment info request to a caller-chosen url with OrderType, OrderId and HasCar. The same %
     * rule on url applies because of the String.format call.
     */
    public static void getPayInfo(RequestTag tag, int orderType,int orderId,int hasCar, String url, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format(url),
                new HttpParamBuilder()
                        .add("OrderType",orderType)
                        .add("OrderId",orderId)
                        .add("HasCar",hasCar)
                        .build(), listener, errorListener);
    }

    /**
     * Cancellation price for a car order.
     */
    public static void getOrderCarCancelAmount(RequestTag tag, int orderId,  @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/car/OrderCancelPrice"),
                new HttpParamBuilder()
                        .add("OrderId",orderId)
                        .build(), listener, errorListener);
    }

    /**
     * Cancellation price for a guide order: same body as getOrderCarCancelAmount, different
     * endpoint.
     */
    public static void getOrderGuidCancelAmount(RequestTag tag, int orderId,  @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/guide/GetOrderCancelPrice"),
                new HttpParamBuilder()
                        .add("OrderId",orderId)
                        .build(), listener, errorListener);
    }

    /**
     * Guide-car cancellation price, adding HasCar to the OrderId body.
     */
    public static void getOrderGuidCarCancelAmount(RequestTag tag, int orderId,int hasCar,  @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/guideCar/GetOrderCancelPrice"),
                new HttpParamBuilder()
                        .add("OrderId",orderId)
                        .add("HasCar",hasCar)
                        .build(), listener, errorListener);
    }

    /**
     * Car order cancel with a remark. orderId is an int here, where cancelGuideOrder takes a
     * String.
     */
    public static void cancelOrder(RequestTag tag, int orderId,String remark,  @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/car/OrderCancel"),
                new HttpParamBuilder()
                        .add("OrderId",orderId)
                        .add("Remark",remark)
                        .build(), listener, errorListener);
    }

    /**
     * Car price quotes between an origin and a destination. Each end is given by detail text, a
     * name and a longitude/latitude pair. The Duse* coordinates sit with the origin fields and the
     * Ause* coordinates with the destination fields. Several vehicle types can be priced at once
     * through the list.
     */
    public static void getPickupCarpriceList(RequestTag tag, int useType, int patternType, int cityId, List<Integer> vehicleTypeList, String originAddressDetail,String originAddressName,
                                             double DuseLocationLongitude,double DuseLocationLatitude,String destinationAddressDetail,String destinationAddressName,
                                             double AuseLocationLongitude,double AuseLocationLatitude,String useTime,@NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/car/PriceCouPon"),
                new HttpParamBuilder()
                        .add("UseType",useType)
                        .add("PatternType",patternType)
                        .add("CityId",cityId)
                        .add("VehicleTypeList",vehicleTypeList)
                        .add("OriginAddressDetail",originAddressDetail)
                        .add("OriginAddressName",originAddressName)
                        .add("DuseLocationLongitude",DuseLocationLongitude)
                        .add("DuseLocationLatitude",DuseLocationLatitude)
                        .add("DestinationAddressDetail",destinationAddressDetail)
                        .add("DestinationAddressName",destinationAddressName)
                        .add("AuseLocationLongitude",AuseLocationLongitude)
                        .add("AuseLocationLatitude",AuseLocationLatitude)
                        .add("UseTime",useTime)
                        .build(), listener, errorListener);
    }

    /**
     * Package price quotes. It uses the origin and destination fields of getPickupCarpriceList
     * without PatternType, and adds ArriveCityId, UseTimeList and IsCrossCity. The parameters are
     * lower-case, but the body keys keep the Duse/Ause capitalisation of the other quote call.
     */
    public static void getOneDayTourCarpriceList(RequestTag tag, int useType,int cityId,int arriveCityId,List<Integer> vehicleTypeList,String originDetail,String originName,
                                                 double duseLocationLongitude,double duseLocationLatitude,String destinationDetail,String destinationName,double auseLocationLongitude,
                                                 double auseLocationLatitude,String useTime,String useTimeList, int isCrossCity,@NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/car/PackageCouponPrice"),
                new HttpParamBuilder()
                        .add("UseType",useType)
                        .add("CityId",cityId)
                        .add("ArriveCityId",arriveCityId)
                        .add("VehicleTypeList",vehicleTypeList)
                        .add("OriginAddressDetail",originDetail)
                        .add("OriginAddressName",originName)
                        .add("DuseLocationLongitude",duseLocationLongitude)
                        .add("DuseLocationLatitude",duseLocationLatitude)
                        .add("DestinationAddressDetail",destinationDetail)
                        .add("DestinationAddressName",destinationName)
                        .add("AuseLocationLongitude",auseLocationLongitude)
                        .add("AuseLocationLatitude",auseLocationLatitude)
                        .add("UseTime",useTime)
                        .add("UseTimeList",useTimeList)
                        .add("IsCrossCity",isCrossCity)
                        .build(), listener, errorListener);
    }

    /**
     * Car order creation. It sends PriceMark, the trip type fields and both city ids. It sends a
     * single VehicleType rather than a list, plus the contact mobile and name, remark and flight
     * number.
     */
    public static void getOrderId(RequestTag tag, String priceMark,int useType, int patternType,int cityId,int arriveCityId,int vehicleType,
                                  String mobile,String name,String remark,String flightNumber,
                                  @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/car/CreateOrder"),
                new HttpParamBuilder()
                        .add("PriceMark",priceMark)
                        .add("UseType",useType)
                        .add("PatternType",patternType)
                        .add("CityId",cityId)
                        .add("ArriveCityId",arriveCityId)
                        .add("VehicleType",vehicleType)
                        .add("Mobile",mobile)
                        .add("Name",name)
                        .add("Remark",remark)
                        .add("FlightNumber",flightNumber)
                        .build(), listener, errorListener);
    }

    /**
     * Flight lookup by number and start date; the date string goes in exactly as the caller
     * formats it.
     */
    public static void getFlightList(RequestTag tag, String flightNumber, String startDate, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/tools/flightInfo"),
                new HttpParamBuilder()
                        .add("FlightNumber", flightNumber)
                        .add("StartDate", startDate)
                        .build(), listener, errorListener);
    }

    /**
     * Uploads the given Token value. The URL is a plain literal here; the String.format in other
     * calls leaves their literals unchanged, so both forms send the same URL.
     */
    public static void updateToken(RequestTag tag, String token, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, "https://api.tourbooking.example/v1/Member/UpdateToken",
                new HttpParamBuilder()
                        .add("Token", token)
                        .build(), listener, errorListener);
    }

    /**
     * Empty body, so the LoginId and Token headers added by getHeaders are all that identify the
     * caller.
     */
    public static void alertPic(RequestTag tag, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, "https://api.tourbooking.example/v1/Activity/AlertPic",
                new HttpParamBuilder().build(), listener, errorListener);
    }

    /**
     * Reports a latitude and longitude pair as doubles.
     */
    public static void uploadLocationInfo(RequestTag tag, double latitude, double longitude, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Common/UploadLocation"),
                new HttpParamBuilder()
                        .add("Latitude", latitude)
                        .add("Longitude", longitude)
                        .build(), listener, errorListener);
    }

    /**
     * Uploads device details. The parameter named System shadows java.lang.System inside this
     * method, so a bare System.out would not compile here.
     */
    public static void upLoadDeviceInfo(RequestTag tag, String SystemVersion, String AppVersion, String DeviceType, String System, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/system/UpdateDevice"),
                new HttpParamBuilder()
                        .add("SystemVersion", SystemVersion)
                        .add("AppVersion", AppVersion)
                        .add("DeviceType", DeviceType)
                        .add("System", System)
                        .build(), listener, errorListener);
    }

    /**
     * Password recovery by mobile, sending the security code together with the CodeId it was
     * issued with.
     */
    public static void foundPSW(RequestTag tag, @NonNull String Mobile,@NonNull String SecurityCode,@NonNull String CodeId,@NonNull  Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Register/FoundPwdNew"),
                new HttpParamBuilder()
                .add("Mobile",Mobile)
                .add("SecurityCode",SecurityCode)
                .add("CodeId",CodeId)
                .build(),listener,errorListener);
    }

    /**
     * Requests a security code for an email address.
     */
    public static void getMailSecurityCode(RequestTag tag, @NonNull String Email, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Register/GetCodeByEmail"),
                new HttpParamBuilder()
                .add("Email",Email)
                .build(),listener,errorListener);
    }

    /**
     * Email binding with BindType 1 and no password; commitMailSecurityCodeFromPersonal uses
     * BindType 2 and adds a hashed password.
     */
    public static void commitMailSecurityCodeFromRegister(RequestTag tag, @NonNull String SecurityCode, @NonNull String CodeId, @NonNull String Email, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Register/BindEmail"),
                new HttpParamBuilder()
                .add("Email",Email)
                .add("BindType",1)
                .add("SecurityCode",SecurityCode)
                .add("CodeId",CodeId)
                .build(),listener,errorListener);
    }

    /**
     * BindType 2 email binding. The password is MD5-hashed and lower-cased before adding, so only
     * the hex digest enters the body.
     */
    public static void commitMailSecurityCodeFromPersonal(RequestTag tag, @NonNull String Password, @NonNull String SecurityCode, @NonNull String CodeId, @NonNull String Email, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Register/BindEmail"),
                new HttpParamBuilder()
                .add("Email",Email)
                .add("BindType",2)
                .add("Password", YGFMD5.MD5(Password).toLowerCase())
                .add("SecurityCode",SecurityCode)
                .add("CodeId",CodeId)
                .build(),listener,errorListener);
    }

    /**
     * Chooses one of two bodies by the flag. true sends the hashed password, RealName and CardNo
     * with BindType 2. false sends only RealName and CardNo with BindType 1. So commitIDCard(tag,
     * true, …) yields BindType=2.
     */
    public static void commitIDCard(RequestTag tag, @NonNull boolean bindTypeIsOne, @NonNull String Password, @NonNull String RealName, @NonNull String CardNo, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Register/BindCardNo"),bindTypeIsOne ?
                new HttpParamBuilder()
                .add("Password", YGFMD5.MD5(Password).toLowerCase())
                .add("RealName",RealName)
                .add("CardNo",CardNo)
                .add("BindType",Integer.valueOf(2))
                .build() : new HttpParamBuilder()
                .add("RealName",RealName)
                .add("CardNo",CardNo)
                .add("BindType",Integer.valueOf(1))
                .build(), listener, errorListener);
    }

    /**
     * ID-card binding with just RealName and CardNo and no BindType, posted to the same BindCardNo
     * URL as commitIDCard.
     */
    public static void bindIDCard(RequestTag tag, @NonNull String RealName, @NonNull String CardNo, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Register/BindCardNo"),
                new HttpParamBuilder()
                .add("RealName",RealName)
                .add("CardNo",CardNo)
                .build(), listener, errorListener);
    }

    /**
     * Password-protection info with an empty body; the caller is identified by the signed headers.
     */
    public static void getPwdProtect(RequestTag tag, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Register/GetPwdProtect"),
                new HttpParamBuilder()
                .build(),listener,errorListener);
    }

    /**
     * Password change. ChangeCode and LoginId go in as given, and the new password as a lower-case
     * MD5 hex digest.
     */
    public static void changePWD(RequestTag tag, @NonNull String ChangeCode, @NonNull String LoginId, @NonNull String Password, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Member/ChangePwd"),
                new HttpParamBuilder()
                .add("ChangeCode",ChangeCode)
                .add("LoginId",LoginId)
                .add("Password", YGFMD5.MD5(Password).toLowerCase())
                .build(),listener,errorListener);
    }

    /**
     * Posts OrderId and OrderType to guide/OrderDetailTour. getGuidRouteDetill uses
     * guide/OrderDetail with OrderId only.
     */
    public static void getOrderDetail(RequestTag tag, @NonNull String OrderId, @NonNull String OrderType, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/guide/OrderDetailTour"),
                new HttpParamBuilder()
                .add("OrderId",OrderId)
                .add("OrderType",OrderType)
                .build(),listener,errorListener);
    }

    /**
     * Guide-car order detail with OrderType and HasCar. getGuidCarRouteDetill posts to the same
     * URL without OrderType.
     */
    public static void getOrderDetailGuideCar(RequestTag tag, @NonNull String OrderId, @NonNull String OrderType, @NonNull int HasCar, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/guideCar/OrderDetail"),
                new HttpParamBuilder()
                        .add("OrderId",OrderId)
                        .add("OrderType",OrderType)
                        .add("HasCar",HasCar)
                        .build(),listener,errorListener);
    }

    /**
     * Guide order detail by id. Unlike most methods here, it checks errorListener for null despite
     * the annotation.
     */
    public static void  getGuidRouteDetill(RequestTag tag, @NonNull String orderId,  @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        String url = String.format("https://api.tourbooking.example/v1/guide/OrderDetail");
        HttpParamBuilder bodyParamBuilder = new HttpParamBuilder()
                .add("OrderId",orderId);

        String httpBody = bodyParamBuilder.build();

        // A null errorListener is replaced by a fresh BaseErrorListener, so failures are still
        // handled; the body and URL are the same on both branches.
        if (errorListener != null) {
            doNormalPost(tag, url, httpBody, listener, errorListener);
        }else {
            doNormalPost(tag, url, httpBody, listener,new BaseErrorListener());
        }
    }

    /**
     * GuideCar version of getGuidRouteDetill with the same null-listener fallback; the overload
     * below adds HasCar.
     */
    public static void  getGuidCarRouteDetill(RequestTag tag, @NonNull String orderId,  @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        String url = String.format("https://api.tourbooking.example/v1/guideCar/OrderDetail");
        HttpParamBuilder bodyParamBuilder = new HttpParamBuilder()
                .add("OrderId",orderId);

        String httpBody = bodyParamBuilder.build();

        if (errorListener != null) {
            doNormalPost(tag, url, httpBody, listener, errorListener);
        }else {
            doNormalPost(tag, url, httpBody, listener, new BaseErrorListener());
        }
    }

    /**
     * HasCar overload: the body holds OrderId and HasCar, and a null errorListener falls back to
     * BaseErrorListener as in the other route-detail calls.
     */
    public static void  getGuidCarRouteDetill(RequestTag tag, @NonNull String orderId, @NonNull int HasCar, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        String url = String.format("https://api.tourbooking.example/v1/guideCar/OrderDetail");
        HttpParamBuilder bodyParamBuilder = new HttpParamBuilder()
                .add("OrderId",orderId)
                .add("HasCar",HasCar);

        String httpBody = bodyParamBuilder.build();

        if (errorListener != null) {
            doNormalPost(tag, url, httpBody, listener, errorListener);
        }else {
            doNormalPost(tag, url, httpBody, listener, new BaseErrorListener());
        }
    }

    /**
     * Both passwords are hashed independently with MD5 and lower-cased, so equal inputs give equal
     * digests and neither plain value is sent.
     */
    public static void getNetChangePwd(RequestTag tag, @NonNull String OldPassword, @NonNull String NewPassword, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Register/UpdatePassword"),
                new HttpParamBuilder()
                .add("OldPassword", YGFMD5.MD5(OldPassword).toLowerCase())
                .add("NewPassword", YGFMD5.MD5(NewPassword).toLowerCase())
                .build(),listener,errorListener);

    }

    /**
     * Posts a guide review. ReviewNum is converted to a string and ServiceLabelIds goes as one
     * string exactly as the caller formats it. getAddCarReview, just after, sends the identical
     * body to the car review endpoint.
     */
    public static void getAddGuidReview(RequestTag tag, @NonNull String RelateId, @NonNull String ServiceLabelIds, @NonNull String Content, @NonNull String OrderId, @NonNull int ReviewNum, @NonNull String RelateType, @NonNull String OrderType, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Member/AddGuideReview"),
                new HttpParamBuilder()
                        .add("RelateId",RelateId)
                        .add("ServiceLabelIds",ServiceLabelIds)
                        .add("Content",Content)
                        .add("OrderId",OrderId)
                        .add("ReviewNum",ReviewNum+"")
                        .add("RelateType",RelateType)
                        .add("OrderType",OrderType)
                        .build(),listener,errorListener);

    }public static void getAddCarReview(RequestTag tag, @NonNull String RelateId, @NonNull String ServiceLabelIds, @NonNull String Content, @NonNull String OrderId, @NonNull int ReviewNum, @NonNull String RelateType, @NonNull String OrderType, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        // Car review body mirrors getAddGuidReview field for field; only the endpoint differs.
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Car/AddCarReview"),
                new HttpParamBuilder()
                        .add("RelateId",RelateId)
                        .add("ServiceLabelIds",ServiceLabelIds)
                        .add("Content",Content)
                        .add("OrderId",OrderId)
                        .add("ReviewNum",ReviewNum+"")
                        .add("RelateType",RelateType)
                        .add("OrderType",OrderType)
                        .build(),listener,errorListener);

    }
    /**
     * Last invoice info with an empty body.
     */
    public static void getReceiptInit(RequestTag tag, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/invoice/LastInfo"),
                new HttpParamBuilder()
                .build(),listener,errorListener);
    }

    /**
     * Logout request for a login id. It only sends the request; no local session data is changed
     * here.
     */
    public static void getExit(RequestTag tag, @NonNull String loginId, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Member/LogOut"),
                new HttpParamBuilder()
                .add("LoginId", loginId)
                .build(),listener,errorListener);
    }
    /**
     * Posts mobile, security code and CodeId to ChangePwdCheck; nothing is hashed in this step.
     */
    public static void getUserTest(RequestTag tag, @NonNull String Mobile, @NonNull String SecurityCode, @NonNull String CodeId, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Member/ChangePwdCheck"),
                new HttpParamBuilder()
                .add("Mobile",Mobile)
                .add("SecurityCode",SecurityCode)
                .add("CodeId",CodeId)
                .build(),listener,errorListener);
    }

    /**
     * Creates an invoice. Every field, Amount included, is a string sent unchanged, so any number
     * formatting is up to the caller.
     */
    public static void getCommitReceipt(RequestTag tag, @NonNull String Amount, @NonNull String Title, @NonNull String Content, @NonNull String ReceiverName, @NonNull String ReceiverPhone, @NonNull String ReceiverAddress, @NonNull String TaxpayerNum, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/invoice/Create"),
                new HttpParamBuilder()
                .add("Amount",Amount)
                .add("Title",Title)
                .add("Content",Content)
                .add("ReceiverName",ReceiverName)
                .add("ReceiverPhone",ReceiverPhone)
                .add("ReceiverAddress",ReceiverAddress)
                .add("TaxpayerNum",TaxpayerNum)
                .build(),listener,errorListener);
    }

    /**
     * Registration check for a mobile number.
     */
    public static void getIsRegister(RequestTag tag, @NonNull String Mobile, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Register/IsRegister"),
                new HttpParamBuilder()
                .add("Mobile", Mobile)
                .build(), listener, errorListener);
    }

    /**
     * Mobile security code request. All four values, TypeId and IsRegister included, are sent as
     * strings.
     */
    public static void getSecurityCode(RequestTag tag, @NonNull String Mobile, @NonNull String AreaCode, @NonNull String TypeId, @NonNull String IsRegister, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Register/GetMobileSecurityCode"),
                new HttpParamBuilder()
                .add("Mobile", Mobile)
                .add("AreaCode", AreaCode)
                .add("TypeId", TypeId)
                .add("IsRegister", IsRegister)
                .build(), listener, errorListener);
    }

    /**
     * Account login. The password is sent as a lower-case MD5 hex digest, the same hashing used by
     * userRegister and the other password calls.
     */
    public static void userLoginByAccount(RequestTag tag, @NonNull String Mobile, @NonNull String Password, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Member/Login"),
                new HttpParamBuilder()
                .add("Mobile", Mobile)
                .add("Password", YGFMD5.MD5(Password).toLowerCase())
                .build(), listener, errorListener);
    }

    /**
     * Login by security code. Mobile, SecurityCode and CodeId are sent as given, with no hashing.
     */
    public static void userLoginBySecurityCode(RequestTag tag, @NonNull String Mobile, @NonNull String SecurityCode, @NonNull String CodeId, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Member/LoginBySecurityCode"),
                new HttpParamBuilder()
                .add("Mobile", Mobile)
                .add("SecurityCode", SecurityCode)
                .add("CodeId", CodeId)
                .build(), listener, errorListener);
    }

    /**
     * Registration. The password is hashed like the login call, while AreaCode and Channel are
     * passed through unchanged.
     */
    public static void userRegister(RequestTag tag, @NonNull String Mobile, @NonNull String SecurityCode, @NonNull String CodeId, @NonNull String AreaCode, @NonNull String Password, @NonNull String Channel, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Member/Register"),
                new HttpParamBuilder()
                .add("Mobile", Mobile)
                .add("SecurityCode", SecurityCode)
                .add("CodeId", CodeId)
                .add("AreaCode", AreaCode)
                .add("Password", YGFMD5.MD5(Password).toLowerCase())
                .add("Channel", Channel)
                .build(), listener, errorListener);
    }

    /**
     * Country code list with an empty body.
     */
    public static void getCountryCode(RequestTag tag, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Common/GetCountryCodeList"),
                new HttpParamBuilder().build(), listener, errorListener);
    }

    /**
     * Updates name and gender for a login id; Gender is sent as a string.
     */
    public static void getChangeUser(RequestTag tag, @NonNull String Name, @NonNull String Gender, @NonNull String LoginId, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Member/Update"),
                new HttpParamBuilder()
                .add("Name", Name)
                .add("Gender", Gender)
                .add("LoginId", LoginId)
                .build(), listener, errorListener);
    }

    /**
     * Head-icon upload through doFilePost instead of doNormalPost. A single-entry file map keyed
     * HeadIcon goes alongside a LoginId body, and only that body is signed.
     */
    public static void uploadUserHeadIcon(RequestTag tag, @NonNull File file, @NonNull String LoginId, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        Map<String, File> files = new HashMap<>();
        files.put("HeadIcon", file);
        doFilePost(tag, String.format("https://api.tourbooking.example/v1/Member/UploadHeadIcon"),
                new HttpParamBuilder()
                .add("LoginId", LoginId)
                .build(), files, listener, errorListener);
    }

    /**
     * Coupon code exchange; failures go to BaseErrorListener.
     */
    public static void getfeelcode(RequestTag tag, @NonNull String Code, @NonNull Response.Listener listener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/coupon/Exchange"),
                new HttpParamBuilder()
                .add("Code", Code)
                .build(), listener, new BaseErrorListener());
    }

    /**
     * Feedback with type name, remark and contact string; only the success listener comes from the
     * caller.
     */
    public static void getBacknews(RequestTag tag, @NonNull String TypeName, @NonNull String Remark, @NonNull String Contact, @NonNull Response.Listener listener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Common/AddAdvise"),
                new HttpParamBuilder()
                .add("TypeName", TypeName)
                .add("Remark", Remark)
                .add("Contact", Contact)
                .build(), listener, new BaseErrorListener());
    }

    /**
     * Password recovery by email. LoginId is an int here, while getpeopleinfo and getExit take it
     * as a String.
     */
    public static void foundPwdProtectEmail(RequestTag tag, @NonNull int LoginId, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Register/FoundPwdByEmail"),
                new HttpParamBuilder()
                .add("LoginId", LoginId)
                .build(), listener, errorListener);
    }

    /**
     * Password recovery by ID card, sending LoginId with the real name and card number.
     */
    public static void getPSWFromIDCard(RequestTag tag, @NonNull int LoginId, @NonNull String RealName, @NonNull String CardNo, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Register/FoundPwdByCardNo"),
                new HttpParamBuilder()
                .add("LoginId", LoginId)
                .add("RealName", RealName)
                .add("CardNo", CardNo)
                .build(), listener, errorListener);
    }

    /**
     * Sends only LoginId to the FoundPwdByImageCode endpoint.
     */
    public static void getPSWFromTuXingYanZheng(RequestTag tag, @NonNull int LoginId, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Register/FoundPwdByImageCode"),
                new HttpParamBuilder()
                .add("LoginId", LoginId)
                .build(), listener, errorListener);
    }

    /**
     * Builds the header set for one request body. The nonce and a seconds timestamp go both into
     * their own headers and into the Sig digest. Login, device, token and app-version values are
     * read from global stores and providers at call time. A copy without the Token is logged.
     */
    private static Map<String, String> getHeaders(String body) {
        Map<String, String> headers = new HashMap<>();

        // random nonce: a UUID without dashes
        String nid = UUID.randomUUID().toString().replace("-", "");
        // Reads the signing key from config, falling back to the given default when none is set.
        String key = ConfigUtil.getStringValue("SecrectKey", "YOUR_SECRET_KEY");
        String uid = "YOUR_APP_UID";
        // The user provider is looked up through ARouter on every call. Concatenation with an
        // empty string turns whatever getLoginId returns into text.
        String loginId = "" + ARouter.getInstance().navigation(YGSUserProvider.class).getLoginId();

        headers.put("nid", nid);
        headers.put("uid", uid);

        // Whole seconds since the epoch: dividing milliseconds by 1000 truncates, so 12,345 ms
        // gives 12. The same value feeds both the timestamp header and the Sig input.
        long currentTime = new Date().getTime() / 1000;
        headers.put("timestamp", "" + currentTime);

        // signature over uid, nonce, timestamp, key and body length
        String sig = YGFMD5.MD5(String.format("%s%s%s%s%s", uid, nid, currentTime, key, body.length()));
        // Example: uid U, nonce N, time 12, key K and a 5-character body give the digest input
        // "UN12K5", whose MD5 becomes Sig.
        headers.put("Sig", sig);
        headers.put("LoginId", loginId);
        headers.put("DeviceUid", YGFBaseGlobalStroe.getInstance().getDevice_no());
        // The access token is fetched from the base provider per request, so a token changed
        // elsewhere applies to the next call.
        headers.put("Token", ARouter.getInstance().navigation(YGFBaseProvider.class).getAccessToken());

        headers.put("imei", YGFBaseGlobalStroe.getInstance().getIMEI());
        headers.put("Imsi", YGFBaseGlobalStroe.getInstance().getIMSI());
        // mac and Port fall back to an empty string when null; imei, Imsi, DeviceUid and Version
        // are stored as returned.
        headers.put("mac", Utils.getMac() == null ? "" : Utils.getMac());
        headers.put("Port", YGFBaseGlobalStroe.getInstance().PORT == null ? "" : YGFBaseGlobalStroe.getInstance().PORT);
        headers.put("Version", Utils.getVersion(YGFBaseApplication.getInstance()));

        // The logged copy drops Token so the access token stays out of the log line, while the
        // returned map still carries it.
        Map<String, String> loggedHeaders = new HashMap<>(headers);
        loggedHeaders.remove("Token");
        LogUtil.logi(TAG, "\u52a0\u5bc6\u524d\u8bf7\u6c42\u5934" + loggedHeaders);
        return headers;
    }

    /**
     * Wraps the whole encoded body as one form field named body. getHeaders signs the length of
     * this same string.
     */
    private static Map<String, String> getNormalBody(String httpBody) {
        Map<String, String> params = new HashMap<>();
        params.put("body", httpBody);
        return params;
    }


    /**
     * Builds a GET request that parses into GsonResult but does not queue it; the caller must add
     * it to a queue. This method passes no headers, so getHeaders is not applied.
     */
    public static GsonGetRequest<GsonResult> doGet(@NonNull String url,@NonNull Response.Listener<GsonResult> listener,
                                                   @NonNull Response.ErrorListener errorListener) {
        // A fresh Gson per request, with GsonResultDeserializer registered for GsonResult.
        Gson gson = new GsonBuilder().registerTypeAdapter(GsonResult.class, new GsonResultDeserializer()).create();
        return new GsonGetRequest<>(url,new TypeToken<GsonResult>(){}.getType(),
                gson, listener, errorListener);
    }

    /**
     * Builds a multipart request from a ready parameter map and files without queuing it. Headers
     * are passed as null, whereas doPost receives getHeaders output from its callers.
     */
    public static MultipartRequest<GsonResult> uploadFile(@NonNull String url, Map<String, String> httpBody,
                                                          Map<String, File> files, @NonNull Response.Listener<GsonResult> listener,
                                                          @NonNull Response.ErrorListener errorListener) {

        Gson gson = new GsonBuilder().registerTypeAdapter(GsonResult.class, new GsonResultDeserializer()).create();

        return new MultipartRequest<GsonResult>(url,new TypeToken<GsonResult>(){}.getType(),
                gson, listener, errorListener, null, httpBody, files);
    }

    /**
     * Shared path for form posts. Offline, it shows a toast, logs the tag, calls errorListener
     * synchronously with a VolleyError and returns without queuing, so error listeners may run
     * before this method returns. Online, it wraps and signs the body, logs tag, body and URL, and
     * queues the request built by doPost.
     */
    public static void doNormalPost(RequestTag tag, @NonNull String url,
                                    String httpBody, @NonNull Response.Listener listener,
                                    @NonNull Response.ErrorListener errorListener) {
        // Checked before any header work, so nothing is signed, logged as sent or queued while
        // offline.
        if (!NetUtils.isNetworkAvailable(YGFBaseApplication.getInstance())) {
            ToastUtil.show("\u7f51\u7edc\u94fe\u63a5\u5931\u8d25");
            LogUtil.d(TAG, String.format("tag=%s, \u65e0\u7f51\u7edc\u94fe\u63a5", tag.getInfo()));
            // The tag is handed back so the listener can tell which request failed.
            errorListener.onErrorResponse(new VolleyError("\u65e0\u7f51\u7edc\u94fe\u63a5"), tag);
            return;
        }

        Map<String, String> params = getNormalBody(httpBody);
        // Signed from the same raw httpBody that getNormalBody stores, so the signed length
        // matches the sent body field.
        Map<String, String> headers = getHeaders(httpBody);

        LogUtil.d(TAG, String.format("doNormalPost->tag=%s || httpBody=%s || url=%s", tag.getInfo(), httpBody, url));
        // addRequest receives the tag with the request, and tag.getCls() supplies the class the
        // response deserializer is registered for.
        YGAApplication.getAppInstance().addRequest(tag, doPost(tag.getCls(), url, headers, params, null, listener, errorListener));
    }

    /**
     * File-upload counterpart of doNormalPost with the same signing. Offline, it reports through
     * listener with a GsonResult built from -1 and a message instead of calling errorListener.
     * Success listeners of file uploads therefore see the offline case too.
     */
    public static void doFilePost(RequestTag tag, @NonNull String url,
                                  String httpBody, Map<String, File> files, @NonNull Response.Listener listener,
                                  @NonNull Response.ErrorListener errorListener) {
        if (!NetUtils.isNetworkAvailable(YGFBaseApplication.getInstance())) {
            ToastUtil.show("\u7f51\u7edc\u94fe\u63a5\u5931\u8d25");
            LogUtil.d(TAG, String.format("tag=%s, \u65e0\u7f51\u7edc\u94fe\u63a5", tag.getInfo()));
            listener.onResponse(new GsonResult(-1, "\u65e0\u7f51\u7edc\u94fe\u63a5"), tag);
            return;
        }

        // Only httpBody is wrapped and signed; the files map is not part of the Sig input.
        Map<String, String> params = getNormalBody(httpBody);
        Map<String, String> headers = getHeaders(httpBody);

        LogUtil.d(TAG, String.format("doFilePost->tag=%s || httpBody=%s || url=%s", tag.getInfo(), httpBody, url));
        // Passes the files map through, so doPost builds a request that carries them; doNormalPost
        // passes null instead.
        YGAApplication.getAppInstance().addRequest(tag, doPost(tag.getCls(), url, headers, params, files, listener, errorListener));
    }

    /**
     * Creates the MultipartRequest for both post paths. GsonResultDeserializer is registered for
     * cls, the tag's class, while the target type stays GsonResult. files is null for plain posts.
     */
    private static MultipartRequest<GsonResult> doPost(@NonNull Class cls, @NonNull String url,
                                                       Map<String, String> headers, Map<String, String> params,
                                                       Map<String, File> files, @NonNull Response.Listener<GsonResult> listener,
                                                       @NonNull Response.ErrorListener errorListener) {

        Gson gson = new GsonBuilder().registerTypeAdapter(cls, new GsonResultDeserializer()).create();
        return new MultipartRequest<GsonResult>(url,new TypeToken<GsonResult>(){}.getType(),
                gson, listener, errorListener, headers, params, files);
    }

    /**
     * Complaint reasons for an order type.
     */
    public static void complaintsReason(RequestTag tag, @NonNull int OrderType, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Order/ComplaintsReason"),
                new HttpParamBuilder()
                .add("OrderType",OrderType)
                .build(),listener,errorListener);

    }

    /**
     * Files a complaint. OrderId and OrderType are ints, while ComplaintsId and OtherReason are
     * strings.
     */
    public static void orderComplaints(RequestTag tag, @NonNull int OrderId, @NonNull int OrderType, @NonNull String ComplaintsId, @NonNull String OtherReason, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Order/OrderComplaints"),
                new HttpParamBuilder()
                .add("OrderId",OrderId)
                .add("OrderType",OrderType)
                .add("ComplaintsId",ComplaintsId)
                .add("OtherReason",OtherReason)
                .build(),listener,errorListener);
    }

    /**
     * Posts the given Code to the TokenInfo endpoint; nothing is hashed.
     */
    public static void weiXinToken(RequestTag tag, @NonNull String Code, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/WeiXinToken/TokenInfo"),
                new HttpParamBuilder().add("Code",Code)
                .build(),listener,errorListener);
    }

    /**
     * Links an account by mobile and password to the given Code; the password is hashed as in
     * userLoginByAccount.
     */
    public static void weiXinBinding(RequestTag tag, @NonNull String Mobile, @NonNull String Password, @NonNull String Code, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/WeiXinToken/RelateWeiXin"),
                new HttpParamBuilder().add("Code",Code)
                .add("Mobile",Mobile)
                .add("Password",YGFMD5.MD5(Password).toLowerCase())
                .build(),listener,errorListener);
    }

    /**
     * Registration variant posting to the same Member/Register URL as userRegister. It sends the
     * same fields and hashing plus one extra code parameter.
     */
    public static void wxUserRegister(RequestTag tag, @NonNull String Mobile, @NonNull String SecurityCode, @NonNull String CodeId, @NonNull String AreaCode, @NonNull String Password, @NonNull String WeixinCode, @NonNull String Channel, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Member/Register"),
                new HttpParamBuilder()
                        .add("Mobile",Mobile)
                        .add("WeixinCode",WeixinCode)
                        .add("SecurityCode",SecurityCode)
                        .add("CodeId",CodeId)
                        .add("AreaCode",AreaCode)
                        .add("Password",YGFMD5.MD5(Password).toLowerCase())
                        .add("Channel",Channel)
                        .build(),listener,errorListener);
    }

    /**
     * Detail by search id and guide id on the FreedomGuide endpoint, with the same body as
     * getGuideDetail.
     */
    public static void getFreedomDetail(RequestTag tag, @NonNull int SearchId, @NonNull int GuideId, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/FreedomGuide/FreedomDetail"),
                new HttpParamBuilder()
                .add("SearchId",SearchId)
                .add("GuideId",GuideId)
                .build(),listener,errorListener);
    }

    /**
     * Review labels with an empty body.
     */
    public static void getFreedomReviewLabels(RequestTag tag, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Reviews/GetFreedomReviewLabels"),
                new HttpParamBuilder()
                .build(), listener, errorListener);
    }

    /**
     * Takes a body the caller has already encoded and skips HttpParamBuilder. It is still wrapped
     * and signed like any other body, so it must be the final string to send.
     */
    public static void freedomAddReview(RequestTag tag, @NonNull String httpBody, @NonNull Response.Listener listener, @NonNull Response.ErrorListener errorListener) {
        doNormalPost(tag, String.format("https://api.tourbooking.example/v1/Member/FreedomAddReview"),httpBody,listener,errorListener);
    }

}
