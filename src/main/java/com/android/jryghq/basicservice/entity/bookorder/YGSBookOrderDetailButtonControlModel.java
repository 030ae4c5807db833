/*
 * Flags from the order-detail response that say which action buttons to show, each an int where 1
 * means shown; Gson fills the snake_case fields by name and shareTrip from "share_trip".
 */
package com.android.jryghq.basicservice.entity.bookorder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YGSBookOrderDetailButtonControlModel implements Serializable {
    /**
     * send_msg
     *
     * @descri 发短信button是否显示 0 否 1是
     */
    int send_msg;

    /**
     * call
     *
     * @descri 打电话button是否显示 0 否 1是
     */
    int call;

    /**
     * driver_location
     *
     * @descri 司机位置button是否显示 0 否 1是
     */
    int driver_location;

    /**
     * police
     *
     * @descri 报警button是否显示 0 否 1是
     */
    int police;

    /**
     * share_trip
     *
     * @descri 按钮是否显示 0 否 1是
     */
    @SerializedName("share_trip")
    int shareTrip;

    /**
     * True only for exactly 1; 0, a missing key (default 0) or any other value yields false.
     * isSharingJourney below follows the same rule.
     */
    public boolean isCallPlice() {
        return police == 1;
    }

    public boolean isSharingJourney() {
        return shareTrip == 1;
    }

    /**
     * send_msg, call and driver_location have no boolean helper, so callers compare the raw value
     * themselves.
     */
    public int getSend_msg() {
        return send_msg;
    }

    public void setSend_msg(int send_msg) {
        this.send_msg = send_msg;
    }

    public int getCall() {
        return call;
    }

    public void setCall(int call) {
        this.call = call;
    }

    public int getDriver_location() {
        return driver_location;
    }

    public void setDriver_location(int driver_location) {
        this.driver_location = driver_location;
    }

    public int getPolice() {
        return police;
    }

    public void setPolice(int police) {
        this.police = police;
    }

    public int getShareTrip() {
        return shareTrip;
    }

    public void setShareTrip(int shareTrip) {
        this.shareTrip = shareTrip;
    }
}
