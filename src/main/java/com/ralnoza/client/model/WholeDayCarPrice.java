/*
 * Holds a price query result: a price mark and a list of vehicle entries, each with name, picture,
 * seat and bag limits, remarks, prices, and included kilometers and hours with their overage
 * prices.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

import java.io.Serializable;
import java.util.List;

public class WholeDayCarPrice extends GsonResult implements Serializable {


    public WholeDayCarPrice() {

    }

    public DataBean Data;
    public static class DataBean implements Serializable {
        public List<QueryResultListBean> QueryResultList;
        public String PriceMark;

        public static class QueryResultListBean implements Serializable {
            /**
             * isChecked defaults to false and is a plain public field, so whichever code sets it
             * owns the selection state.
             */
            public boolean isChecked;
            public int VehicleType;

            public String VehicleName;
            public String PicUrl;
            public int MaxSeat;
            public int MaxBags;
            public int Denomination;

            public String VehicleRemark;
            public String CouPonRemark;
            public String PriceRemark;

            /**
             * Price and AfterPrice are ints while the distance, hour and overage values below are
             * doubles; mixing them in arithmetic promotes the result to double.
             */
            public int Price;
            public int AfterPrice;

            public double ContainKilometer;
            public double OverKilometerPrice;
            public double ContainHour;
            public double OvertimePrice;
        }
    }
}
