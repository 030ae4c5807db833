/*
 * Static helpers that start the app's screens. Most build an Intent with named extras and call
 * startActivity, or startActivityForResult with the caller's request code so the result comes back
 * to that Activity or Fragment. Extra keys such as "Search", "Guide", "OrderId" and "HasCar" are
 * the contract with the target screens and must match the keys those screens read.
 * toGuidRouteActivity and toOrderCheckActivity dispatch on an order type number. The request
 * methods first fetch an order's details behind a loading dialog and open the next screen only
 * when the response passes their checks.
 */
package com.ralnoza.client.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.andexert.calendarlistview.library.CalendarDay;
import com.android.jryghq.basicservice.entity.bookorder.YGSBookOrderDetailResult;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.netapi.order.YGSOrderServiceImpl;
import com.android.jryghq.basicservice.startactivity.YGSStartActivityManager;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.framework.ui.imageborwser.YGFImageBrowserActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ralnoza.client.model.GuidRouteDetillBean;
import com.ralnoza.client.model.Guide;
import com.ralnoza.client.model.GuidePic;
import com.ralnoza.client.model.Search;
import com.ralnoza.client.model.Spots;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseWebViewActivity;
import com.ralnoza.client.ui.car.CarRequest;
import com.ralnoza.client.ui.common.AddressChooseActivity;
import com.ralnoza.client.ui.common.AirportChooseActivity;
import com.ralnoza.client.ui.common.CityChooseActivity;
import com.ralnoza.client.ui.common.ContactChooseActivity;
import com.ralnoza.client.ui.common.DateChooseActivity;
import com.ralnoza.client.ui.common.GuideCarCarTypeChooseActivity;
import com.ralnoza.client.ui.common.LanguageChooseActivity;
import com.ralnoza.client.ui.common.PayActivity;
import com.ralnoza.client.ui.common.SpotChooseActivity;
import com.ralnoza.client.ui.dialog.MessageDialogActivity;
import com.ralnoza.client.ui.guide.FavoriteGuideListActivity;
import com.ralnoza.client.ui.guide.GuideAlbumActivity;
import com.ralnoza.client.ui.guide.GuideDetailActivity;
import com.ralnoza.client.ui.guide.GuideListActivity;
import com.ralnoza.client.ui.guide.GuideNewsListActivity;
import com.ralnoza.client.ui.guide.GuideOrderCheckActivity;
import com.ralnoza.client.ui.guide.GuideOrderNowActivity;
import com.ralnoza.client.ui.guide.GuideReviewListActivity;
import com.ralnoza.client.ui.guidecar.GuideCarOrderCheckActivity;
import com.ralnoza.client.ui.guidecar.GuideCarOrderNowActivity;
import com.ralnoza.client.ui.scheduling.SchedulingActivity;
import com.ralnoza.client.ui.scheduling.carandguid.CarAndGuidRouteActivity;
import com.ralnoza.client.ui.scheduling.guid.GuidRouteActivity;
import com.ralnoza.client.view.LoadingDialog;
import com.ralnoza.client.zeus.bookOrder.YGABookOrderPayActivity;
import com.ralnoza.client.zeus.home.YGAHomePageActivity;
import com.ralnoza.client.zeus.orderdetail.bookcar.YGABookCarOrderDetailActivity;

import java.util.ArrayList;

public class NavHelper {
    /**
     * The activity argument is not used; the login screen is started through
     * YGSStartActivityManager.
     */
    public static void toLoginRegisterActivity(Activity activity) {
        YGSStartActivityManager.startLoginActivity();
    }

