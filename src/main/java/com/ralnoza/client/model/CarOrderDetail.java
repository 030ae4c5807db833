/*
 * Holds the full detail of one car order as GsonResult plus a Data bean bundling seven sub-models:
 * cancellation, vehicle, coupon, driver with its authorisation data, order status, review and
 * user. Callers reach a value through getData(), then the sub-model getter, then the field getter.
 * Each level is a separate reference that is null until set, so a missing block shows up as a null
 * sub-model rather than an empty one. Every nested bean implements Serializable, so DataBean and
 * its children can go through Java serialization when their runtime values allow it.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike CarOrderCheck, this class does not itself declare Serializable. It is serializable only
 * if GsonResult is, while DataBean below declares Serializable on its own.
 */
public class CarOrderDetail extends GsonResult {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Shares simple names with CarOrderCheck.DataBean and its CarModelBean and OrderModelBean, but
     * these are separate types. The CarModelBean fields match, while this OrderModelBean carries
     * status fields instead of route and contact fields, so copying between them goes field by
     * field.
     */
    public static class DataBean implements Serializable {
        private CancelModelBean CancelModel;
        private CarModelBean CarModel;
        private CouponModelBean CouponModel;
        private DriverModelBean DriverModel;
        private OrderModelBean OrderModel;
        private ReviewsModelBean ReviewsModel;
        private UserModelBean UserModel;

        public CarModelBean getCarModel() {
            return CarModel;
        }

        public void setCarModel(CarModelBean CarModel) {
            this.CarModel = CarModel;
        }

        public OrderModelBean getOrderModel() {
            return OrderModel;
        }

        public void setOrderModel(OrderModelBean OrderModel) {
            this.OrderModel = OrderModel;
        }

        public DriverModelBean getDriverModel() {
            return DriverModel;
        }

        public void setDriverModel(DriverModelBean DriverModel) {
            this.DriverModel = DriverModel;
        }

        public ReviewsModelBean getReviewsModel() {
            return ReviewsModel;
        }

        public void setReviewsModel(ReviewsModelBean ReviewsModel) {
            this.ReviewsModel = ReviewsModel;
        }

        public CancelModelBean getCancelModel() {
            return CancelModel;
        }

        public void setCancelModel(CancelModelBean CancelModel) {
            this.CancelModel = CancelModel;
        }

        public CouponModelBean getCouponModel() {
            return CouponModel;
        }

        public void setCouponModel(CouponModelBean CouponModel) {
            this.CouponModel = CouponModel;
        }

        public UserModelBean getUserModel() {
            return UserModel;
        }

        public void setUserModel(UserModelBean UserModel) {
            this.UserModel = UserModel;
        }

        /**
         * Name and Mobile here sit under UserModel. DriverModelBean has its own fields with the
         * same names, and the two are set independently.
         */
        public static class UserModelBean implements Serializable {
            private String Mobile;
            private String Name;

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getMobile() {
                return Mobile;
            }

            public void setMobile(String Mobile) {
                this.Mobile = Mobile;
            }
        }

        /**
         * Nested type distinct from the top-level com.ralnoza.client.model.CouponModelBean. Both have
         * the same single field, but neither converts to the other.
         */
        public static class CouponModelBean implements Serializable {
            private int CouponPrice;

            public int getCouponPrice() {
                return CouponPrice;
            }

            public void setCouponPrice(int CouponPrice) {
                this.CouponPrice = CouponPrice;
            }
        }

        /**
         * BackPrice and CancelPrice are float, not double like OrderPrice. Widening them exposes
         * float rounding: 0.1f read as a double is 0.10000000149011612. Float keeps about seven
         * significant digits, so 123456.78f is stored as 123456.78125.
         */
        public static class CancelModelBean implements Serializable {
            private float BackPrice;
            private float CancelPrice;
            private String CancelRemark;
            private String CancelUrl;
            private String DeductReason;
            /**
             * Text rather than an int code like the statuses in OrderModelBean. Compare it with
             * equals, not ==, and expect null when it is unset.
             */
            private String RefundStatus;

            public float getCancelPrice() {
                return CancelPrice;
            }

            public void setCancelPrice(float CancelPrice) {
                this.CancelPrice = CancelPrice;
            }

            public String getCancelRemark() {
                return CancelRemark;
            }

            public void setCancelRemark(String CancelRemark) {
                this.CancelRemark = CancelRemark;
            }

            public String getCancelUrl() {
                return CancelUrl;
            }

