/*
 * Holds one service city as read from JSON and persisted by Realm: its codes, names, pinyin,
 * flags, a list of YGSServiceModel entries and a center point. Only getCityCenterYGSAddress has
 * logic. It turns the center point into a YGSAddress, loads the point through YGSCityDataManage
 * when this instance has none, and keeps the loaded point. Realm excludes sortLetters, so it is
 * set at run time.
 */
package com.android.jryghq.basicservice.entity.config;

import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.RealmClass;

import java.io.Serializable;

@RealmClass
public class YGSCityModel extends RealmObject implements Serializable {

    @SerializedName("area_code")
    private String areaCode;
    @SerializedName("city_id")
    private int cityId;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("is_chinese")
    private boolean chineseCountry;
    /**
     * Without an annotation, Gson reads this under its field name, pinyin, when default naming is
     * used.
     */
    private String pinyin;
    @SerializedName("pinyin_first")
    String pinyinFirst;
    @SerializedName("is_hot")
    private boolean hotCity;
    /**
     * Read under the key services, and each entry carries a service type, a name and two flags.
     */
    RealmList<YGSServiceModel> services;
    @SerializedName("location")
    YGSCityCenterPointModel cityCenterPoint;

    @Ignore
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public RealmList<YGSServiceModel> getServices() {
        return services;
    }

    public void setServices(RealmList<YGSServiceModel> services) {
        this.services = services;
    }

    /**
     * Builds the address from cityId and the center point's name, detail and coordinates, e.g.
     * loc_lat "31.2" and loc_lon "121.4" give latitude 31.2 and longitude 121.4.
     */
    public YGSAddress getCityCenterYGSAddress() {
        // Fall back to the stored city record when no center point was delivered
        if (cityCenterPoint == null) {
            // The lookup must find this cityId, and that record must carry a center point, or a
            // NullPointerException follows.
            YGSCityModel cityModel = YGSCityDataManage.getInstance().queryYGSCityModel(cityId);
            // Keeping the point on this instance lets later calls skip the lookup.
            cityCenterPoint = cityModel.cityCenterPoint;
        }
        // Double.parseDouble throws NumberFormatException for non-numeric coordinate text and
        // NullPointerException for null.
        return new YGSAddress(cityId, cityCenterPoint.getName(), cityCenterPoint.getDetail(), Double.parseDouble(cityCenterPoint.getLocLat()), Double.parseDouble(cityCenterPoint.getLocLon()));
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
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

    public boolean isHotCity() {
        return hotCity;
    }

    public void setHotCity(boolean hotCity) {
        this.hotCity = hotCity;
    }

    public YGSCityCenterPointModel getCityCenterPoint() {
        return cityCenterPoint;
    }

    public void setCityCenterPoint(YGSCityCenterPointModel cityCenterPoint) {
        this.cityCenterPoint = cityCenterPoint;
    }

    public boolean isChineseCountry() {
        return chineseCountry;
    }

    public void setChineseCountry(boolean chineseCountry) {
        this.chineseCountry = chineseCountry;
    }
}
