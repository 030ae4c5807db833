/*
 * Serializable car type holder with four string fields, including CarTypeId, which the sample
 * above shows as 1. There are no serialized-name annotations, so under Gson's default naming the
 * JSON keys must match the field names exactly, such as CarTypeName.
 */
package com.ralnoza.client.model;

import java.io.Serializable;

public class CarModelbean implements Serializable {

    /**
     * CarTypeId : 1
     * CarTypeName : 经济车
     * CarLogo : string
     * SeatNumRemark : 6座
     */

    private String CarTypeId;
    private String CarTypeName;
    private String CarLogo;
    private String SeatNumRemark;

    public String getCarTypeId() {
        return CarTypeId;
    }

    public void setCarTypeId(String CarTypeId) {
        this.CarTypeId = CarTypeId;
    }

    public String getCarTypeName() {
        return CarTypeName;
    }

    public void setCarTypeName(String CarTypeName) {
        this.CarTypeName = CarTypeName;
    }

    public String getCarLogo() {
        return CarLogo;
    }

    public void setCarLogo(String CarLogo) {
        this.CarLogo = CarLogo;
    }

    public String getSeatNumRemark() {
        return SeatNumRemark;
    }

    public void setSeatNumRemark(String SeatNumRemark) {
        this.SeatNumRemark = SeatNumRemark;
    }

    /**
     * Quotes every field, so the sample id prints as CarTypeId='1' and a missing logo as
     * CarLogo='null'.
     */
    @Override
    public String toString() {
        return "CarModelbean{" +
                "CarTypeId='" + CarTypeId + '\'' +
                ", CarTypeName='" + CarTypeName + '\'' +
                ", CarLogo='" + CarLogo + '\'' +
                ", SeatNumRemark='" + SeatNumRemark + '\'' +
                '}';
    }
}
