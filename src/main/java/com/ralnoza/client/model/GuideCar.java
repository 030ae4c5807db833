/*
 * Serializable car-type record holding an id, a name, two remarks, seat and trunk capacities, two
 * image URLs, a service time and a seat remark. Each of the ten private fields is bound to its
 * JSON key by @SerializedName, so renaming a Java field does not change parsing. No constructor is
 * declared, so Java supplies a no-argument one, with ints starting at 0 and strings at null. The
 * accessors are plain, and toString lists all ten fields.
 */
package com.ralnoza.client.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GuideCar implements Serializable {

    /**
     * 车辆对象
     */
    @SerializedName("CarTypeId")
    private int carTypeId; // 用车车型Id
    @SerializedName("CarTypeName")
    private String carTypeName; // 用车车型
    @SerializedName("CarTypeRemark")
    private String carTypeRemark; // 用车车型说明
    /**
     * The remark is stored whole, and nothing in this class splits it.
     */
    @SerializedName("CarRemark")
    private String carRemark; // 车型下面的车辆列表 如"12分座|奥斯卡"

    /**
     * Capacities are ints with no range check, and the setters accept any int, negatives included.
     */
    @SerializedName("SeatMaxNum")
    private int seatMaxNum; // 可坐人数
    @SerializedName("TrunkMaxNum")
    private int trunkMaxNum; // 可放行李数目
    @SerializedName("CarPicUrl")
    private String carPicUrl; // 车型图片url
    @SerializedName("CarLogo")
    private String carLogo; // 车型载人后面的图

    /**
     * Kept as text, not as a parsed time.
     */
    @SerializedName("UseTime")
    private String useTime; // 指导服务时间
    @SerializedName("SeatNumRemark")
    private String seatNumRemark; // 座位备注

    public int getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(int carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getCarTypeRemark() {
        return carTypeRemark;
    }

    public void setCarTypeRemark(String carTypeRemark) {
        this.carTypeRemark = carTypeRemark;
    }

    public String getCarRemark() {
        return carRemark;
    }

    public void setCarRemark(String carRemark) {
        this.carRemark = carRemark;
    }

    public int getSeatMaxNum() {
        return seatMaxNum;
    }

    public void setSeatMaxNum(int seatMaxNum) {
        this.seatMaxNum = seatMaxNum;
    }

    public int getTrunkMaxNum() {
        return trunkMaxNum;
    }

    public void setTrunkMaxNum(int trunkMaxNum) {
        this.trunkMaxNum = trunkMaxNum;
    }

    public String getCarPicUrl() {
        return carPicUrl;
    }

    public void setCarPicUrl(String carPicUrl) {
        this.carPicUrl = carPicUrl;
    }

    public String getCarLogo() {
        return carLogo;
    }

    public void setCarLogo(String carLogo) {
        this.carLogo = carLogo;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getSeatNumRemark() {
        return seatNumRemark;
    }

    public void setSeatNumRemark(String seatNumRemark) {
        this.seatNumRemark = seatNumRemark;
    }

    /**
     * Strings print quoted and ints bare, in field order, and a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "GuideCar{" +
                "carTypeId=" + carTypeId +
                ", carTypeName='" + carTypeName + '\'' +
                ", carTypeRemark='" + carTypeRemark + '\'' +
                ", carRemark='" + carRemark + '\'' +
                ", seatMaxNum=" + seatMaxNum +
                ", trunkMaxNum=" + trunkMaxNum +
                ", carPicUrl='" + carPicUrl + '\'' +
                ", carLogo='" + carLogo + '\'' +
                ", useTime='" + useTime + '\'' +
                ", seatNumRemark='" + seatNumRemark + '\'' +
                '}';
    }
}
