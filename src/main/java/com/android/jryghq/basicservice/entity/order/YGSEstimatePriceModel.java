package com.android.jryghq.basicservice.entity.order;

import java.io.Serializable;

/**
 * The estimated price of one car type.
 */
public class YGSEstimatePriceModel implements Serializable {

    private String carType;
    private String carTypeName;
    private String carImageUrl;
    private double realFee;
    private double derateFee;
    private String totalFee;
    private String predictId;

    public String getCarType() {
        return carType;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public String getCarImageUrl() {
        return carImageUrl;
    }

    public double getRealFee() {
        return realFee;
    }

    public double getDerateFee() {
        return derateFee;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getPredictId() {
        return predictId;
    }
}