    /**
     * Hands the search criteria, number of days and listing type to the guide list under "Search",
     * "Days" and "Type".
     */
    public static void toGuideListActivty(Activity activity, @NonNull int type, @NonNull Search search, int days) {
        Intent intent = new Intent();
        intent.putExtra("Search", search);
        intent.putExtra("Days", days);
        intent.putExtra("Type", type);
        intent.setClass(activity, GuideListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens the immediate guide order screen with the search and gender choice under "Search" and
     * "GenderId".
     */
    public static void toGuideOrderNowActivty(Activity activity, @NonNull Search search, @NonNull int genderId) {
        Intent intent = new Intent();
        intent.putExtra("Search", search);
        intent.putExtra("GenderId", genderId);
        intent.setClass(activity, GuideOrderNowActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Sends the same extras as toGuideOrderNowActivty but opens the guide-with-car variant.
     */
    public static void toGuideCarOrderNowActivty(Activity activity, @NonNull Search search, @NonNull int genderId) {
        Intent intent = new Intent();
        intent.putExtra("Search", search);
        intent.putExtra("GenderId", genderId);
        intent.setClass(activity, GuideCarOrderNowActivity.class);
        activity.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows a start from a non-Activity context. CLEAR_TOP brings an
     * existing SchedulingActivity in the task to the front and finishes the activities above it.
     */
    public static void toSchedulingActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SchedulingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void toSchedulingActivityOutSideActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SchedulingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // addFlags ORs NEW_TASK onto CLEAR_TOP, so the flags end up the same as in
        // toSchedulingActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toHomeActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, YGAHomePageActivity.class);
        // Only CLEAR_TOP is set, without NEW_TASK, so the context passed in must be an Activity.
        // Android rejects a start from an application or service context without NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * This overload sends no "HasCar" extra, so the detail screen gets whatever it reads for a
     * missing key. "showPriceBar" is forwarded as given.
     */
    public static void toGuideDetailActivty(Activity activity, @NonNull int type, @NonNull Search search, @NonNull Guide guide, @NonNull int days, @NonNull boolean showPriceBar) {
        Intent intent = new Intent();
        intent.putExtra("Type", type);
        intent.putExtra("Guide", guide);
        intent.putExtra("Search", search);
        intent.putExtra("Days", days);
        intent.putExtra("showPriceBar", showPriceBar);
        intent.setClass(activity, GuideDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Same extras as the overload above, plus the hasCar value under "HasCar".
     */
    public static void toGuideDetailActivty(Activity activity, @NonNull int type, @NonNull Search search, @NonNull Guide guide, @NonNull int days, @NonNull int hasCar, @NonNull boolean showPriceBar) {
        Intent intent = new Intent();
        intent.putExtra("Type", type);
        intent.putExtra("Guide", guide);
        intent.putExtra("Search", search);
        intent.putExtra("Days", days);
        intent.putExtra("HasCar", hasCar);
        intent.putExtra("showPriceBar", showPriceBar);
        intent.setClass(activity, GuideDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens the check screen for a new order, built from the search and the chosen guide.
     */
    public static void toGuideOrderCheckActivty(Activity activity, @NonNull int type, @NonNull Search search, @NonNull Guide guide) {
        Intent intent = new Intent();
        intent.putExtra("Type", type);
        intent.putExtra("Guide", guide);
        intent.putExtra("Search", search);
        intent.setClass(activity, GuideOrderCheckActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens the same check screen for an existing order, identified only by its id string under
     * "OrderId".
     */
    public static void toGuideOrderCheckActivty(Activity activity, @NonNull String orderId) {
        Intent intent = new Intent();
        intent.putExtra("OrderId", orderId);
        intent.setClass(activity, GuideOrderCheckActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens the guide-with-car check screen for a new order, passing the search, the guide and
     * hasCar.
     */
    public static void toGuideCarOrderCheckActivty(Activity activity, @NonNull Search search, @NonNull Guide guide, int hasCar) {
        Intent intent = new Intent();
        intent.putExtra("Guide", guide);
        intent.putExtra("Search", search);
        intent.putExtra("HasCar", hasCar);
        intent.setClass(activity, GuideCarOrderCheckActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens the guide-with-car check screen for an existing order by id, without a "HasCar" extra.
     */
    public static void toGuideCarOrderCheckActivty(Activity activity, @NonNull String orderId) {
        Intent intent = new Intent();
        intent.putExtra("OrderId", orderId);
        intent.setClass(activity, GuideCarOrderCheckActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Same as the overload above, plus "HasCar"; toOrderCheckActivity uses this one for type 3.
     */
    public static void toGuideCarOrderCheckActivty(Activity activity, @NonNull String orderId, int hasCar) {
        Intent intent = new Intent();
        intent.putExtra("OrderId", orderId);
        intent.putExtra("HasCar", hasCar);
        intent.setClass(activity, GuideCarOrderCheckActivity.class);
        activity.startActivity(intent);
    }

    public static void toGuideReviewListlActivty(Activity activity, @NonNull Guide guide) {
        Intent intent = new Intent();
        intent.putExtra("Guide", guide);
        intent.setClass(activity, GuideReviewListActivity.class);
        activity.startActivity(intent);
    }

    public static void toFavoriteGuideListActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, FavoriteGuideListActivity.class);
        activity.startActivity(intent);
    }

    public static void toPaytActivity(Activity activity, int orderId, int orderType, boolean push, int hasCar) {
        // Order type 2 goes to the book-order payment screen through its static launcher, which
        // takes only the order id. Any other type opens PayActivity with the id, the type and the
        // push flag.
        if (orderType == 2) {
            YGABookOrderPayActivity.getYGABookOrderPayActivity(activity, orderId);
        } else {
            Intent intent = new Intent();
            intent.putExtra("OrderId", orderId);
            intent.putExtra("OrderType", orderType);
            intent.putExtra("push", push);
            intent.setClass(activity, PayActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void toPaytActivityForResult(Activity activity, int orderId, int orderType, boolean push) {
        Intent intent = new Intent();
        intent.putExtra("OrderId", orderId);
        intent.putExtra("OrderType", orderType);
        intent.putExtra("push", push);
        intent.setClass(activity, PayActivity.class);
        // The fixed request code 9527 is what the calling activity's onActivityResult must check
        // to receive the payment result.
        activity.startActivityForResult(intent, 9527);
    }

    public static void toPaytActivityForResult(Activity activity, int orderId, int orderType, boolean push, int hasCar) {
        Intent intent = new Intent();
        intent.putExtra("OrderId", orderId);
        intent.putExtra("OrderType", orderType);
        intent.putExtra("push", push);
        // Same as the overload above, plus "HasCar"; it uses the same request code 9527.
        intent.putExtra("HasCar", hasCar);
        intent.setClass(activity, PayActivity.class);
        activity.startActivityForResult(intent, 9527);
    }

    public static void toGuideNewsListlActivty(Activity activity, @NonNull Guide guide) {
        Intent intent = new Intent();
        intent.putExtra("Guide", guide);
        intent.setClass(activity, GuideNewsListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Sends both the guide and its picture list, so the album screen does not need to load the
     * pictures itself.
     */
    public static void toGuideAlbumActivty(Activity activity, @NonNull Guide guide, @NonNull ArrayList<GuidePic> guidePics) {
        Intent intent = new Intent();
        intent.putExtra("Guide", guide);
        intent.putExtra("GuidePics", guidePics);
        intent.setClass(activity, GuideAlbumActivity.class);
        activity.startActivity(intent);
    }

    public static void toCityChooseActivty(Activity activity, @NonNull int requestCode, @NonNull String resType) {
        Intent intent = new Intent();
        // resType is forwarded as "ResType". The chosen city comes back to the caller's
        // onActivityResult under requestCode.
        intent.putExtra("ResType", resType);
        intent.setClass(activity, CityChooseActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toContactChooseActivty(Activity activity, String name, String phone,@NonNull int requestCode) {
        Intent intent = new Intent();
        // The current contact phone and name go in as "linkphone" and "linkname" so the chooser
        // can show them.
        intent.putExtra("linkphone", phone);
        intent.putExtra("linkname", name);
        intent.setClass(activity, ContactChooseActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toAddressChooseActivty(Activity activity, String city, boolean isCitySelected, int title, @NonNull int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("city", city);
        intent.putExtra("isCitySelected", isCitySelected);
        // Here "Title" carries an int, while toWebViewActivty puts a String under the same key.
        // Each target screen must read the type its caller sends.
        intent.putExtra("Title", title);
        intent.setClass(activity, AddressChooseActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toImageBrowserActivty(Activity activity, ArrayList<String> photos, int position) {
        Intent intent = new Intent();
        // "position" is the index in the photos list the browser opens at.
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("photos", photos);
        intent.setClass(activity, YGFImageBrowserActivity.class);
        activity.startActivity(intent);
    }

    public static void toWebViewActivty(Activity activity, String url, String title) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("Title", title);
        intent.setClass(activity, BaseWebViewActivity.class);
        activity.startActivity(intent);
    }

    public static void toGuideCarTypeChooseActivty(Activity activity, @NonNull int requestCode, @NonNull YGSCityModel cityModel) {
        Intent intent = new Intent();
        // Only the city id is taken from cityModel; a null cityModel throws NullPointerException
        // on this line.
        intent.putExtra("CityId", cityModel.getCityId());
        intent.setClass(activity, GuideCarCarTypeChooseActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toGuideCarTypeChooseActivty(Fragment fragment, @NonNull int requestCode, @NonNull YGSCityModel cityModel) {
        Intent intent = new Intent();
        intent.putExtra("CityId", cityModel.getCityId());
        intent.setClass(fragment.getContext(), GuideCarCarTypeChooseActivity.class);
        // Calling fragment.startActivityForResult delivers the result to the fragment's own
        // onActivityResult, not only to its host activity. The Intent is built from
        // fragment.getContext(), so the fragment must be attached.
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void toAirportChooseActivty(Activity activity, @NonNull int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, AirportChooseActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toLanguageChooseActivtyForResult(Activity activity, @NonNull int requestCode, @NonNull int isFreedom, @NonNull YGSCityModel cityModel) {
        Intent intent = new Intent();
        intent.putExtra("CityId", cityModel.getCityId());
        // isFreedom is forwarded as "IsFreedom" next to the city id.
        intent.putExtra("IsFreedom", isFreedom);
        intent.setClass(activity, LanguageChooseActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toLanguageChooseActivtyForResult(Fragment fragment, @NonNull int requestCode, @NonNull int isFreedom, @NonNull YGSCityModel cityModel) {
        Intent intent = new Intent();
        intent.putExtra("CityId", cityModel.getCityId());
        intent.putExtra("IsFreedom", isFreedom);
        intent.setClass(fragment.getContext(), LanguageChooseActivity.class);
        // Fragment twin of the overload above; the same attachment rule applies.
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void toSpotChooseActivty(Activity activity, @NonNull int requestCode, @NonNull YGSCityModel cityModel, ArrayList<Spots.DataBean> spots) {
        Intent intent = new Intent();
        intent.putExtra("CityId", cityModel.getCityId());
        // The spots already chosen go in under "spots" so the chooser can show the current
        // selection.
        intent.putExtra("spots", spots);
        intent.setClass(activity, SpotChooseActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toSpotChooseActivty(Fragment fragment, @NonNull int requestCode, @NonNull YGSCityModel cityModel, ArrayList<Spots.DataBean> spots) {
        Intent intent = new Intent();
        intent.putExtra("CityId", cityModel.getCityId());
        intent.putExtra("spots", spots);
        intent.setClass(fragment.getContext(), SpotChooseActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void toDateChooseActivtyForResult(Activity activity, @NonNull int requestCode, ArrayList<CalendarDay> selectedDays) {
        Intent intent = new Intent();
        intent.putExtra("selectedDays", selectedDays);
        // The date chooser always opens in multi-select mode with today selectable. selectedDays
        // carries the days already picked.
        intent.putExtra("isSingleChoice", false);
        intent.putExtra("isCurrentDayAvailable", true);
        intent.setClass(activity, DateChooseActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toDateChooseActivtyForResult(Fragment fragment, @NonNull int requestCode, ArrayList<CalendarDay> selectedDays) {
        Intent intent = new Intent();
        intent.putExtra("selectedDays", selectedDays);
        // Same fixed options as the Activity overload, but the result goes to the fragment.
        intent.putExtra("isSingleChoice", false);
        intent.putExtra("isCurrentDayAvailable", true);
        intent.setClass(fragment.getContext(), DateChooseActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void showMessageDialogActivity(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets this message screen start from any context, including a service or the
        // application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, MessageDialogActivity.class);
        context.startActivity(intent);
    }

    public static void forwardAnim(Activity activity, int enterAnim, int exitAnim) {
        // Takes effect only when called right after startActivity or finish, because it overrides
        // the transition of that pending change.
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    public static void finish(Context context) {
        // The cast throws ClassCastException if the context is not an Activity, for example the
        // application context.
        Activity activity = (Activity) context;
        activity.finish();
    }

    public static void toGuidRouteActivity(Activity activity, int type, String orderId, int hasCar) {
        // Type 1 fetches guide route detail, type 2 loads book-car order detail, type 3 fetches
        // guide-with-car detail with hasCar, and any other value does nothing.
        switch (type) {
            case 1:
                requestGuidRouteDetill(orderId, activity);
                break;
            case 2:
                // parseInt throws NumberFormatException for a non-numeric id such as "A12", so
                // type 2 orders must carry a numeric id string.
                requestCarOrderDetail(Integer.parseInt(orderId), activity);
                break;
            case 3:
                requestGuidCarRouteDetill(orderId, activity, hasCar);
                break;
            default:
                break;
        }
    }

    public static void toOrderCheckActivity(Activity activity, int type, String orderId, int hasCar) {
        // Uses the same type numbers as toGuidRouteActivity, but opens the check screens instead
        // of the route screens.
        switch (type) {
            case 1:
                toGuideOrderCheckActivty(activity, orderId);
                break;
            case 2:
                // Integer.valueOf throws NumberFormatException on a non-numeric id, as in
                // toGuidRouteActivity.
                new CarRequest(activity).getCheckOrderInfo(Integer.valueOf(orderId));
                break;
            case 3:
                toGuideCarOrderCheckActivty(activity, orderId, hasCar);
                break;
            default:
                break;
        }
    }


    /**
     * 导游路单订单详情
     */
    public static void requestGuidRouteDetill(String orderId, Activity activity) {
        // The dialog is shown before the request and cancelled in both listeners, so it closes on
        // success and on error.
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        RequestTag tag = new RequestTag();
        tag.setInfo("GuideOrderDetail");
        // The class set on the tag names the response type this request is parsed into; the cast
        // in onResponse relies on it.
        tag.setCls(GuidRouteDetillBean.class);
        ApiRequests.getGuidRouteDetill(tag, orderId, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag requestTag) {
                dialog.cancel();
                super.onResponse(response, requestTag);
                GuidRouteDetillBean bean = (GuidRouteDetillBean) response;
                // Only code 200 with non-null data opens the route screen. Any other code, or a
                // null bean, just closes the dialog without a message.
                if (bean != null && bean.getCode() == 200 && bean.getData() != null) {
                    Gson gson = new Gson();
                    // The data object is serialized back to JSON and passed as the "Orderdate"
                    // string, so the route screen must parse that same structure.
                    String str = gson.toJson(bean.getData());
                    Intent intent = new Intent(activity, GuidRouteActivity.class);
                    intent.putExtra("Orderdate", str);
                    activity.startActivity(intent);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError, RequestTag requestTag) {
                dialog.cancel();
                // Any Volley error shows the same fixed failure message, whatever the cause.
                Toast.makeText(YGFBaseApplication.getInstance(), "请求异常", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 导游包车路单订单详情
     */
    public static void requestGuidCarRouteDetill(String orderId, Activity activity, final int showService) {
        // Same flow as requestGuidRouteDetill, but with a different tag info and request.
        // showService is forwarded to CarAndGuidRouteActivity as "HasCar".
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        RequestTag tag = new RequestTag();
        tag.setInfo("guideCarOrderDetail");
        tag.setCls(GuidRouteDetillBean.class);
        ApiRequests.getGuidCarRouteDetill(tag, orderId, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag requestTag) {
                dialog.cancel();
                super.onResponse(response, requestTag);
                GuidRouteDetillBean bean = (GuidRouteDetillBean) response;
                // Uses the same code 200 and non-null data checks as the guide route request.
                if (bean != null && bean.getCode() == 200 && bean.getData() != null) {
                    Gson gson = new Gson();
                    String str = gson.toJson(bean.getData());
                    Intent intent = new Intent(activity, CarAndGuidRouteActivity.class);
                    intent.putExtra("Orderdate", str);
                    intent.putExtra("HasCar", showService);
                    activity.startActivity(intent);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError, RequestTag requestTag) {
                dialog.cancel();
                Toast.makeText(YGFBaseApplication.getInstance(), "请求异常", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 约车路单订单详情
     */
    public static void requestCarOrderDetail(int orderId, Activity activity) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        // The int id becomes a string by concatenation, for example 42 becomes "42".
        YGSOrderServiceImpl.getInstance().getBookOrderDedail(orderId + "", new YGFRequestCallBack("getOrderDetail") {
            @Override
            public void onSuccess(YGFBaseResult result) {
                super.onSuccess(result);
                dialog.cancel();
                if (result != null) {
                    YGSBookOrderDetailResult bookOrderResult = (YGSBookOrderDetailResult) result;
                    // This service signals success with 10000, not the 200 used by the
                    // route-detail requests. The data and its order_info must also be non-null.
                    if (bookOrderResult.getCode() == 10000 && bookOrderResult.getData() != null && bookOrderResult.getData().getOrder_info() != null) {
                        // A pay status of 1 opens the order detail from whatever activity is on
                        // top. Any other status opens the payment screen with the full order data,
                        // started from the application context.
                        if (bookOrderResult.getData().getOrder_info().getOrder_pay_status() == 1) {
                            YGABookCarOrderDetailActivity.launchBookCarOrderDetailAct(YGFAppManager.getAppManager().getTopActivity(), bookOrderResult.getData());
                        } else {
                            YGABookOrderPayActivity.getYGABookOrderPayActivity(YGFBaseApplication.getInstance(), bookOrderResult.getData());
                        }
                    } else {
                        // Shows the server's message for a non-success code. This branch also runs
                        // when the code is 10000 but data or order_info is null.
                        Toast.makeText(YGFBaseApplication.getInstance(), bookOrderResult.getCodeMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                super.onFailed(errorCode, errorMessage);
                // The dialog is closed before the toast, so a failed request never leaves the
                // loading dialog on screen.
                dialog.cancel();
                Toast.makeText(YGFBaseApplication.getInstance(), "请求异常", Toast.LENGTH_LONG).show();
            }
        });
    }
}
