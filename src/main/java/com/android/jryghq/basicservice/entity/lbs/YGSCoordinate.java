/*
 * Holds one located point: latitude, longitude, a coordinate system label, speed, place name and
 * address, accuracy, a provider tag and a LocResult describing how locating went. The three static
 * build overloads chain down to the full constructor, and each shorter one fills defaults: the
 * six-argument form supplies accuracy 0, provider UNKNOWN_loc and a LocResult for
 * RES_UNKNOWN_ERROR, and the three-argument form adds speed 0 and empty name and detail.
 * LocResult.create maps an integer result code to a fixed user-facing message. The nested
 * annotations group the allowed constant values, but with source retention they leave nothing to
 * check at run time.
 */
package com.android.jryghq.basicservice.entity.lbs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class YGSCoordinate {

    /**
     * Coordinate system labels meant for the coordinateType field; the constructor stores whatever
     * string it is given and does not check it against these.
     */
    public static final String BD09 = "BD09";
    public static final String GCJ02 = "GCJ02";
    public static final String WGS84 = "WGS84";

    /**
     * 坐标系类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CoordinateType {
    }


    /**
     * 纬度
     */
    double lat;

    /**
     * 经度
     */
    double lng;

    /**
     * 地点名称
     */
    String name;

    /**
     * 详细地址
     */
    String detail;

    /**
     * 坐标系类型，参考 {@link CoordinateType}
     */
    String coordinateType;

    /**
     * 车速
     */
    float speed;

    /**
     * 精度
     */
    float accuracy;

    /**
     * 定位的提供方
     */
    String provider;

    /**
     * 定位结果相关
     */
    LocResult locResult;

    /**
     * 构造坐标对象
     *
     * @param lat            纬度
     * @param lng            经度
     * @param coordinateType 坐标系
     */
    public static YGSCoordinate build(double lat, double lng, @CoordinateType String coordinateType,
                                      float speed, String name, String detail, float accuracy,
                                      @LocationProvider String provider, LocResult locResult) {
        // Passes its arguments unchanged and in the same order to the full constructor.
        return new YGSCoordinate(lat, lng, coordinateType, speed, name, detail, accuracy, provider, locResult);
    }

    /**
     * 构造坐标对象
     *
     * @param lat            纬度
     * @param lng            经度
     * @param coordinateType 坐标系
     * @param speed          车速
     * @param name           地点名称
     * @param detail         详细地址
     */
    public static YGSCoordinate build(double lat, double lng, @CoordinateType String coordinateType, float speed, String name,
                                      String detail) {
        // Fills the three missing arguments with accuracy 0, provider UNKNOWN_loc and a new
        // LocResult for RES_UNKNOWN_ERROR, so a point built this way reports the unknown-error
        // message until setLocResult replaces it.
        return build(lat, lng, coordinateType, speed, name, detail, 0, YGSCoordinate.LocationProvider.UNKNOWN_loc, LocResult.create(LocResType.RES_UNKNOWN_ERROR));
    }

    /**
     * 构造坐标对象
     *
     * @param lat            纬度
     * @param lng            经度
     * @param coordinateType 坐标系
     */
    public static YGSCoordinate build(double lat, double lng, @CoordinateType String coordinateType) {
        // Passes speed 0 and empty name and detail to the six-argument overload, so a point built
        // here also ends up with accuracy 0, provider UNKNOWN_loc and the unknown-error LocResult.
        return build(lat, lng, coordinateType, 0, "", "");
    }


    /**
     * 构造坐标对象
     *
     * @param lat            纬度
     * @param lng            经度
     * @param coordinateType 坐标系
     * @param speed          车速
     * @param name           地点名称
     * @param detail         详细地址
     */
    public YGSCoordinate(double lat, double lng, @CoordinateType String coordinateType, float speed, String name,
                         String detail, float accuracy, @LocationProvider String provider, LocResult result) {
        // Each argument is stored as given with no range or null check; the LocResult is kept by
        // reference, so later changes to that object show through getLocResult.
        this.lat = lat;
        this.lng = lng;
        this.name = name;
        this.detail = detail;
        this.coordinateType = coordinateType;
        this.speed = speed;
        this.accuracy = accuracy;
        this.provider = provider;
        this.locResult = result;

    }

    public LocResult getLocResult() {
        return locResult;
    }

    public void setLocResult(LocResult locResult) {
        this.locResult = locResult;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(String coordinateType) {
        this.coordinateType = coordinateType;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }


    /**
     * Result codes for LocResult; members of an annotation type are implicitly public static
     * final, so callers use them as plain int constants such as LocResType.RES_SUCESS.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocResType {
        int RES_INACCURATE = 1;
        int RES_ERROR_NET = 2;
        int RES_ERROR_LOC_PERMISSION = 3;
        int RES_ERROR_MOCK = 4;
        int RES_SUCESS = 5;
        int RES_UNKNOWN_ERROR = 6;
    }


    /**
     * Pairs a LocResType code with a message; create fills both fields, while a bare new instance
     * starts with type 0 and null info.
     */
    public static final class LocResult {

        int resultType;
        String resultInfo;

        public int getResultType() {
            return resultType;
        }

        /**
         * Records only the code and leaves resultInfo as it was, so calling this alone can leave
         * the message out of step with the type.
         */
        public void setResultType(@LocResType int resultType) {
            this.resultType = resultType;
        }

        public String getResultInfo() {
            return resultInfo;
        }

        public void setResultInfo(String resultInfo) {
            this.resultInfo = resultInfo;
        }

        public static LocResult create(@LocResType int type) {
            LocResult info = new LocResult();
            info.setResultType(type);
            // The message is chosen by code. For example, create(LocResType.RES_ERROR_NET), which
            // is 2, gives type 2 with the network-state message. Any value outside 1 to 6, such as
            // 0 or 7, falls to default and gets the unknown-error text, but it still keeps its own
            // number as resultType.
            switch (type) {
                case LocResType.RES_INACCURATE:
                    info.setResultInfo("定位可能偏移，请确认您的上车位置");
                    break;
                case LocResType.RES_ERROR_NET:
                    info.setResultInfo("网络服务可能关闭，请确认网络状态");
                    break;
                case LocResType.RES_ERROR_LOC_PERMISSION:
                    info.setResultInfo("定位服务可能关闭，请确认定位权限");
                    break;
                case LocResType.RES_ERROR_MOCK:
                    info.setResultInfo("定位位置可能被模拟，请确认是否是开启的模拟定位");
                    break;
                case LocResType.RES_SUCESS:
                    info.setResultInfo("定位成功");
                    break;
                // RES_UNKNOWN_ERROR shares the default branch, so code 6 and every unlisted code
                // get the same text.
                case LocResType.RES_UNKNOWN_ERROR:
                default:
                    info.setResultInfo("未知错误，请确认您的上车位置");
                    break;
            }

            return info;
        }


    }


    /**
     * 前后台地址提供方的标识
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocationProvider {
        /**
         * Provider tags meant for the provider field; like the other annotations here they have
         * source retention, and the constructor does not check the value against them.
         */
        String GPS_loc = "gps_loc";
        String WIFI_loc = "wifi_loc";
        String BASE_STATION_loc = "base_station_loc";
        String UNKNOWN_loc = "unknown_loc";

    }

}
