// The server replacement: a stand-in for the app's backend. Calling a car now and following the
// order: estimate, coupons, commit, detail, cancel, pay, evaluation, and the driver's side.
package com.ralnoza.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The immediate order's endpoints: the new API (/v3/..., code 10000) and the instant-car API
 * (/v2/order/..., code 0). An order goes 0 (calling) → 1 (driver accepted) → 101 (driver arrived)
 * → 2 (in service) → 4 (at the destination, unpaid) → 5 (paid); cancelled it is -1, or -3 while
 * its cancel fee is unpaid. {@link #advance(int)} plays the driver; the app hears of each step by
 * the socket's push (see {@link #pushType(int)}).
 */
public class ImmediateOrderApi implements Backend.Api {

    /** Start fee, price per km, car type and name of each car type. */
    private static final Object[][] CAR_TYPES = {
            {"1", "舒适型", 12.0, 2.5},
            {"2", "商务型", 15.0, 3.2},
            {"3", "豪华型", 20.0, 4.5},
    };
    /** What cancelling costs once a driver has accepted. */
    public static final double CANCEL_FEE = 5;

    /** The details of an immediate order, beside the core's State.Order. */
    public static class Trip {
        public State.Order order;
        public String orderNo;
        public String createdAt;
        public String lastCallTime;
        public String carType;
        public String begin;
        public double beginLat;
        public double beginLng;
        public String end;
        public double endLat;
        public double endLng;
        public String couponCode;
        public double totalFee;
        public double derateFee;
        public double cancelFee;
        /** The payment asked for ("weixin", "alipay"), once its parameters are handed out. */
        public String payType;
        public boolean paid;
        public State.Driver driver;
        public int star;
        public String comment;
        public Map<String, String> tags = new HashMap<>();
        public String cancelReason;
    }

    private static final Map<Integer, Trip> trips = new HashMap<>();

    @Override
    public void register(Backend backend) {
        synchronized (trips) {
            trips.clear();
        }
        backend.route("/v3/order/estimate-price", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                if (call.param("endLatitude") == null) {
                    return Call.result(10001, "请选择目的地", null);
                }
                double km = km(call.doubleParam("beginLatitude", 0), call.doubleParam("beginLongitude", 0),
                        call.doubleParam("endLatitude", 0), call.doubleParam("endLongitude", 0));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Object[] type : CAR_TYPES) {
                    double fee = fee(type, km);
                    Map<String, Object> model = new LinkedHashMap<>();
                    model.put("carType", type[0]);
                    model.put("carTypeName", type[1]);
                    model.put("realFee", fee);
                    model.put("derateFee", 0);
                    model.put("totalFee", String.valueOf(fee));
                    model.put("predictId", type[0] + "-" + Math.round(km * 1000));
                    list.add(model);
                }
                return Call.ok(list);
            }
        });
        backend.route("/v3/coupon/list", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return call.unauthorized();
                }
                List<State.Coupon> coupons;
                synchronized (call.state()) {
                    coupons = new ArrayList<>(call.state().coupons);
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (State.Coupon coupon : coupons) {
                    if (coupon.userId == user.id && !used(coupon.code)) {
                        Map<String, Object> bean = new LinkedHashMap<>();
                        bean.put("top_title", "可抵扣" + coupon.money + "元");
                        bean.put("coupon_code", coupon.code);
                        bean.put("coupon_title", "专车优惠券");
                        bean.put("deduction_money_desc", "立减" + coupon.money + "元");
                        list.add(bean);
                    }
                }
                return Call.ok(list);
            }
        });
        backend.route("/v2/order/call-driver", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return callDriver(call);
            }
        });
        backend.route("/v2/order/call-driver-again", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Trip trip = trip(call.intParam("orderId", 0));
                if (trip == null || trip.order.status != 0) {
                    return Call.result(1, "订单状态已改变", null);
                }
                trip.lastCallTime = now();
                return Call.result(0, "", null);
            }
        });
        backend.route("/v3/order/detail", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Trip trip = trip(call.intParam("order_id", 0));
                return trip == null ? Call.result(10004, "订单不存在", null) : Call.ok(detail(trip));
            }
        });
        backend.route("/v3/order/pay-status", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Trip trip = byNo(call.param("order_no"));
                if (trip == null) {
                    return Call.result(10004, "订单不存在", null);
                }
                Map<String, Object> data = new HashMap<>();
                data.put("pay_status", trip.paid ? 1 : 0);
                return Call.ok(data);
            }
        });
        backend.route("/v3/user/pay-score/status", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                // WeChat's pay score is never opened here (no WeChat on this machine).
                Map<String, Object> data = new HashMap<>();
                data.put("enable", 0);
                return Call.ok(data);
            }
        });
        backend.route("/v3/order/cancel/first", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Trip trip = trip(call.intParam("order_id", 0));
                if (trip == null) {
                    return Call.result(10004, "订单不存在", null);
                }
                Map<String, Object> notice = notice(trip);
                return notice == null ? Call.result(10005, "行程已开始，无法取消", null) : Call.ok(notice);
            }
        });
        backend.route("/v3/order/cancel/second", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Trip trip = trip(call.intParam("order_id", 0));
                if (trip == null) {
                    return Call.result(10004, "订单不存在", null);
                }
                Map<String, Object> notice = notice(trip);
                if (notice == null) {
                    return Call.result(10005, "行程已开始，无法取消", null);
                }
                int type = (Integer) notice.get("cancel_type");
                Map<String, Object> data = new HashMap<>();
                // A type other than the one the order has now: nothing is cancelled, the new notice goes back.
                boolean canceled = type == call.intParam("cancel_type", -2) && type != -1;
                if (canceled) {
                    synchronized (trips) {
                        trip.cancelFee = type == 3 ? CANCEL_FEE : 0;
                        trip.order.status = type == 3 ? -3 : -1;
                    }
                    notice = notice(trip);
                    notice.put("cancel_type", type);
                }
                data.put("canceled", canceled);
                data.put("cancel_notice", notice);
                return Call.ok(data);
            }
        });
        backend.route("/v3/order/cancel/reasons", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                String[] reasons = {"行程有变，暂时不需要用车", "司机距离太远", "司机要求取消", "其他原因"};
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = 0; i < reasons.length; i++) {
                    Map<String, Object> reason = new LinkedHashMap<>();
                    reason.put("reason_id", i + 1);
                    reason.put("reason", reasons[i]);
                    list.add(reason);
                }
                return Call.ok(list);
            }
        });
        backend.route("/v3/order/cancel/reason", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Trip trip = trip(call.intParam("order_id", 0));
                if (trip == null) {
                    return Call.result(10004, "订单不存在", null);
                }
                trip.cancelReason = call.intParam("reason_id", 0) + ":" + call.param("reason", "");
                return Call.ok(null);
            }
        });
        backend.route("/v2/order/pay", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Trip trip = trip(call.intParam("orderId", 0));
                if (trip == null || trip.paid || (trip.order.status != 4 && trip.order.status != 6 && trip.order.status != -3)) {
                    return Call.result(1, "订单无需支付", null);
                }
                double amount = trip.order.status == -3 ? trip.cancelFee : realFee(trip);
                trip.payType = call.param("payType", "");
                Map<String, Object> data = new HashMap<>();
                data.put("prepay_id", "wx" + trip.orderNo);
                data.put("mch_id", "1000000001");
                data.put("signAddr", "out_trade_no=" + trip.orderNo + "&total_amount=" + amount
                        + "&pay_type=" + trip.payType);
                return Call.result(0, "", data);
            }
        });
        backend.route("/v2/order/auto-pay", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Trip trip = trip(call.intParam("orderId", 0));
                if (trip == null || trip.order.status != 4 || realFee(trip) > 0) {
                    return Call.result(1, "订单无法免支付", null);
                }
                paid(trip.order.id);
                return Call.result(0, "", null);
            }
        });
        backend.route("/v2/order/comment-tag", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return commentTags(call.state());
            }
        });
        backend.route("/v2/order/comment", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Trip trip = trip(call.intParam("orderId", 0));
                if (trip == null || trip.order.status != 5) {
                    return Call.result(1, "订单未完成，无法评价", null);
                }
                int star = call.intParam("star", 0);
                if (star < 1 || star > 5) {
                    return Call.result(1, "请选择星级", null);
                }
                Map<String, String> tags = new HashMap<>();
                for (String tid : call.param("starTags", "").split(",")) {
                    String msg = tagText(call.state(), tid);
                    if (msg != null) {
                        tags.put(tid, msg);
                    }
                }
                synchronized (trips) {
                    trip.star = star;
                    trip.comment = call.param("comment", "");
                    trip.tags = tags;
                }
                call.state().rate(trip.driver, star);
                return Call.result(0, "", null);
            }
        });
    }

    private Object callDriver(Call call) {
        State.User user = call.user();
        if (user == null) {
            return Call.result(404, "请重新登录", null);
        }
        if (call.param("endLocation") == null || call.param("endLatitude") == null) {
            return Call.result(1, "请选择目的地", null);
        }
        synchronized (trips) {
            for (Trip trip : trips.values()) {
                int status = trip.order.status;
                if (trip.order.userId == user.id && status != 5 && status != -1 && status != -2 && status != -4) {
                    // An unfinished order of this user: its id comes back with code 5.
                    return orderResult(5, "您有未完成的订单", trip);
                }
            }
            Trip trip = new Trip();
            trip.order = new State.Order();
            synchronized (call.state()) {
                trip.order.id = call.state().orders.size() + 1;
                call.state().orders.add(trip.order);
            }
            trip.order.userId = user.id;
            trip.order.status = 0;
            trip.orderNo = "IM" + (100000 + trip.order.id);
            trip.createdAt = now();
            trip.lastCallTime = trip.createdAt;
            trip.carType = call.param("carType", "1");
            trip.begin = call.param("beginLocation", "");
            trip.beginLat = call.doubleParam("beginLatitude", 0);
            trip.beginLng = call.doubleParam("beginLongitude", 0);
            trip.end = call.param("endLocation");
            trip.endLat = call.doubleParam("endLatitude", 0);
            trip.endLng = call.doubleParam("endLongitude", 0);
            trip.totalFee = fee(carType(trip.carType), km(trip.beginLat, trip.beginLng, trip.endLat, trip.endLng));
            String code = call.param("couponCode");
            synchronized (call.state()) {
                for (State.Coupon coupon : call.state().coupons) {
                    if (coupon.userId == user.id && coupon.code.equals(code) && !used(code)) {
                        trip.couponCode = code;
                        trip.derateFee = Math.min(coupon.money, trip.totalFee);
                    }
                }
            }
            trips.put(trip.order.id, trip);
            return orderResult(0, "", trip);
        }
    }

    /**
     * Plays the driver: moves the order one step (0 → 1 → 101 → 2 → 4), tells the app through the
     * socket (the push, then the driver's place) and returns the push type ("receive_order_success",
     * "driver_arrive_order", "driver_receive_user", "driver_confirm_order"), or null when the order
     * can't move on.
     */
    public static String advance(int orderId) {
        synchronized (trips) {
            Trip trip = trips.get(orderId);
            if (trip == null) {
                return null;
            }
            switch (trip.order.status) {
                case 0:
                    trip.driver = driver(Backend.state(), trip);
                    trip.order.status = 1;
                    break;
                case 1:
                    trip.order.status = 101;
                    break;
                case 101:
                    trip.order.status = 2;
                    break;
                case 2:
                    trip.order.status = 4;
                    break;
                default:
                    return null;
            }
            String type = pushType(trip.order.status);
            // The driver waits at the start once he has come, and stops at the end.
            boolean atEnd = trip.order.status == 4;
            boolean atStart = trip.order.status == 101 || trip.order.status == 2;
            double lat = atEnd ? trip.endLat : atStart ? trip.beginLat : trip.driver.lat;
            double lng = atEnd ? trip.endLng : atStart ? trip.beginLng : trip.driver.lng;
            if (SocketServer.isLoggedIn(trip.order.userId)) {
                SocketServer.sendOrderMessage(trip.order.userId, pushJson(type, orderId));
                SocketServer.sendDriverLocation(trip.order.userId, trip.driver.id, lng, lat, 0, 0);
            }
            return type;
        }
    }

    /** The push that the socket sends for an order that has come to a status. */
    public static String pushType(int status) {
        switch (status) {
            case 1:
                return "receive_order_success";
            case 101:
                return "driver_arrive_order";
            case 2:
                return "driver_receive_user";
            case 4:
                return "driver_confirm_order";
            default:
                return null;
        }
    }

    /** The push's JSON, as the app parses it (BaseBeanMainPush): its type and the order's id. */
    public static String pushJson(String type, int orderId) {
        return "{\"type\":\"" + type + "\",\"data\":{\"orderId\":\"" + orderId + "\"}}";
    }

    /**
     * The payment service's notice that an order's fare (status 4) or cancel fee (-3) is paid: no
     * payment service runs here, so only a test or run calls it.
     */
    public static void paid(int orderId) {
        synchronized (trips) {
            Trip trip = trips.get(orderId);
            if (trip != null && (trip.order.status == 4 || trip.order.status == 6 || trip.order.status == -3)) {
                trip.paid = true;
                trip.order.status = trip.order.status == -3 ? -4 : 5;
            }
        }
    }

    public static Trip trip(int orderId) {
        synchronized (trips) {
            return trips.get(orderId);
        }
    }

    /** The user's orders as rows of the trips list (style 5); a cancelled one at its cancel fee. */
    static List<Map<String, Object>> trips(int userId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (trips) {
            for (Trip trip : trips.values()) {
                if (trip.order.userId == userId) {
                    rows.add(GuideApi.calledTrip(trip.order.id, 5, trip.order.status, "马上用车", trip.createdAt,
                            "￥" + (trip.order.status < 0 ? trip.cancelFee : realFee(trip)), trip.begin, trip.end));
                }
            }
        }
        return rows;
    }

    private static Trip byNo(String orderNo) {
        synchronized (trips) {
            for (Trip trip : trips.values()) {
                if (trip.orderNo.equals(orderNo)) {
                    return trip;
                }
            }
            return null;
        }
    }

    private static boolean used(String code) {
        synchronized (trips) {
            for (Trip trip : trips.values()) {
                if (code.equals(trip.couponCode) && trip.order.status != -1) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * What cancelling the order would do now: -1 already cancelled, 0 free while calling, 3 with
     * the cancel fee once a driver has accepted; null once the trip has begun.
     */
    private static Map<String, Object> notice(Trip trip) {
        Map<String, Object> notice = new HashMap<>();
        int status = trip.order.status;
        if (status == -1 || status == -2 || status == -3 || status == -4) {
            notice.put("cancel_type", -1);
            notice.put("cancel_fee", 0);
            notice.put("driver_notice", "订单已取消");
            notice.put("pay_notice", "");
        } else if (status == 0) {
            notice.put("cancel_type", 0);
            notice.put("cancel_fee", 0);
            notice.put("driver_notice", "正在为您呼叫司机，确定要取消叫车吗？");
            notice.put("pay_notice", "");
        } else if (status == 1 || status == 101) {
            notice.put("cancel_type", 3);
            notice.put("cancel_fee", (int) CANCEL_FEE);
            notice.put("driver_notice", status == 1 ? "司机已接单，正在赶来接您" : "司机已到达上车地点，正在等您");
            notice.put("pay_notice", "现在取消需支付取消费" + (int) CANCEL_FEE + "元");
        } else {
            return null;
        }
        return notice;
    }

    private static Map<String, Object> detail(Trip trip) {
        synchronized (trips) {
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("orderId", trip.order.id);
            detail.put("orderNo", trip.orderNo);
            detail.put("orderStatus", trip.order.status);
            detail.put("createdAt", trip.createdAt);
            detail.put("lastCallTime", trip.lastCallTime);
            if (trip.driver != null) {
                Map<String, Object> driver = new LinkedHashMap<>();
                driver.put("driver_id", trip.driver.id);
                driver.put("name", trip.driver.name);
                driver.put("mobile", trip.driver.mobile);
                driver.put("car_brand", trip.driver.car);
                driver.put("car_color", trip.driver.colour);
                driver.put("car_no", trip.driver.plate);
                driver.put("can_call_mobile", true);
                driver.put("service_score", trip.driver.shownScore());
                driver.put("identifier", "driver" + trip.driver.id);
                detail.put("driver", driver);
            }
            Map<String, Object> location = new LinkedHashMap<>();
            location.put("order_begin_location", trip.begin);
            location.put("order_begin_latitude", trip.beginLat);
            location.put("order_begin_longitude", trip.beginLng);
            location.put("order_end_location", trip.end);
            location.put("order_end_latitude", trip.endLat);
            location.put("order_end_longitude", trip.endLng);
            List<Map<String, Object>> points = new ArrayList<>();
            if (trip.order.status == 4 || trip.order.status == 5) {
                points.add(point(trip.beginLat, trip.beginLng));
                points.add(point(trip.endLat, trip.endLng));
            }
            location.put("points", points);
            detail.put("location", location);
            Map<String, Object> price = new LinkedHashMap<>();
            price.put("total_fee", trip.totalFee);
            price.put("derate_fee", trip.derateFee);
            price.put("real_fee", realFee(trip));
            price.put("coupon_code", trip.couponCode);
            price.put("cancel_fee", trip.cancelFee);
            price.put("cancel_desc", trip.cancelFee > 0 ? "有责取消" : "无责取消");
            detail.put("price", price);
            if (trip.star > 0) {
                Map<String, Object> comment = new LinkedHashMap<>();
                comment.put("order_star", trip.star);
                comment.put("comment_content", trip.comment);
                comment.put("comment_tags", trip.tags);
                detail.put("comment", comment);
            }
            return detail;
        }
    }

    /** The evaluation tags: five sets, from 5 stars (first) down to 1 star, and a prompt per star. */
    private static Map<String, Object> commentTags(State state) {
        List<Map<String, Object>> sets = new ArrayList<>();
        Map<String, String> prompt = new HashMap<>();
        String[] prompts = {"", "非常不满意，各方面都很差", "不满意，比较差", "一般，还需改善", "比较满意，仍可改善", "非常满意，无可挑剔"};
        for (int score = 5; score >= 1; score--) {
            List<Map<String, Object>> tags = new ArrayList<>();
            for (State.Label label : state.seed.labels) {
                if (label.productType == 2 && label.score == score) {
                    Map<String, Object> tag = new HashMap<>();
                    tag.put("tid", label.id);
                    tag.put("msg", label.name);
                    tags.add(tag);
                }
            }
            Map<String, Object> set = new HashMap<>();
            set.put("tag", tags);
            sets.add(set);
            prompt.put(String.valueOf(score), prompts[score]);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("tags", sets);
        data.put("prompt", prompt);
        return Call.result(0, "", data);
    }

    private static String tagText(State state, String tid) {
        for (State.Label label : state.seed.labels) {
            if (String.valueOf(label.id).equals(tid)) {
                return label.name;
            }
        }
        return null;
    }

    private static State.Driver driver(State state, Trip trip) {
        synchronized (state) {
            State.Driver driver = state.drivers.get((trip.order.id - 1) % state.drivers.size());
            // The driver sets off about a kilometre north of the start.
            driver.lat = trip.beginLat + 0.009;
            driver.lng = trip.beginLng;
            return driver;
        }
    }

    private static Map<String, Object> orderResult(int code, String message, Trip trip) {
        Map<String, Object> order = new HashMap<>();
        order.put("order_id", trip.order.id);
        Map<String, Object> data = new HashMap<>();
        data.put("orderId", trip.order.id);
        data.put("order", order);
        return Call.result(code, message, data);
    }

    private static double realFee(Trip trip) {
        return Math.max(0, trip.totalFee - trip.derateFee);
    }

    private static Object[] carType(String type) {
        for (Object[] carType : CAR_TYPES) {
            if (carType[0].equals(type)) {
                return carType;
            }
        }
        return CAR_TYPES[0];
    }

    /** Start fee plus the price per km, to the jiao. */
    private static double fee(Object[] type, double km) {
        return Math.round(((Double) type[2] + (Double) type[3] * km) * 10) / 10.0;
    }

    /** The road distance, taken as 1.3 times the straight line. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        return 1.3 * HomeApi.distance(lat1, lng1, lat2, lng2) / 1000;
    }

    private static Map<String, Object> point(double lat, double lng) {
        Map<String, Object> point = new HashMap<>();
        point.put("la", lat);
        point.put("lo", lng);
        return point;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