            public void setCancelUrl(String CancelUrl) {
                this.CancelUrl = CancelUrl;
            }

            public float getBackPrice() {
                return BackPrice;
            }

            public void setBackPrice(float BackPrice) {
                this.BackPrice = BackPrice;
            }

            public String getRefundStatus() {
                return RefundStatus;
            }

            public void setRefundStatus(String RefundStatus) {
                this.RefundStatus = RefundStatus;
            }

            public String getDeductReason() {
                return DeductReason;
            }

            public void setDeductReason(String DeductReason) {
                this.DeductReason = DeductReason;
            }
        }

        /**
         * Holds two label collections, a String[] and a List of Labels, set through separate
         * setters. Neither setter touches the other, so their lengths and contents are not kept in
         * step. Score reads 0 when unset.
         */
        public static class ReviewsModelBean implements Serializable {
            private String Content;
            private String DefaultReview;
            private String[] LableList;
            /**
             * Serializing this bean succeeds only if the list's runtime class and each Labels
             * element are Serializable. Otherwise NotSerializableException is thrown.
             */
            private List<Labels> Lables;
            private int Score;

            public int getScore() {
                return Score;
            }

            public void setScore(int Score) {
                this.Score = Score;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public List<Labels> getLables() {
                return Lables;
            }

            public void setLables(List<Labels> Lables) {
                this.Lables = Lables;
            }

            /**
             * Returns the stored array itself, not a copy, so writing into the result changes this
             * bean. getLables() behaves the same way for the list.
             */
            public String[] getLableList() {
                return LableList;
            }

            public void setLableList(String[] LableList) {
                this.LableList = LableList;
            }

            public String getDefaultReview() {
                return DefaultReview;
            }

            public void setDefaultReview(String DefaultReview) {
                this.DefaultReview = DefaultReview;
            }
        }

        /**
         * can_call_mobile, use_visual_mobile and DriverAuthInfo have package access, so classes in
         * com.ralnoza.client.model can change them without the setters. The private fields go only
         * through accessors.
         */
        public static class DriverModelBean implements Serializable {
            /**
             * The false initialisers run only when a constructor builds the bean. Java
             * deserialization restores the value from the stream instead, so a serialized true
             * survives the round trip.
             */
            boolean can_call_mobile = false;
            boolean use_visual_mobile = false;
            private String CarColour;
            DriverAuthBean DriverAuthInfo;
            private int DriverId;
            private String Mobile;
            private String Name;
            private String PicUrl;
            /**
             * Independent of ReviewsModelBean.Score, so the two can hold different values. Like
             * the other ints here, it reads 0 when unset.
             */
            private int Score;
            private String VehicleNumber;
            private String VehicleTypeBrand;

            public boolean isCan_call_mobile() {
                return can_call_mobile;
            }

            public void setCan_call_mobile(boolean can_call_mobile) {
                this.can_call_mobile = can_call_mobile;
            }

            public boolean isUse_visual_mobile() {
                return use_visual_mobile;
            }

            public void setUse_visual_mobile(boolean use_visual_mobile) {
                this.use_visual_mobile = use_visual_mobile;
            }

            public DriverAuthBean getDriverAuthInfo() {
                return DriverAuthInfo;
            }

            public void setDriverAuthInfo(DriverAuthBean DriverAuthInfo) {
                this.DriverAuthInfo = DriverAuthInfo;
            }

            public int getDriverId() {
                return DriverId;
            }

            public void setDriverId(int DriverId) {
                this.DriverId = DriverId;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getMobile() {
                return Mobile;
            }

            public void setMobile(String Mobile) {
                this.Mobile = Mobile;
            }

            public String getCarColour() {
                return CarColour;
            }

            public void setCarColour(String CarColour) {
                this.CarColour = CarColour;
            }

            public String getVehicleTypeBrand() {
                return VehicleTypeBrand;
            }

            public void setVehicleTypeBrand(String VehicleTypeBrand) {
                this.VehicleTypeBrand = VehicleTypeBrand;
            }

            public String getVehicleNumber() {
                return VehicleNumber;
            }

            public void setVehicleNumber(String VehicleNumber) {
                this.VehicleNumber = VehicleNumber;
            }

            public String getPicUrl() {
                return PicUrl;
            }

            public void setPicUrl(String PicUrl) {
                this.PicUrl = PicUrl;
            }

            public int getScore() {
                return Score;
            }

            public void setScore(int Score) {
                this.Score = Score;
            }

            /**
             * IsAuth is an int code rather than a boolean, so a test must compare it against a
             * specific value. The three URL fields are independent Strings, and any of them is
             * null when unset.
             */
            public static class DriverAuthBean implements Serializable {
                private String CarUrl;
                private int IsAuth;
                private String LicenseUrl;
                private String TransportUrl;

                public int getIsAuth() {
                    return IsAuth;
                }

                public void setIsAuth(int IsAuth) {
                    this.IsAuth = IsAuth;
                }

                public String getLicenseUrl() {
                    return LicenseUrl;
                }

                public void setLicenseUrl(String LicenseUrl) {
                    this.LicenseUrl = LicenseUrl;
                }

                public String getTransportUrl() {
                    return TransportUrl;
                }

                public void setTransportUrl(String TransportUrl) {
                    this.TransportUrl = TransportUrl;
                }

                public String getCarUrl() {
                    return CarUrl;
                }

                public void setCarUrl(String CarUrl) {
                    this.CarUrl = CarUrl;
                }
            }
        }

