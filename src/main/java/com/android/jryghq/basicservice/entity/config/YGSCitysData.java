/*
 * Bundles the whole city configuration carried by YGSCitysResult: a version string plus lists of
 * service cities, airports and train stations. Gson maps each list from its key, and Realm stores
 * them together.
 */
package com.android.jryghq.basicservice.entity.config;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

import java.io.Serializable;

@RealmClass
public class YGSCitysData extends RealmObject implements Serializable {

    /**
     * There is no annotation, so Gson reads this from the version key by field name.
     */
    String version;
    @SerializedName("service_citys")
    RealmList<YGSCityModel> serviceCitys;
    @SerializedName("city_airport")
    RealmList<YGSAirport> cityAirport;
    /**
     * The JSON key is city_sites, but the list holds YGSTrainStation entries and is exposed
     * through getCityTrainStation.
     */
    @SerializedName("city_sites")
    RealmList<YGSTrainStation> cityTrainStation;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public RealmList<YGSCityModel> getServiceCitys() {
        return serviceCitys;
    }

    public void setServiceCitys(RealmList<YGSCityModel> serviceCitys) {
        this.serviceCitys = serviceCitys;
    }

    public RealmList<YGSAirport> getCityAirport() {
        return cityAirport;
    }

    public void setCityAirport(RealmList<YGSAirport> cityAirport) {
        this.cityAirport = cityAirport;
    }

    public RealmList<YGSTrainStation> getCityTrainStation() {
        return cityTrainStation;
    }

    public void setCityTrainStation(RealmList<YGSTrainStation> cityTrainStation) {
        this.cityTrainStation = cityTrainStation;
    }
}
