/*
 * Holds a set of trip choices split into groups told apart by the F, H, Q and Y suffixes: the
 * first three each start with a select int followed by paired 1 and 2 string values, and the Y
 * group has one time and two locations. Values go in only through the 29-argument constructor and
 * come out through getters; there are no setters. The fields are package-private, so other classes
 * in this package can still change them directly.
 */
package com.ralnoza.client.model;

public class TourBus {

    /**
     * Leaves every int at 0 and every String null, since nothing is assigned.
     */
    public TourBus() {
    }

    /**
     * Arguments bind by position and follow the field declaration order; most are Strings, so
     * swapping two of them still compiles and silently stores each value in the other's field.
     */
    public TourBus(int selectMethod,int selectF, String hangban, String timeF1, String timeF2, String zhanlou1, String zhanlou2, String cost1, String cost2,
                   int selectH,String timeH1, String timeH2, String fromeLocationH1, String fromeLocationH2, String toLocationH1, String toLocationH2
                    , int selectQ,String fromeCity1, String fromeCity2, String toCity1, String toCity2, String date,
                   String timeQ1, String timeQ2, String fromeLoactionQ1,
                   String fromeLoactionQ2, String timeY, String fromeLocationY, String toLocationY) {
        this.selectMethod = selectMethod;
        this.selectF = selectF;
        this.hangban = hangban;
        this.timeF1 = timeF1;
        this.timeF2 = timeF2;
        this.zhanlou1 = zhanlou1;
        this.zhanlou2 = zhanlou2;
        this.cost1 = cost1;
        this.cost2 = cost2;

        this.selectH = selectH;
        this.timeH1 = timeH1;
        this.timeH2 = timeH2;
        this.fromeLocationH1 = fromeLocationH1;
        this.fromeLocationH2 = fromeLocationH2;
        this.toLocationH1 = toLocationH1;
        this.toLocationH2 = toLocationH2;

        this.selectQ = selectQ;
        this.fromeCity1 = fromeCity1;
        this.fromeCity2 = fromeCity2;
        this.toCity1 = toCity1;
        this.toCity2 = toCity2;
        this.date = date;
        this.timeQ1 = timeQ1;
        this.timeQ2 = timeQ2;
        this.fromeLoactionQ1 = fromeLoactionQ1;
        this.fromeLoactionQ2 = fromeLoactionQ2;
        this.timeY = timeY;
        this.fromeLocationY = fromeLocationY;
        this.toLocationY = toLocationY;
    }

    /**
     * selectMethod stands apart from the suffixed groups; nothing here reads it except its getter.
     */
    int selectMethod;

    int selectF;
    
    String hangban;
    String timeF1;
    String timeF2;
    String zhanlou1;
    String zhanlou2;
    String cost1;
    String cost2;
    
    /**
     * The H group has its select value and three string pairs: two times, two fromeLocation values
     * and two toLocation values.
     */
    int selectH;
    String timeH1;
    String timeH2;
    String fromeLocationH1;
    String fromeLocationH2;
    String toLocationH1;
    String toLocationH2;

    /**
     * The Q group is the largest: two from and two to cities, a single date, two times and two
     * location values.
     */
    int selectQ;
    String fromeCity1;
    String fromeCity2;
    String toCity1;
    String toCity2;
    String date;
    String timeQ1;
    String timeQ2;
    String fromeLoactionQ1;
    String fromeLoactionQ2;

    /**
     * The Y group alone has no select value and no 1 and 2 pairs.
     */
    String timeY;
    String fromeLocationY;
    String toLocationY;

    public int getSelectMethod() {
        return selectMethod;
    }

    public int getSelectF() {
        return selectF;
    }

    public String getHangban() {
        return hangban;
    }

    public String getTimeF1() {
        return timeF1;
    }

    public String getTimeF2() {
        return timeF2;
    }

    public String getZhanlou1() {
        return zhanlou1;
    }

    public String getZhanlou2() {
        return zhanlou2;
    }

    public String getCost1() {
        return cost1;
    }

    public String getCost2() {
        return cost2;
    }

    public int getSelectH() {
        return selectH;
    }

    public String getTimeH1() {
        return timeH1;
    }

    public String getTimeH2() {
        return timeH2;
    }

    public String getFromeLocationH1() {
        return fromeLocationH1;
    }

    public String getFromeLocationH2() {
        return fromeLocationH2;
    }

    public String getToLocationH1() {
        return toLocationH1;
    }

    public String getToLocationH2() {
        return toLocationH2;
    }

    public int getSelectQ() {
        return selectQ;
    }

    public String getFromeCity1() {
        return fromeCity1;
    }

    public String getFromeCity2() {
        return fromeCity2;
    }

    public String getToCity1() {
        return toCity1;
    }

    public String getToCity2() {
        return toCity2;
    }

    public String getDate() {
        return date;
    }

    public String getTimeQ1() {
        return timeQ1;
    }

    public String getTimeQ2() {
        return timeQ2;
    }

    public String getFromeLoactionQ1() {
        return fromeLoactionQ1;
    }

    public String getFromeLoactionQ2() {
        return fromeLoactionQ2;
    }

    public String getTimeY() {
        return timeY;
    }

    public String getFromeLocationY() {
        return fromeLocationY;
    }

    public String getToLocationY() {
        return toLocationY;
    }
}
