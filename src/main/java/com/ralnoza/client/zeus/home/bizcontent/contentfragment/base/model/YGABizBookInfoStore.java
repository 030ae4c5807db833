/*
 * Keeps one shared set of booking form values in a lazily created singleton. Each export method
 * first calls clear, which resets every field, then sets a service type string and only the fields
 * that kind of booking uses. Values left over from an earlier booking kind therefore never mix
 * into the next one. Readers get the last saved values through the getters, and whichever export
 * ran last wins. The tab value decides direction for airport and train bookings and decides
 * in-city versus cross-city for chartered ones.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.base.model;

import com.andexert.calendarlistview.library.CalendarDay;
import com.android.jryghq.basicservice.entity.address.YGSAddress;
import com.android.jryghq.basicservice.entity.config.YGSAirport;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.entity.config.YGSTrainStation;
import com.ralnoza.client.model.CarModel;
import com.ralnoza.client.model.FlightInfo;
import com.ralnoza.client.model.Languages;
import com.ralnoza.client.model.Spots;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * YGABizBookInfoStore
 * 在单例里面存储 填写的表单信息
 */

public class YGABizBookInfoStore {
    /**
     * Must stay volatile for the double-checked locking in getInstance, so that no thread can see
     * a reference to a partly built object.
     */
    private static volatile YGABizBookInfoStore instance;
    String serviceType;
    /**
     * Holds a TabSelected value; it is 0 (LEFT) after clear and for booking kinds that never set
     * it.
     */
    int tabSelected ;
    /**
     * The constants are ints checked only in source. Nothing at runtime stops other values from
     * being stored.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabSelected{
        int LEFT = 0;
        int RIGHT = 1;
    }
    YGSAddress originAddress;
    YGSAddress destinationAddress;
    FlightInfo.DataBean flightNumber;
    YGSAirport airPort;
    YGSTrainStation station;
    float useDays;
    String dataTime;
    YGSCityModel destinationCity;
    Languages.DataBean languageData;
    CarModel mCarModel;
    ArrayList<CalendarDay> dayList;
    ArrayList<Spots.DataBean> spotDatas;
    /**
     * Holds a GenderSatus value; clear sets it to 0, which is NO_GENDER.
     */
    int gender ;

    @Retention(RetentionPolicy.SOURCE)
    @interface GenderSatus{
        int NO_GENDER = 0;
        int MALE = 1;
        int FEMALE= 2;
    }

