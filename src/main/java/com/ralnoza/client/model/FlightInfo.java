/*
 * Flight query result that extends GsonResult with a list of flights in Data, each a DataBean.
 * Times, names and terminals stay strings as received. Only the terminal coordinates are doubles,
 * and the status, car service, city id and colour values are ints.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

import java.io.Serializable;
import java.util.List;

/**
 * 航班信息数据模型
 */
public class FlightInfo extends GsonResult implements Serializable{
    public List<DataBean> Data;

    /**
     * Static, so an entry can be created and serialized on its own without an enclosing
     * FlightInfo.
     */
    public static class DataBean implements Serializable{
        public String Company;
        public String EndTime;
        public String FlightNumber;
        public String StartTime;
        public String EndTerminal;
        public String StartTerminal;
        public double EndTerminalLat;
        public double EndTerminalLng;
        public int FlightStatus;
        public String FlightStatusName;
        public String PlanEndTime;
        public String PlanStartTime;
        public int HasCarService;
        public int EndCityId;
        public String EndCityName;
        public String StartCityName;
        public String EstimateEndTime;
        public String EstimateStartTime;
        public int StatusColor;
    }
}
