/*
 * Mutable location record for the home map: where a point came from, its coordinates, name,
 * detail, city code and coordinate-system type. The static creators fill each field at once and
 * set the origin, and the presenter later overwrites fields in place through the setters.
 */
package com.ralnoza.client.zeus.home.map;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class YGAOperatePoint {

    /**
     * Source-only marker used to check arguments such as the one to updateFromType; the constants
     * are plain ints compared directly against fromType.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PointType {
        int AddressPoint = 1;//地址点
        int LocPoint = 2;//定位点
        int DragMapPoint = 3;//拖动地图点
        int ErrorPoint=5;//出错点
    }

    /**
     * One of the PointType values; the presenter passes different adsorption flags for LocPoint
     * and AddressPoint.
     */
    int fromType;
    double lat;//纬度
    double lon;//经度
    String name;//位置的名字
    String detail;//位置的描述
    int cityCode;//城市编码
    /**
     * Defaults to 5, the same value creatorByAddress and creatorByDragMap pass explicitly.
     */
    int coordinateType=  5;//坐标系的类型


    public YGAOperatePoint() {
    }

    /**
     * Copies every argument as given, with no range checks on coordinates or type.
     */
    public static YGAOperatePoint creator(int fromType, double lat, double lon, String name, String detail, int cityCode, int coordinateType) {
        YGAOperatePoint YGAOperatePoint = new YGAOperatePoint();
        YGAOperatePoint.fromType = fromType;
        YGAOperatePoint.lat = lat;
        YGAOperatePoint.lon = lon;
        YGAOperatePoint.name = name;
        YGAOperatePoint.detail = detail;
        YGAOperatePoint.cityCode = cityCode;
        YGAOperatePoint.coordinateType = coordinateType;
        return YGAOperatePoint;
    }



    public static YGAOperatePoint creatorByLocation(double lat, double lon, String name, String detail, int cityCode, int coordinateType) {
        return creator(PointType.LocPoint, lat, lon, name, detail, cityCode, coordinateType);
    }

    public static YGAOperatePoint creatorByAddress(double lat, double lon, String name, String detail, int cityCode) {
        return creator(PointType.AddressPoint, lat, lon, name, detail, cityCode,5);
    }

    public static YGAOperatePoint creatorByDragMap(double lat, double lon) {
        // A dragged point has no place data yet: empty name and detail and city code 0, to be
        // filled later by updateLoc or the setters.
        return creator(PointType.DragMapPoint, lat, lon, "", "", 0, 5);
    }

    /**
     * 更新地址类型
     */
    public void updateFromType(@PointType int yGAOperatePoint) {
        // Only this setter carries the PointType check; setFromType accepts any int.
        fromType = yGAOperatePoint;
    }

    /**
     * 更新位置信息
     */
    public void updateLoc(String name, String Detail, int cityCode) {
        this.name = name;
        this.detail = Detail;
        this.cityCode = cityCode;
    }

    /**
     * Leaves cityCode unchanged, unlike the three-argument form.
     */
    public void updateLoc(String name, String Detail) {
        this.name = name;
        this.detail = Detail;
    }


    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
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

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }
}
