/*
 * Describes one airport entry that Gson fills from the JSON keys in its annotations and Realm
 * stores as a row. Plain getters and setters expose every field, and isChinese and isHotAirport
 * read package-private booleans. Realm skips only sortLetters, so callers set that field at run
 * time instead of loading it from the database.
 */
package com.android.jryghq.basicservice.entity.config;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.RealmClass;

import java.io.Serializable;

@RealmClass
public class YGSAirport extends RealmObject implements Serializable {

    /**
     * Held as a long here, while YGSCityModel keeps its city_id as an int, so comparing the two
     * widens the int.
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
     * Primitive, so it reads false when the JSON has no is_hot key.
     */
    @SerializedName("is_hot")
    boolean hotAirport;
    @SerializedName("air_port_name")
    private String airPortName;
    /**
     * The coordinates stay as the received text, and a caller parses them to compute with them,
     * e.g. "31.2" becomes 31.2 through Double.parseDouble.
     */
    @SerializedName("loc_lat")
    private String locLat;
    @SerializedName("loc_lon")
    private String locLon;
    /**
     * Realm does not persist this field, so an airport read back from the database has it null
     * until setSortLetters is called again.
     */
    @Ignore
    private String sortLetters;

    public String getPinyinFirst() {
        return pinyinFirst;
    }

    public void setPinyinFirst(String pinyinFirst) {
        this.pinyinFirst = pinyinFirst;
    }

    /**
     * The initializer sets this to true, so an object built through its constructor keeps true
     * unless the JSON carries is_chinese.
     */
    @SerializedName("is_chinese")
    boolean chinese = true;

    public boolean isChinese() {
        return chinese;
    }

    public void setChinese(boolean chinese) {
        this.chinese = chinese;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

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

    public String getAirPortName() {
        return airPortName;
    }

    public void setAirPortName(String airPortName) {
        this.airPortName = airPortName;
    }

    public String getLocLat() {
        return locLat;
    }

    public void setLocLat(String locLat) {
        this.locLat = locLat;
    }

    public String getLocLon() {
        return locLon;
    }

    public void setLocLon(String locLon) {
        this.locLon = locLon;
    }

    public boolean isHotAirport() {
        return hotAirport;
    }

    public void setHotAirport(boolean hotAirport) {
        this.hotAirport = hotAirport;
    }
}
