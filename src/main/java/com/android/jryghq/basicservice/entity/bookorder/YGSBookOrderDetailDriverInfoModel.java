/*
 * Driver and vehicle details of a booked order as read from JSON: ids, image references, car
 * brand, color and plate, name, score, certification and privacy-number flags, phone and a
 * messaging id. Every field takes its value from the key of the same name, and the class offers
 * only plain getters and setters with no derived values.
 */
package com.android.jryghq.basicservice.entity.bookorder;

import java.io.Serializable;

public class YGSBookOrderDetailDriverInfoModel implements Serializable {
    /**
     * driver_id
     *
     * @descri 司机ID
     */
    int driver_id;

    /**
     * login_id
     *
     * @descri 司机登陆ID,环信用
     */
    int login_id;

    /**
     * car_ico
     *
     * @descri 车辆图片
     */
    String car_ico;

    /**
     * driver_ico
     *
     * @descri 司机图片
     */
    String driver_ico;

    /**
     * car_brand
     *
     * @descri 车辆品牌
     */
    String car_brand;

    /**
     * car_color
     *
     * @descri 车辆颜色 车的颜色
     */
    String car_color;

    /**
     * car_number
     *
     * @descri 车牌号
     */
    String car_number;

    /**
     * driver_name
     *
     * @descri 司机姓名
     */
    String driver_name;

    /**
     * driver_score
     *
     * @descri 司机分数
     */
    String driver_score;

    /**
     * is_true
     *
     * @descri 司机是否认证 0 没认证  1 认证
     */
    int is_true;


    /**
     * use_visual_mobile
     *
     * @descri 是否使用隐私电话 0 否 1是
     */
    int use_visual_mobile;
    /**
     * mobile
     *
     * @descri 司机电话
     */
    String mobile;
    /**
     * identifier
     *
     * @descri 司机环信id
     */
    String identifier;

    public int getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(int driver_id) {
        this.driver_id = driver_id;
    }

    public int getLogin_id() {
        return login_id;
    }

    public void setLogin_id(int login_id) {
        this.login_id = login_id;
    }

    /**
     * car_ico and driver_ico are plain strings; nothing here checks their format or loads them.
     */
    public String getCar_ico() {
        return car_ico;
    }

    public void setCar_ico(String car_ico) {
        this.car_ico = car_ico;
    }

    public String getDriver_ico() {
        return driver_ico;
    }

    public void setDriver_ico(String driver_ico) {
        this.driver_ico = driver_ico;
    }

    public String getCar_color() {
        return car_color;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    /**
     * The score arrives as a String, not a number, so callers must parse it before any arithmetic
     * and handle a null or non-numeric value.
     */
    public String getDriver_score() {
        return driver_score;
    }

    public void setDriver_score(String driver_score) {
        this.driver_score = driver_score;
    }

    /**
     * A raw 0/1 flag; unlike the button model there is no boolean helper, so callers compare with
     * 1 themselves.
     */
    public int getIs_true() {
        return is_true;
    }

    public void setIs_true(int is_true) {
        this.is_true = is_true;
    }

    /**
     * Also a raw 0/1 flag read as is; getMobile returns the stored mobile whatever this flag
     * holds.
     */
    public int getUse_visual_mobile() {
        return use_visual_mobile;
    }

    public void setUse_visual_mobile(int use_visual_mobile) {
        this.use_visual_mobile = use_visual_mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * A String id, unlike the int login_id, so the two cannot be swapped without conversion.
     */
    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
