/*
 * Keeps two current cities in a process-wide singleton: the location city and the shown city. Both
 * start as the same default city, built in the constructor, and callers replace them through the
 * setters.
 */
package com.ralnoza.client.app;

import com.ralnoza.client.model.City;

public class GlobalLocationCityStore {
    private static volatile GlobalLocationCityStore instance;
    private City locationCity;
    private City showCity;

    private GlobalLocationCityStore() {
        initCityData();
    }


    public static GlobalLocationCityStore getInstance() {
        if (instance == null) {
            synchronized (GlobalLocationCityStore.class) {
                if (instance == null) {
                    instance = new GlobalLocationCityStore();
                }
            }
        }
        return instance;
    }


    /**
     * Builds two separate City objects with equal fields, so changing one does not change the
     * other.
     */
    private void initCityData() {
        locationCity = new City();
        locationCity.setId(566);
        locationCity.setName("北京");
        locationCity.setIsChinese(1);
        locationCity.setIsHot(1);
        locationCity.setPinyin("beijing");

        showCity = new City();
        showCity.setId(566);
        showCity.setName("北京");
        showCity.setIsChinese(1);
        showCity.setIsHot(1);
        showCity.setPinyin("beijing");
    }

    /**
     * Compares only ids: it returns true when oldCity's id differs from the shown city's id.
     * oldCity must not be null.
     */
    public boolean hasChangeCity(City oldCity){
        return oldCity.getId() != showCity.getId();
    }

    public City getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(City locationCity) {
        this.locationCity = locationCity;
    }

    public City getShowCity() {
        return showCity;
    }

    public void setShowCity(City showCity) {
        this.showCity = showCity;
    }


    /**
     * Carries no fields.
     */
    public static class CityChangeEvent {

    }
}
