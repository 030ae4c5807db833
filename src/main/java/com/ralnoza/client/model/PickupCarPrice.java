/*
 * Holds a price query result on top of GsonResult in public fields: a price note, minutes,
 * kilometers and a list of QueryResultListBean options. QueryResultListBean is a static nested
 * class, so it can be created and serialized without any PickupCarPrice instance. Both classes
 * carry only primitives, Strings and a List, so whether the whole object serializes depends on the
 * List implementation it holds.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

import java.io.Serializable;
import java.util.List;

public class PickupCarPrice extends GsonResult implements Serializable{
    public String PriceMark;
    public int UseMinutes;
    public int UseKilometers;
    public List<QueryResultListBean> QueryResultList;

    @Override
    public String toString() {
        return "PickupCarPrice{" +
                "PriceMark='" + PriceMark + '\'' +
                ", UseMinutes=" + UseMinutes +
                ", UseKilometers=" + UseKilometers +
                ", QueryResultList=" + QueryResultList +
                '}';
    }

    public static class QueryResultListBean implements Serializable {
        public int VehicleType;
        public String VehicleName;
        public int Price;
        public int MaxSeat;
        public int MaxBags;
        public String VehicleRemark;
        public String PriceRemark;
        public String PicUrl;
        /**
         * ischecked is the only boolean here and starts false; each option holds its own flag, so
         * setting one leaves the others as they are.
         */
        public boolean ischecked;
        public int AfterPrice;
        public int Denomination;
        public String CouPonRemark;

        @Override
        public String toString() {
            return "QueryResultListBean{" +
                    "VehicleType=" + VehicleType +
                    ", VehicleName='" + VehicleName + '\'' +
                    ", Price=" + Price +
                    ", MaxSeat=" + MaxSeat +
                    ", MaxBags=" + MaxBags +
                    ", VehicleRemark='" + VehicleRemark + '\'' +
                    ", PriceRemark='" + PriceRemark + '\'' +
                    ", PicUrl='" + PicUrl + '\'' +
                    ", ischecked=" + ischecked +
                    ", AfterPrice=" + AfterPrice +
                    ", Denomination=" + Denomination +
                    ", CouPonRemark='" + CouPonRemark + '\'' +
                    '}';
        }
    }
}
