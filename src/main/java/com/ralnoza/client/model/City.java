package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * A city of the old city list, with its centre.
 */
public class City implements Serializable {

    private int id;
    private String name;
    private String pinyin;
    private int isChinese;
    private int isHot;
    private Location location;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setIsChinese(int isChinese) {
        this.isChinese = isChinese;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public Location getLocation() {
        return location;
    }

    public static class Location implements Serializable {
        private double lat;
        private double lon;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }
}