    /**
     * @return 返回对象
     */
    public static YGABizBookInfoStore getInstance() {
        // The first null check skips the lock once the instance exists. The second check inside
        // the lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (YGABizBookInfoStore.class) {
                if (instance == null) {
                    instance = new YGABizBookInfoStore();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the store.
     */
    private YGABizBookInfoStore() {
    }

    public String getServiceType() {
        return serviceType;
    }

    public int getTabSelected() {
        return tabSelected;
    }

    public YGSAddress getOriginAddress() {
        return originAddress;
    }

    public YGSAddress getDestinationAddress() {
        return destinationAddress;
    }

    public FlightInfo.DataBean getFlightNumber() {
        return flightNumber;
    }

    public YGSAirport getAirPort() {
        return airPort;
    }

    public YGSTrainStation getStation() {
        return station;
    }

    public String getDataTime() {
        return dataTime;
    }

    public float getUseDays() {
        return useDays;
    }

    public YGSCityModel getDestinationCity() {
        return destinationCity;
    }

    public Languages.DataBean getLanguageData() {
        return languageData;
    }

    /**
     * Only exportBookCarGuide sets this field; after any other export it is null.
     */
    public CarModel getmCarModel() {
        return mCarModel;
    }

    /**
     * Returns the same list reference that was passed to the export call. Changes made through
     * either reference show up in both.
     */
    public ArrayList<CalendarDay> getDayList() {
        return dayList;
    }

    public ArrayList<Spots.DataBean> getSpotDatas() {
        return spotDatas;
    }

    public int getGender() {
        return gender;
    }

    //约车 保存信息到store里面
    public void exportBookCar(int tabSelected, YGSAddress originAddress, YGSAddress destinationAddress, String dataTime) {
        // Clearing first leaves flight, station, city and guide fields null, so a reader checking
        // them cannot pick up an earlier booking.
        clear();
        this.serviceType = "yueche";
        this.tabSelected = tabSelected;
        this.originAddress = originAddress;
        this.destinationAddress = destinationAddress;
        this.dataTime = dataTime;
    }
    //预约taxi
    public void exportBookTaxi(YGSAddress originAddress, YGSAddress destinationAddress) {
        clear();
        this.serviceType = "taxi";
        this.originAddress = originAddress;
        this.destinationAddress = destinationAddress;
    }
   //预约飞机
   public void exportBookPlane(int tabSelected,FlightInfo.DataBean flightNumber, YGSAirport airPort,YGSAddress location,String dataTime){
       clear();
       this.serviceType = "airport";
       this.tabSelected = tabSelected;
       this.flightNumber = flightNumber;
       this.airPort = airPort;
       this.dataTime = dataTime;
       // Tab 0 stores the location as destinationAddress and leaves originAddress null. Any other
       // tab stores it as originAddress and leaves destinationAddress null.
       if (tabSelected == 0) {
           destinationAddress = location;
       } else {
           originAddress = location;
       }
   }

    public void exportBookStation(int tabSelected,YGSTrainStation station,YGSAddress location,String dataTime){
        clear();
        this.serviceType = "train";
        this.tabSelected=tabSelected;
        this.station=station;
        this.dataTime=dataTime;
        // Same direction rule as the airport booking: tab 0 makes the location the destination,
        // and any other tab makes it the origin.
        if(tabSelected==0){
            destinationAddress=location;
        }else{
            originAddress=location;
        }
    }
    //包车 市内包
    public void exportPackageCarInSameCity(float useDays, String dataTime, YGSAddress originAddress) {
        // In-city bookings use tab 0 with no destination city, so destinationCity stays null.
        int selectTab =  0;
        exportPackageCar(selectTab,useDays,dataTime,originAddress,null);
    }
    //包车 跨城包
    public void exportPackageCarInDiffCity(float useDays, String dataTime, YGSAddress originAddress,YGSCityModel destinationCity) {
        int selectTab =  1;
        exportPackageCar(selectTab,useDays,dataTime,originAddress,destinationCity);
    }
    //包车公共
    private void exportPackageCar(int tab, float useDays, String dataTime, YGSAddress originAddress,YGSCityModel destinationCity) {
        clear();
        this.serviceType = "chartered";
        this.tabSelected = tab;
        this.useDays = useDays;
        this.dataTime = dataTime;
        this.originAddress = originAddress;
        // Reads the field assigned two lines above, not the parameter, so the assignment order
        // matters.
        if (tabSelected == 1) {
            this.destinationCity = destinationCity;
        }
    }

    /**
     * Guide bookings leave tabSelected at 0 and all address, time and car fields null, because of
     * the clear call.
     */
    public void exportBookGuide(Languages.DataBean languageData,ArrayList<CalendarDay> dayList,ArrayList<Spots.DataBean>spotDatas,int gender){
        clear();
        this.serviceType = "guide";
        this.languageData=languageData;
        this.dayList=dayList;
        this.spotDatas=spotDatas;
        this.gender=gender;
    }

    public void exportBookCarGuide(CarModel carModel,Languages.DataBean languageData,ArrayList<CalendarDay> dayList,ArrayList<Spots.DataBean>spotDatas,int gender){
        clear();
        this.serviceType = "guideCar";
        this.mCarModel=carModel;
        this.languageData=languageData;
        this.dayList=dayList;
        this.spotDatas=spotDatas;
        this.gender=gender;
    }

    /**
     * serviceType and dataTime become empty strings, not null. Before any export has run, however,
     * both are still null on a fresh instance.
     */
    public void clear(){
        tabSelected=0;
        serviceType="";
        originAddress = null;
        destinationAddress = null;
        flightNumber= null;
        airPort =null;
        station = null;
        useDays = 0;
        dataTime ="";
        destinationCity = null;
        mCarModel =null;
        languageData = null;
        dayList =null;
        spotDatas = null;
        gender =0;
    }

}
