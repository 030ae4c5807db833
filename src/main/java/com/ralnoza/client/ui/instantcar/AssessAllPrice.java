package com.ralnoza.client.ui.instantcar;

import java.util.List;

/**
 * Price breakdown for a trip. Some fee fields are double and some are int, so sums across them are
 * computed as double.
 */
public class AssessAllPrice {
    //总时间费用
    public double totalTimeFee;
    //总距离费用
    public double totalDistanceFee;
    //总费用
    public double totalFee;
    //实际费用
    public double realFee;
    //减免费用
    public double derateFee;
    //起步费
    public int startFee;
    //是否是起步费
    public boolean isStartFee;
    //时间费用详情
    public List<TimeFeeDetial> timeFeeDetial;
    //骤增时间费用
    public double rushTimeFee;
    //基础时间费用
    public int baseTimeFee;
    //夜间时间费用
    public int nightTimeFee;
    //骤增距离费用
    public double rushDistanceFee;
    //基础距离费用
    public int baseDistanceFee;
    //超长距离费用
    public int longDistanceFee;
    //夜间距离费用
    public int nightDistanceFee;
    //总时间
    public int totalTime;
    //总距离
    public int totalDistance;

    /**
     * Non-static inner class, so each instance needs an enclosing AssessAllPrice instance to be
     * created.
     */
    public class TimeFeeDetial {
        //时长
        public int timeLength;
        //时间段
        public String timeSection;
        //花费
        public double fee;
    }
}
