/*
 * Serializable cancellation details, each with a getter and setter: fee charged, amount returned,
 * remark, link, refund status and deduction reason.
 */
package com.ralnoza.client.model;

import java.io.Serializable;

public class CancelModelBean implements Serializable{

    /**
     * CancelPrice : 0
     * CancelRemark :
     * BackPrice : 0
     * RefundStatus : 1
     * DeductReason :
     */

    private double CancelPrice;
    private String CancelRemark;
    /**
     * Not among the sample keys above; stays null when the response omits it.
     */
    private String CancelUrl;
    private double BackPrice;
    /**
     * Held as a string, so a status like the sample 1 is compared as "1", not as a number.
     */
    private String RefundStatus;
    private String DeductReason;

    public double getCancelPrice() {
        return CancelPrice;
    }

    public void setCancelPrice(double CancelPrice) {
        this.CancelPrice = CancelPrice;
    }

    public String getCancelRemark() {
        return CancelRemark;
    }

    public void setCancelRemark(String CancelRemark) {
        this.CancelRemark = CancelRemark;
    }

    public String getCancelUrl() {
        return CancelUrl;
    }

    public void setCancelUrl(String CancelUrl) {
        this.CancelUrl = CancelUrl;
    }

    public double getBackPrice() {
        return BackPrice;
    }

    public void setBackPrice(double BackPrice) {
        this.BackPrice = BackPrice;
    }

    public String getRefundStatus() {
        return RefundStatus;
    }

    public void setRefundStatus(String RefundStatus) {
        this.RefundStatus = RefundStatus;
    }

    public String getDeductReason() {
        return DeductReason;
    }

    public void setDeductReason(String DeductReason) {
        this.DeductReason = DeductReason;
    }

    /**
     * Prints the doubles without quotes and the strings in quotes. A zero CancelPrice shows as
     * CancelPrice=0.0, and a missing remark as CancelRemark='null'.
     */
    @Override
    public String toString() {
        return "CancelModelBean{" +
                "CancelPrice=" + CancelPrice +
                ", CancelRemark='" + CancelRemark + '\'' +
                ", CancelUrl='" + CancelUrl + '\'' +
                ", BackPrice=" + BackPrice +
                ", RefundStatus='" + RefundStatus + '\'' +
                ", DeductReason='" + DeductReason + '\'' +
                '}';
    }
}
