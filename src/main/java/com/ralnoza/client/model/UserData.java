/*
 * Holds one user's account data: login id, name, mobile, picture URL, key string and gender, login
 * lock state, last phone model and login time, real name and card number, and coupon count, view
 * flag and total. The first six fields are private and reachable only through accessors, while the
 * rest are public and can be written directly or through their setters with the same effect.
 */
package com.ralnoza.client.model;

import java.io.Serializable;

public class UserData implements Serializable{
    /**
     * The lock accessors sit above the field declarations; Java resolves field names across the
     * whole class, so this order has no effect.
     */
    public int getLoginStatus() {
        return LoginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        LoginStatus = loginStatus;
    }

    public int getLockedMin() {
        return LockedMin;
    }

    public void setLockedMin(int lockedMin) {
        LockedMin = lockedMin;
    }

    public int getLockNum() {
        return LockNum;
    }

    public void setLockNum(int lockNum) {
        LockNum = lockNum;
    }

    public String getLockNumText() {
        return LockNumText;
    }

    public void setLockNumText(String lockNumText) {
        LockNumText = lockNumText;
    }

    /**
     * Only their setters assign these fields; a fresh object has LoginId and Gender at 0 and the
     * four strings null.
     */
    private int LoginId;
    private String Name;
    private String Mobile;
    private String PicUrl;
    private String SecrectKey;
    private int Gender;

    /**
     * Writing a public field directly and calling its setter do the same thing, since every setter
     * is a bare assignment.
     */
    public int LoginStatus;
    public int LockedMin;
    public int LockNum;
    public String LockNumText;
    public String LastPhoneModel;//上次登录手机型号
    public String RealName;
    public String CardNo;
    public int CouponCount;//可用优惠券的张数
    public int CouponView;//是否展示优惠券前端界面，1为不展示，2为展示
    public int CouponPrice;//可用优惠券的总金额
    /**
     * LastLoginTime is a String, so its time format is whatever the caller stores.
     */
    public String LastLoginTime;

    public String getLastPhoneModel() {
        return LastPhoneModel;
    }

    public void setLastPhoneModel(String lastPhoneModel) {
        LastPhoneModel = lastPhoneModel;
    }

    public String getLastLoginTime() {
        return LastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        LastLoginTime = lastLoginTime;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public int getLoginId() {
        return LoginId;
    }

    public void setLoginId(int loginId) {
        // The capitalized field name and the lower-case parameter differ, so the unqualified
        // assignment reaches the field, as in every setter of this class.
        LoginId = loginId;
    }

    public String getSecrectKey() {
        return SecrectKey;
    }

    public void setSecrectKey(String secrectKey) {
        SecrectKey = secrectKey;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public int getCouponCount() {
        return CouponCount;
    }

    public void setCouponCount(int couponCount) {
        CouponCount = couponCount;
    }

    public int getCouponView() {
        return CouponView;
    }

    public void setCouponView(int couponView) {
        CouponView = couponView;
    }

    public int getCouponPrice() {
        return CouponPrice;
    }

    public void setCouponPrice(int couponPrice) {
        CouponPrice = couponPrice;
    }

    /**
     * Lists all seventeen fields in declaration order. Extend it when fields are added.
     */
    @Override
    public String toString() {
        return "UserData{" +
                "LoginId=" + LoginId +
                ", Name='" + Name + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", PicUrl='" + PicUrl + '\'' +
                ", SecrectKey='" + SecrectKey + '\'' +
                ", Gender=" + Gender +
                ", LoginStatus=" + LoginStatus +
                ", LockedMin=" + LockedMin +
                ", LockNum=" + LockNum +
                ", LockNumText='" + LockNumText + '\'' +
                ", LastPhoneModel='" + LastPhoneModel + '\'' +
                ", RealName='" + RealName + '\'' +
                ", CardNo='" + CardNo + '\'' +
                ", CouponCount=" + CouponCount +
                ", CouponView=" + CouponView +
                ", CouponPrice=" + CouponPrice +
                ", LastLoginTime='" + LastLoginTime + '\'' +
                '}';
    }
}