        /**
         * Every status here is a bare int, with OrderStatusName and ServiceStatusName held as
         * separate Strings that the bean never derives from the codes. Changing a code through its
         * setter leaves the matching name untouched.
         */
        public static class OrderModelBean implements Serializable {
            /**
             * Public with no getter or setter, unlike its neighbours, so it is read and written as
             * a field. It reads 0 if never set.
             */
            public int IsComplaints;
            private int IsConfirm;
            private int IsReviews;
            private int OrderId;
            /**
             * A double, while CouponModelBean.CouponPrice is an int. getOrderPrice() -
             * getCouponPrice() promotes the int, so 58.5 - 10 gives 48.5.
             */
            private double OrderPrice;
            private int OrderStatus;
            private String OrderStatusName;
            private int PayStatus;
            private String ServiceStatusName;
            private int UseType;

            public int getOrderId() {
                return OrderId;
            }

            public void setOrderId(int OrderId) {
                this.OrderId = OrderId;
            }

            public int getOrderStatus() {
                return OrderStatus;
            }

            public void setOrderStatus(int OrderStatus) {
                this.OrderStatus = OrderStatus;
            }

            public int getPayStatus() {
                return PayStatus;
            }

            public void setPayStatus(int PayStatus) {
                this.PayStatus = PayStatus;
            }

            public String getOrderStatusName() {
                return OrderStatusName;
            }

            public void setOrderStatusName(String OrderStatusName) {
                this.OrderStatusName = OrderStatusName;
            }

            public String getServiceStatusName() {
                return ServiceStatusName;
            }

            public void setServiceStatusName(String ServiceStatusName) {
                this.ServiceStatusName = ServiceStatusName;
            }

            public int getIsConfirm() {
                return IsConfirm;
            }

            public void setIsConfirm(int IsConfirm) {
                this.IsConfirm = IsConfirm;
            }

            public double getOrderPrice() {
                return OrderPrice;
            }

            public void setOrderPrice(double OrderPrice) {
                this.OrderPrice = OrderPrice;
            }

            public int getIsReviews() {
                return IsReviews;
            }

            public void setIsReviews(int IsReviews) {
                this.IsReviews = IsReviews;
            }

            public int getUseType() {
                return UseType;
            }

            public void setUseType(int UseType) {
                this.UseType = UseType;
            }
        }

        /**
         * Field for field the same as CarOrderCheck.DataBean.CarModelBean, yet a separate type, so
         * an instance of one cannot be assigned or cast to the other.
         */
        public static class CarModelBean implements Serializable {
            private int MaxBags;
            private int MaxSeat;
            private String PicUrl;
            private String VehicleName;
            private String VehicleRemark;

            public String getVehicleName() {
                return VehicleName;
            }

            public void setVehicleName(String VehicleName) {
                this.VehicleName = VehicleName;
            }

            public int getMaxSeat() {
                return MaxSeat;
            }

            public void setMaxSeat(int MaxSeat) {
                this.MaxSeat = MaxSeat;
            }

            public int getMaxBags() {
                return MaxBags;
            }

            public void setMaxBags(int MaxBags) {
                this.MaxBags = MaxBags;
            }

            public String getVehicleRemark() {
                return VehicleRemark;
            }

            public void setVehicleRemark(String VehicleRemark) {
                this.VehicleRemark = VehicleRemark;
            }

            public String getPicUrl() {
                return PicUrl;
            }

            public void setPicUrl(String PicUrl) {
                this.PicUrl = PicUrl;
            }
        }
    }

}
