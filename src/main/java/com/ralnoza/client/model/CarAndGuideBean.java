/*
 * Holds six search choices as strings: city, language, date, local, sex and car. They are set only
 * through the six-argument constructor and read through getters. There are no setters, though the
 * fields are package-private.
 */
package com.ralnoza.client.model;

public class CarAndGuideBean {

    /**
     * city : string
     * language : string
     * date : string
     * local : string
     * sex : string
     * car : string
     */

    String city;
    String language;
    String date;
    String local;
    String sex;

    String car;

    /**
     * Leaves all six fields null.
     */
    public CarAndGuideBean() {
    }

    /**
     * Stores the arguments in the same order as the fields.
     */
    public CarAndGuideBean(String city, String language, String date, String local, String sex, String car) {
        this.city = city;
        this.language = language;
        this.date = date;
        this.local = local;
        this.sex = sex;
        this.car = car;
    }

    public String getCity() {
        return city;
    }

    public String getLanguage() {
        return language;
    }

    public String getDate() {
        return date;
    }

    public String getLocal() {
        return local;
    }

    public String getSex() {
        return sex;
    }

    public String getCar() {

        return car;
    }


    /**
     * A null field prints as 'null' inside the quotes, for example city='null'.
     */
    @Override
    public String toString() {
        return "CarAndGuideBean{" +
                "city='" + city + '\'' +
                ", language='" + language + '\'' +
                ", date='" + date + '\'' +
                ", local='" + local + '\'' +
                ", sex='" + sex + '\'' +
                ", car='" + car + '\'' +
                '}';
    }
}
