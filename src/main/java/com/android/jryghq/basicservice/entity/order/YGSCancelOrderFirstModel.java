/*
 * Serializable cancel notice holding a cancel type, a whole-number cancel fee and two notice
 * strings. The fields are public and also have getters and setters, and their snake_case names
 * double as JSON keys. YGSCancelOrderSecondModel reuses it as its cancel_notice.
 */
package com.android.jryghq.basicservice.entity.order;

import java.io.Serializable;

public class YGSCancelOrderFirstModel implements Serializable {

    /**
     * cancel_type is a bare int, and no set of allowed values is defined in this class.
     */
    public int cancel_type;

    /**
     * cancel_fee holds a whole number only, and no unit is stated here.
     */
    public int cancel_fee;

    public String driver_notice;

    public String pay_notice;

    public int getCancel_type() {
        return cancel_type;
    }

    public void setCancel_type(int cancel_type) {
        this.cancel_type = cancel_type;
    }

    public int getCancel_fee() {
        return cancel_fee;
    }

    public void setCancel_fee(int cancel_fee) {
        this.cancel_fee = cancel_fee;
    }

    public String getDriver_notice() {
        return driver_notice;
    }

    public void setDriver_notice(String driver_notice) {
        this.driver_notice = driver_notice;
    }

    public String getPay_notice() {
        return pay_notice;
    }

    public void setPay_notice(String pay_notice) {
        this.pay_notice = pay_notice;
    }
}
