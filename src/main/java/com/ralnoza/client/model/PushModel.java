/*
 * Holds one push message. Gson maps incoming keys onto the fields named in the @SerializedName
 * annotations, while showType, redirect and onConfirmListener set how the message is shown and
 * where it leads. showType is meant to hold one of the four SHOW_TYPE constants and redirect one
 * of the six REDIRECT constants, but their setters accept any int. An attached OnConfirmListener
 * is only held here; nothing in this class calls it.
 */
package com.ralnoza.client.model;

import com.google.gson.annotations.SerializedName;
import com.ralnoza.client.view.MessageAlertDialog;

import java.io.Serializable;

public class PushModel implements Serializable {

    public static final int SHOW_TYPE_TOAST = 0;//toast显示
    public static final int SHOW_TYPE_MESSAGE = 1;//对话框显示
    public static final int SHOW_TYPE_MESSAGE_WITH_HANDLE = 2;//对话框显示（附带确定回调）
    public static final int SHOW_TYPE_CONFIRM = 3;//对话框显示（取消和确定）

    public static final int REDIRECT_HOME = 0;//跳转页（首页）
    public static final int REDIRECT_SCHEDULING = 1;//跳转页（调度）
    public static final int REDIRECT_PAY = 2;
    public static final int REDIRECT_ORDER_CHECK = 3;//订单筛选页
    public static final int REDIRECT_ROUTE_DETAIL = 4;//线路详情
    public static final int REDIRECT_ROUTE_WEBVIEW = 5;//车票


    /**
     * Gson builds the object through the implicit no-argument constructor, so these defaults,
     * SHOW_TYPE_TOAST and 0 (equal to REDIRECT_HOME), remain whenever the JSON lacks showType or
     * redirect.
     */
    private int showType = SHOW_TYPE_TOAST;//显示方式
    private int redirect = 0;//跳转页
    /**
     * Java serialization writes this field too, so it must be null or a serializable listener
     * whenever a PushModel is serialized, or a NotSerializableException results.
     */
    private MessageAlertDialog.OnConfirmListener onConfirmListener;

    @SerializedName("OrderId")
    private int orderId;
    @SerializedName("SearchId")
    private int searchId;
    @SerializedName("type")
    private int type;
    @SerializedName("OrderType")
    private int orderType;
    @SerializedName("key1")
    private String key1;
    @SerializedName("shijian")
    private String shijian;
    @SerializedName("uId")
    private String uid;
    /**
     * guideId and uid map to Strings, while OrderId, SearchId, type, OrderType and HasCar map to
     * ints.
     */
    @SerializedName("guideId")
    private String guideId;
    @SerializedName("Url")
    private String url;
    @SerializedName("HasCar")
    private int hasCar;

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getSearchId() {
        return searchId;
    }

    public void setSearchId(int searchId) {
        this.searchId = searchId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getKey1() {
        return key1;
    }

    public void setKey1(String key1) {
        this.key1 = key1;
    }

    public String getShijian() {
        return shijian;
    }

    public void setShijian(String shijian) {
        this.shijian = shijian;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGuideId() {
        return guideId;
    }

    public void setGuideId(String guideId) {
        this.guideId = guideId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHasCar() {
        return hasCar;
    }

    public void setHasCar(int hasCar) {
        this.hasCar = hasCar;
    }

    public MessageAlertDialog.OnConfirmListener getOnConfirmListener() {
        return onConfirmListener;
    }

    public void setOnConfirmListener(MessageAlertDialog.OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public int getRedirect() {
        return redirect;
    }

    public void setRedirect(int redirect) {
        this.redirect = redirect;
    }

    @Override
    public String toString() {
        return "PushModel{" +
                "orderId=" + orderId +
                ", searchId=" + searchId +
                ", type=" + type +
                ", orderType=" + orderType +
                ", key1='" + key1 + '\'' +
                ", shijian='" + shijian + '\'' +
                ", uid='" + uid + '\'' +
                ", guideId='" + guideId + '\'' +
                ", url='" + url + '\'' +
                ", hasCar='" + hasCar + '\'' +
                ", showType=" + showType +
                ", redirect=" + redirect +
                ", onConfirmListener=" + onConfirmListener +
                '}';
    }
}
