/*
 * Describes one train station entry laid out like YGSAirport. Gson fills the fields from the JSON
 * keys in the annotations, and Realm persists every field except sortLetters. The getters and
 * setters pass values straight through, and the station name comes from station_name.
 */
package com.android.jryghq.basicservice.entity.config;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.RealmClass;

import java.io.Serializable;

@RealmClass
public class YGSTrainStation extends RealmObject implements Serializable {

    /**
     * A long, as in YGSAirport, while YGSCityModel stores city_id as an int.
     */
    @SerializedName("city_id")
    private long cityId;
    @SerializedName("area_code")
    private String areaCode;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("pinyin")
    private String pinyin;
    @SerializedName("pinyin_first")
    private String pinyinFirst;
    /**
     * Primitive, so it reads false when is_hot is missing.
     */
    @SerializedName("is_hot")
    boolean hotTrainStation;
    @SerializedName("station_name")
    private String trainStationName;
    /**
     * The coordinates are kept as received text, and a caller parses them to use them as numbers,
     * e.g. "39.9" to 39.9.
     */
    @SerializedName("loc_lat")
    private String locLat;
    /**
     * The field and its accessors are spelled locLog but filled from the loc_lon key, so code
     * looking for getLocLon will not find it here.
     */
    @SerializedName("loc_lon")
    private String locLog;
    /**
     * Realm excludes this field, so a station loaded from the database has it null until it is set
     * again.
     */
    @Ignore
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * The initializer makes this true unless the JSON supplies is_chinese.
     */
    @SerializedName("is_chinese")
    boolean chinese = true;

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyinFirst() {
        return pinyinFirst;
    }

    public void setPinyinFirst(String pinyinFirst) {
        this.pinyinFirst = pinyinFirst;
    }


    public String getLocLat() {
        return locLat;
    }

    public void setLocLat(String locLat) {
        this.locLat = locLat;
    }

    public String getLocLog() {
        return locLog;
    }

    public void setLocLog(String locLog) {
        this.locLog = locLog;
    }

    public String getTrainStationName() {
        return trainStationName;
    }

    public void setTrainStationName(String trainStationName) {
        this.trainStationName = trainStationName;
    }

    public boolean isHotTrainStation() {
        return hotTrainStation;
    }

    public void setHotTrainStation(boolean hotTrainStation) {
        this.hotTrainStation = hotTrainStation;
    }

    public boolean isChinese() {
        return chinese;
    }

    public void setChinese(boolean chinese) {
        this.chinese = chinese;
    }

}
