/*
 * Builds the full H5 page addresses the app opens in a web view. Each one joins
 * YGFWebappUrlCreator.WEB_VIEW_HOST_URL with asap-price.html and a route placed after the #, which
 * selects the page inside that single HTML file.
 */
package com.android.jryghq.basicservice.pathconts;

import com.android.jryghq.framework.plugins.YGFWebappUrlCreator;

public interface YGSH5UrlPathConstant {

    /**
     * Ends with ? so callers append query parameters directly, e.g. adding a=1 gives
     * ...#/service?a=1. The query sits after the #, so it is part of the fragment: the browser
     * does not send it to the server, and only the page's script reads it.
     */
    String H5_URL_ONLINE_SERVICE = YGFWebappUrlCreator.WEB_VIEW_HOST_URL + "/asap-price.html#/service?";

    String H5_URL_INSTANT_ORDER_DETAIL_URL_PATH = YGFWebappUrlCreator.WEB_VIEW_HOST_URL + "/asap-price.html#/detail";

    String H5_URL_COUPON_USE_RULE_PATH = YGFWebappUrlCreator.WEB_VIEW_HOST_URL + "/asap-price.html#/coupon";

    /**
     * Like the online service address, it ends with ? so parameters are appended straight after
     * it.
     */
    String H5_URL_ESTIMATE_DETAIL = YGFWebappUrlCreator.WEB_VIEW_HOST_URL + "/asap-price.html#/predict?";

    String H5_URL_BAO_CHE_PROBLEM = YGFWebappUrlCreator.WEB_VIEW_HOST_URL + "/asap-price.html#/problem";

    String H5_URL_CANCEL_RULE = YGFWebappUrlCreator.WEB_VIEW_HOST_URL + "/asap-price.html#/cancelRules";

    String H5_URL_USER_BACK = YGFWebappUrlCreator.WEB_VIEW_HOST_URL + "/asap-price.html#/feedback";

    /**
     * Ends with serviceType= so the caller appends the service type value right after it.
     */
    String H5_URL_PASSAGER_NOTICE = YGFWebappUrlCreator.WEB_VIEW_HOST_URL + "/asap-price.html#/driving-rules?serviceType=";

    String H5_URL_SPACE_DESCRIPTION = YGFWebappUrlCreator.WEB_VIEW_HOST_URL + "/asap-price.html#/bookOrder-carType";

    String H5_URL_BOOKCAAR_PRICE_DETAIL = YGFWebappUrlCreator.WEB_VIEW_HOST_URL + "/asap-price.html#/bookOrder-priceDetail";

    String H5_URL_ESTIMATED_PRICE_DESCRIPTION = YGFWebappUrlCreator.WEB_VIEW_HOST_URL + "/asap-price.html#/bookOrder-carTypePrice";

    String H5_URL_SAFETY_CENTER = YGFWebappUrlCreator.WEB_VIEW_HOST_URL + "/asap-price.html#/security/center";

    String H5_URL_EMERGENCY_CONTACT = YGFWebappUrlCreator.WEB_VIEW_HOST_URL + "/asap-price.html#/security/setting-contact";

    String H5_URL_CALL_POLICE = YGFWebappUrlCreator.WEB_VIEW_HOST_URL + "/asap-price.html#/security/call-police";

    String H5_URL_SERVER_REGULATIONS = YGFWebappUrlCreator.WEB_VIEW_HOST_URL + "/asap-price.html#/security/price-rules";

    String H5_URL_LEGAL_PROVISIONS = YGFWebappUrlCreator.WEB_VIEW_HOST_URL + "/asap-price.html#/privacy-policy-rules";
}
