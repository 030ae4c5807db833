/*
 * Serializable car model option read from JSON through SerializedName, with a getter and setter
 * per field. Only the capitalized annotated keys are read, such as CarModelId for carModelId. The
 * lowerCamel names in the sample above are the Java field names, not the keys.
 */
package com.ralnoza.client.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarModel implements Serializable {
    /**
     * carModelId : 1
     * carModelName : 经济型
     * carInfo : 目的地定制团车型
     * seatMin : 1
     * seatMax : 2
     * price : 150
     * kilometerPrice : 2.3
     * hourPrice : 25
     * containHour : 8
     * containKilometer : 80
     */

    @SerializedName("CarModelId")
    private int carModelId;
    @SerializedName("CarModelName")
    private String carModelName;
    /**
     * Image address of the model; not among the sample keys above.
     */
    @SerializedName("PicUrl")
    private String picUrl;
    @SerializedName("CarInfo")
    private String carInfo;
    /**
     * Lower seat bound; with SeatMax it forms the seat range, which is 1 to 2 in the sample.
     */
    @SerializedName("SeatMin")
    private int seatMin;
    @SerializedName("SeatMax")
    private int seatMax;
    /**
     * An int, unlike kilometerPrice and hourPrice, so the sample 150 fits but a fractional price
     * such as 2.3 cannot be held here.
     */
    @SerializedName("Price")
    private int price;
    @SerializedName("KilometerPrice")
    private double kilometerPrice;
    @SerializedName("HourPrice")
    private double hourPrice;
    /**
     * Whole hours; the sample gives 8 here and 80 for ContainKilometer below.
     */
    @SerializedName("ContainHour")
    private int containHour;
    @SerializedName("ContainKilometer")
    private int containKilometer;

    /**
     * The getters and setters below pass values through without checks.
     */
    public int getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(int carModelId) {
        this.carModelId = carModelId;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(String carInfo) {
        this.carInfo = carInfo;
    }

    public int getSeatMin() {
        return seatMin;
    }

    public void setSeatMin(int seatMin) {
        this.seatMin = seatMin;
    }

    public int getSeatMax() {
        return seatMax;
    }

    public void setSeatMax(int seatMax) {
        this.seatMax = seatMax;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public double getKilometerPrice() {
        return kilometerPrice;
    }

    public void setKilometerPrice(double kilometerPrice) {
        this.kilometerPrice = kilometerPrice;
    }

    public double getHourPrice() {
        return hourPrice;
    }

    public void setHourPrice(double hourPrice) {
        this.hourPrice = hourPrice;
    }

    public int getContainHour() {
        return containHour;
    }

    public void setContainHour(int containHour) {
        this.containHour = containHour;
    }

    public int getContainKilometer() {
        return containKilometer;
    }

    public void setContainKilometer(int containKilometer) {
        this.containKilometer = containKilometer;
    }

    /**
     * Lists all eleven fields, with strings quoted and numbers unquoted. The double fields print
     * with a decimal point, so an hourPrice of 25 shows as hourPrice=25.0.
     */
    @Override
    public String toString() {
        return "CarModel{" +
                "carModelId=" + carModelId +
                ", carModelName='" + carModelName + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", carInfo='" + carInfo + '\'' +
                ", seatMin=" + seatMin +
                ", seatMax=" + seatMax +
                ", price=" + price +
                ", kilometerPrice=" + kilometerPrice +
                ", hourPrice=" + hourPrice +
                ", containHour=" + containHour +
                ", containKilometer=" + containKilometer +
                '}';
    }
}
