/*
 * Serializable route detail that combines seven nested model objects (guide, order, user, reviews,
 * cancel, coupon and car) with an int favourite flag. Every field is private and reached through a
 * getter and setter pair that stores the reference as given, with no null checks. toString
 * concatenates each part's own toString, so a missing part prints as null.
 */
package com.ralnoza.client.model;

import java.io.Serializable;

/**
 *
 * <b>功能说明: 自由行路线详情</b><br />
 */
public class GuidRouteDetill implements Serializable{

    private GuideModelBean GuideModel;
    private OrderModelBean OrderModel;
    private UserModelBean UserModel;
    private ReviewsModelBean ReviewsModel;
    private CancelModelBean CancelModel;
    private CouponModelBean CouponModel;
    private CarModelbean CarModel;
    /**
     * Kept as an int rather than a boolean, so it holds whatever number the data carries. It reads
     * 0 until set.
     */
    private int IsFavorites;

    /**
     * The car accessors come first, but toString lists CarModel after CouponModel, following the
     * field order.
     */
    public CarModelbean getCarModel() {
        return CarModel;
    }

    public void setCarModel(CarModelbean carModel) {
        CarModel = carModel;
    }

    public GuideModelBean getGuideModel() {
        return GuideModel;
    }

    public void setGuideModel(GuideModelBean guideModel) {
        GuideModel = guideModel;
    }

    public OrderModelBean getOrderModel() {
        return OrderModel;
    }

    public void setOrderModel(OrderModelBean orderModel) {
        OrderModel = orderModel;
    }

    public UserModelBean getUserModel() {
        return UserModel;
    }

    public void setUserModel(UserModelBean userModel) {
        UserModel = userModel;
    }

    public ReviewsModelBean getReviewsModel() {
        return ReviewsModel;
    }

    public void setReviewsModel(ReviewsModelBean reviewsModel) {
        ReviewsModel = reviewsModel;
    }

    public CancelModelBean getCancelModel() {
        return CancelModel;
    }

    public void setCancelModel(CancelModelBean cancelModel) {
        CancelModel = cancelModel;
    }

    public CouponModelBean getCouponModel() {
        return CouponModel;
    }

    public void setCouponModel(CouponModelBean couponModel) {
        CouponModel = couponModel;
    }

    public int getIsFavorites() {
        return IsFavorites;
    }

    public void setIsFavorites(int isFavorites) {
        IsFavorites = isFavorites;
    }

    /**
     * Each part's text comes from its own class, so the output grows with the nested objects.
     */
    @Override
    public String toString() {
        return "GuidRouteDetill{" +
                "GuideModel=" + GuideModel +
                ", OrderModel=" + OrderModel +
                ", UserModel=" + UserModel +
                ", ReviewsModel=" + ReviewsModel +
                ", CancelModel=" + CancelModel +
                ", CouponModel=" + CouponModel +
                ", CarModel=" + CarModel +
                ", IsFavorites=" + IsFavorites +
                '}';
    }
}
