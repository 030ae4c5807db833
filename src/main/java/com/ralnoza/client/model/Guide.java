/*
 * Serializable guide profile whose 27 private fields each carry @SerializedName, so Gson reads and
 * writes them under the JSON keys in the annotations rather than under the Java names. Some of
 * those names differ from their keys only in the case of the first letter. One constructor sets 21
 * of the fields. The background image, market price, discounted price, favourite flag, car flag
 * and car picture keep 0 or null until their setters run. Every field has a plain getter and
 * setter, and toString prints all 27.
 */
package com.ralnoza.client.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class Guide implements Serializable {

    /**
     * 导游对象
     * */
    @SerializedName("Id")
    private int id; // 资源Id，唯一标识，不重复
    /**
     * The annotation string, not the field name, decides the JSON key. Renaming guideId keeps
     * parsing intact, but changing "GuideId" breaks it.
     */
    @SerializedName("GuideId")
    private int guideId; // 导游Id
    @SerializedName("Name")
    private String name; // 导游姓名
    @SerializedName("Gender")
    private String gender; // 性别
    @SerializedName("GenderId")
    private int genderId; // 1男性2女性
    @SerializedName("PicUrl")
    private String picUrl; // 小图
    @SerializedName("WorkYears")
    private int workYears; // 工作年限
    @SerializedName("CompanyLevName")
    private String companyLevName; // 导游等级 精英、金牌
    /**
     * score is the only fractional field. price and the two prices further down are whole ints.
     */
    @SerializedName("Score")
    private double score; // 导游评分
    @SerializedName("Price")
    private int price; // 导游价格
    @SerializedName("LanguageId")
    private int languageId; // 语言 1中文
    @SerializedName("LanguageName")
    private String languageName; // 1普通话2粤语3英语4四川话5日语
    @SerializedName("Signature")
    private String signature; // 签名
    /**
     * Key and field are both spelled Aboat and must match the incoming JSON key letter for letter.
     */
    @SerializedName("Aboat")
    private String aboat; // 介绍
    @SerializedName("HasSound")
    private int hasSound; // 是否有音频
    @SerializedName("HasVideo")
    private int hasVideo; // 是否有视频
    @SerializedName("IsTrue")
    private int isTrue; // 是否是真实导游
    @SerializedName("BigPicUrl")
    private String bigPicUrl; // 大图

    @SerializedName("SoundUrl")
    private String soundUrl; // 音频
    @SerializedName("VideoUrl")
    private String videoUrl; // 视频
    /**
     * Filled from a JSON array of strings.
     */
    @SerializedName("GuideLabelArray")
    private String[] GuideLabelArray;// 导游标签
    @SerializedName("BackgroundUrl")
    private String BackgroundUrl;// 导游背景图

    /**
     * This field and the five after it are outside the constructor, so a constructed Guide holds 0
     * or null here until a setter or Gson supplies a value.
     */
    @SerializedName("Denomination")
    private int Denomination; // 市场价
    @SerializedName("AfterPrice")
    private int AfterPrice; // 优惠价
    @SerializedName("IsFavorites")
    private int IsFavorites; // 是否收藏路线 0未收藏 1收藏
    @SerializedName("HasCar")
    private int HasCar;// 是否有车0无车1有车
    @SerializedName("CarPicUrl")
    private String CarPicUrl;// 车辆图片

    /**
     * Takes 21 values in field order and assigns each directly. guideLabelArray is kept by
     * reference, so later changes to the caller's array show in this Guide. Being the only
     * constructor declared, it removes Java's implicit no-argument constructor, so any code
     * calling new Guide() must pass all 21 values.
     */
    public Guide(int id, int guideId, String name, String gender, int genderId, String picUrl,
                 int workYears, String companyLevName, double score, int price, int languageId,
                 String languageName, String signature, String aboat, int hasSound, int hasVideo,
                 int isTrue, String bigPicUrl, String soundUrl, String videoUrl, String[] guideLabelArray) {
        this.id = id;
        this.guideId = guideId;
        this.name = name;
        this.gender = gender;
        this.genderId = genderId;
        this.picUrl = picUrl;
        this.workYears = workYears;
        this.companyLevName = companyLevName;
        this.score = score;
        this.price = price;
        this.languageId = languageId;
        this.languageName = languageName;
        this.signature = signature;
        this.aboat = aboat;
        this.hasSound = hasSound;
        this.hasVideo = hasVideo;
        this.isTrue = isTrue;
        this.bigPicUrl = bigPicUrl;
        this.soundUrl = soundUrl;
        this.videoUrl = videoUrl;
        GuideLabelArray = guideLabelArray;
    }

    /**
     * A Guide built by the constructor reads 0 here until setIsFavorites or parsing sets it.
     */
    public int getIsFavorites() {
        return IsFavorites;
    }

    public void setIsFavorites(int isFavorites) {
        IsFavorites = isFavorites;
    }

    /**
     * Null for a constructed Guide until set.
     */
    public String getBackgroundUrl() {
        return BackgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        BackgroundUrl = backgroundUrl;
    }

    /**
     * Returns guideId, which is stored apart from the id returned by getId. Nothing ties the two
     * together.
     */
    public int getGuideId() {
        return guideId;
    }

    public void setGuideId(int guideId) {
        this.guideId = guideId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * genderId and gender are stored independently, so setting one does not update the other.
     */
    public int getGenderId() {
        return genderId;
    }

    public void setGenderId(int genderId) {
        this.genderId = genderId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getWorkYears() {
        return workYears;
    }

    public void setWorkYears(int workYears) {
        this.workYears = workYears;
    }

    public String getCompanyLevName() {
        return companyLevName;
    }

    public void setCompanyLevName(String companyLevName) {
        this.companyLevName = companyLevName;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * languageId and languageName are set independently, and nothing keeps them consistent.
     */
    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAboat() {
        return aboat;
    }

    public void setAboat(String aboat) {
        this.aboat = aboat;
    }

    /**
     * hasSound is an int flag, and nothing here ties it to soundUrl. The same holds for hasVideo
     * and videoUrl.
     */
    public int getHasSound() {
        return hasSound;
    }

    public void setHasSound(int hasSound) {
        this.hasSound = hasSound;
    }

    public int getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(int hasVideo) {
        this.hasVideo = hasVideo;
    }

    public int getIsTrue() {
        return isTrue;
    }

    public void setIsTrue(int isTrue) {
        this.isTrue = isTrue;
    }

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public void setBigPicUrl(String bigPicUrl) {
        this.bigPicUrl = bigPicUrl;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the stored array itself, not a copy, so edits through it change this Guide.
     */
    public String[] getGuideLabelArray() {
        return GuideLabelArray;
    }

    /**
     * Stores the given array by reference and accepts null.
     */
    public void setGuideLabelArray(String[] guideLabelArray) {
        GuideLabelArray = guideLabelArray;
    }

    /**
     * Denomination and AfterPrice are independent ints, and nothing here checks that the
     * discounted price is below the market price.
     */
    public int getDenomination() {
        return Denomination;
    }

    public void setDenomination(int denomination) {
        Denomination = denomination;
    }

    public int getAfterPrice() {
        return AfterPrice;
    }

    public void setAfterPrice(int afterPrice) {
        AfterPrice = afterPrice;
    }

    /**
     * Nothing ties HasCar to CarPicUrl.
     */
    public int getHasCar() {
        return HasCar;
    }

    public void setHasCar(int hasCar) {
        HasCar = hasCar;
    }

    public String getCarPicUrl() {
        return CarPicUrl;
    }

    public void setCarPicUrl(String carPicUrl) {
        CarPicUrl = carPicUrl;
    }

    /**
     * Strings are quoted and numbers printed bare. Arrays.toString prints a null label array as
     * null and otherwise as bracketed, comma-separated elements.
     */
    @Override
    public String toString() {
        return "Guide{" +
                "id=" + id +
                ", guideId=" + guideId +
                ", name='" + name + '\'' +
                ", gender='" + gender + '\'' +
                ", genderId=" + genderId +
                ", picUrl='" + picUrl + '\'' +
                ", workYears=" + workYears +
                ", companyLevName='" + companyLevName + '\'' +
                ", score=" + score +
                ", price=" + price +
                ", languageId=" + languageId +
                ", languageName='" + languageName + '\'' +
                ", signature='" + signature + '\'' +
                ", aboat='" + aboat + '\'' +
                ", hasSound=" + hasSound +
                ", hasVideo=" + hasVideo +
                ", isTrue=" + isTrue +
                ", bigPicUrl='" + bigPicUrl + '\'' +
                ", soundUrl='" + soundUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", GuideLabelArray=" + Arrays.toString(GuideLabelArray) +
                ", BackgroundUrl='" + BackgroundUrl + '\'' +
                ", Denomination=" + Denomination +
                ", AfterPrice=" + AfterPrice +
                ", IsFavorites=" + IsFavorites +
                ", HasCar=" + HasCar +
                ", CarPicUrl='" + CarPicUrl + '\'' +
                '}';
    }
}
