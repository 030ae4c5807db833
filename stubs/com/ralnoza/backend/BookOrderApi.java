// The server replacement: a stand-in for the app's backend. The booked orders (/v3/order/book/...):
// car types and their price quote, commit, payment, detail and cancel (also of OldCarApi's car orders)
// and evaluation.
package com.ralnoza.backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Cars booked for later (booking 15, airport 11/12, station 21/22, package car 3/4). A price quote
 * (pricemark) keeps the trip that was asked for; booking a car type of it and committing make an
 * order, which lives in the state's orders with its details here. Statuses: 0 unpaid, 1 paid and
 * waiting for a driver, 2 driver assigned, 3 driver on the way, 4 driver arrived, 5 in service,
 * 6 finished, 7 evaluated, -1 cancelled. A run or a test plays the driver's side through
 * {@link #assignDriver}, {@link #finishOrder} and the payment's through {@link #markPaid}.
 */
public class BookOrderApi implements Backend.Api {

    /** How long an unpaid order waits for its payment. */
    static final int PAY_SECONDS = 15 * 60;
    /** Share of the price kept when an order is cancelled after a driver was assigned. */
    static final double CANCEL_FEE_RATE = 0.2;
    static final String FREE_CANCEL_INFO = "司机接单前可免费取消；司机接单后取消将扣除订单金额的20%";

    /** A car type: id, name, seats, bags, base price, price per km, price per day. */
    static final Object[][] CAR_TYPES = {
            {1, "经济型", 4, 2, 12.0, 2.3, 480.0},
            {2, "舒适型", 4, 3, 15.0, 2.9, 600.0},
            {3, "商务型", 6, 4, 20.0, 3.6, 800.0},
            {4, "豪华型", 4, 3, 30.0, 5.0, 1200.0},
            {5, "中巴", 19, 10, 60.0, 6.5, 1800.0},
    };
    /** The pictures of the car types, served here. */
    static final String ICON_PATH = "/v3/order/book/car-type-icon";
    static final String[] CANCEL_REASONS = {"行程有变，暂不需要用车", "司机要求取消", "等待时间过长", "其他原因"};

    /** A trip asked for, under its pricemark. */
    static class Quote {
        String mark;
        int serviceType;
        int cityId;
        String startAddress;
        double startLat;
        double startLng;
        String endAddress;
        double endLat;
        double endLng;
        String endCityName;
        String useTime;
        String flightNum;
        int serviceDays;
    }

    /** A booked order beside its entry in the state's orders. */
    static class Booked {
        State.Order order;
        String orderNo;
        Quote quote;
        Object[] carType;
        double price;
        double discountPrice;
        String linkName;
        String linkMobile;
        String note;
        boolean paid;
        long createdAt;
        State.Driver driver;
        int cancelStatus;
        double refund;
        double deduct;
        String cancelNote;
        int score;
        String reviewContent;
        List<String> reviewLabels = new ArrayList<>();
    }

    private static BookOrderApi running;

    private final Map<String, Quote> quotes = new HashMap<>();
    private final Map<Integer, Booked> booked = new HashMap<>();
    private State state;

    @Override
    public void register(Backend backend) {
        state = backend.getState();
        synchronized (BookOrderApi.class) {
            running = this;
        }
        backend.route("/v3/order/book/car-types", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return carTypes(call);
            }
        });
        backend.route("/v3/order/book/car-type", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return carType(call);
            }
        });
        backend.route(ICON_PATH, new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Object[] type = carType(call.intParam("id", 0));
                if (type == null) {
                    call.status(404);
                    return Call.result(404, "no such car type", null);
                }
                return icon((Integer) type[0]);
            }
        });
        backend.route("/v3/order/book/commit", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return commit(call);
            }
        });
        backend.route("/v3/order/pay-prepare", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Booked order = view(call);
                if (order == null) {
                    return notFound(call);
                }
                return Call.ok(payData(order, call.intParam("payment_type", 1)));
            }
        });
        backend.route("/v1/Pay/Status", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Booked order = booked(call.intParam("OrderId", 0));
                Map<String, Object> status = new LinkedHashMap<>();
                status.put("status", order != null && order.paid || OldCarApi.paid(call.intParam("OrderId", 0)) ? 1 : 0);
                Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
                result.put("Data", status);
                return result;
            }
        });
        backend.route("/v3/order/book/detail", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Booked order = view(call);
                return order == null ? notFound(call) : Call.ok(detail(order));
            }
        });
        backend.route("/v3/order/book/cancel-confirm", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return confirmCancel(call);
            }
        });
        backend.route("/v3/order/book/cancel", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return cancel(call);
            }
        });
        backend.route("/v3/order/book/cancel-reason", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Booked order = view(call);
                if (order == null) {
                    return notFound(call);
                }
                synchronized (BookOrderApi.this) {
                    int reason = call.intParam("reason_id", 0);
                    String other = call.param("reason_other", "");
                    order.cancelNote = reason >= 1 && reason < CANCEL_REASONS.length ? CANCEL_REASONS[reason - 1] : other;
                    if (booked(order.order.id) != order) {
                        OldCarApi.cancelNote(order.order.id, order.cancelNote);
                    }
                }
                return Call.ok(null);
            }
        });
        backend.route("/v1/Car/AddCarReview", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return review(call);
            }
        });
    }

    // ---- what a run or a test asks of the driver's and the payment's side ----

    /** The payment service reports the order paid: it waits for a driver. */
    public static void markPaid(int orderId) {
        BookOrderApi api = api();
        synchronized (api) {
            Booked order = api.require(orderId);
            order.paid = true;
            order.order.status = 1;
        }
    }

    /** The driver nearest to the start takes the paid order. */
    public static void assignDriver(int orderId) {
        BookOrderApi api = api();
        synchronized (api) {
            Booked order = api.require(orderId);
            order.driver = HomeApi.nearestDriver(api.state, order.quote.startLat, order.quote.startLng);
            order.order.status = 2;
        }
    }

    /** The driver ends the trip: the order waits for its evaluation. */
    public static void finishOrder(int orderId) {
        BookOrderApi api = api();
        synchronized (api) {
            api.require(orderId).order.status = 6;
        }
    }

    private static synchronized BookOrderApi api() {
        return running;
    }

    private Booked require(int orderId) {
        Booked order = booked.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no booked order " + orderId);
        }
        return order;
    }

    // ---- the endpoints ----

    /**
     * The car types for a trip, priced from its distance (or its days for a package car), under a
     * new pricemark. Form fields: service_type, city_id, start_address, start_lat, start_lng,
     * end_address, end_lat, end_lng, end_city_name, use_time, flight_num, service_days.
     */
    private Object carTypes(Call call) {
        Quote quote = new Quote();
        quote.mark = UUID.randomUUID().toString().replace("-", "");
        quote.serviceType = call.intParam("service_type", 15);
        quote.cityId = call.intParam("city_id", 0);
        quote.startAddress = call.param("start_address", "");
        quote.startLat = call.doubleParam("start_lat", 0);
        quote.startLng = call.doubleParam("start_lng", 0);
        quote.endAddress = call.param("end_address", "");
        quote.endLat = call.doubleParam("end_lat", 0);
        quote.endLng = call.doubleParam("end_lng", 0);
        quote.endCityName = call.param("end_city_name");
        quote.useTime = call.param("use_time", "");
        quote.flightNum = call.param("flight_num");
        quote.serviceDays = Math.max(1, call.intParam("service_days", 1));
        State.Coupon best = bestCoupon(call.user());
        double coupon = best == null ? 0 : best.money;
        List<Map<String, Object>> types = new ArrayList<>();
        for (Object[] type : CAR_TYPES) {
            double price = price(quote, type);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("car_type_name", type[1]);
            item.put("seats", type[2]);
            item.put("bags", type[3]);
            item.put("car_type_ico", "http://" + call.header("Host") + ICON_PATH + "?id=" + type[0]);
            item.put("car_type_id", type[0]);
            item.put("order_price", price);
            item.put("discount_price", money(Math.max(0, price - coupon)));
            item.put("coupon_price", money(Math.min(price, coupon)));
            types.add(item);
        }
        synchronized (this) {
            quotes.put(quote.mark, quote);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("car_type_list", types);
        data.put("pricemark", quote.mark);
        if (!isPackage(quote.serviceType)) {
            double km = HomeApi.distance(quote.startLat, quote.startLng, quote.endLat, quote.endLng) / 1000;
            data.put("forecast_kil_duration", "全程约" + money(km) + "公里，约" + minutes(km) + "分钟");
        }
        return Call.ok(data);
    }

    /** One car type of a quote, with the trip and the user's best coupon, ready to confirm. */
    private Object carType(Call call) {
        Quote quote;
        synchronized (this) {
            quote = quotes.get(call.param("pricemark", ""));
        }
        Object[] type = carType(call.intParam("car_type_id", 0));
        if (quote == null || type == null) {
            return Call.result(10023, "价格已更新，请重新下单", null);
        }
        double price = price(quote, type);
        State.Coupon coupon = bestCoupon(call.user());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("car_type_id", type[0]);
        data.put("car_type_name", type[1]);
        data.put("seats", type[2]);
        data.put("bags", type[3]);
        data.put("use_time", quote.useTime);
        data.put("start_address", quote.startAddress);
        data.put("end_address", quote.endAddress);
        data.put("city_name", cityName(quote.cityId));
        data.put("end_city_name", quote.endCityName);
        data.put("service_days", isPackage(quote.serviceType) ? quote.serviceDays + "天" : null);
        data.put("free_cancel_info", FREE_CANCEL_INFO);
        data.put("order_price", price);
        if (coupon != null) {
            data.put("coupon_id", coupon.id);
            data.put("coupon_code", coupon.code);
            data.put("coupon_price", "-" + money(Math.min(price, coupon.money)) + "元");
            data.put("coupon_price_info", "已为您选择最优优惠券");
            data.put("discount_price", money(Math.max(0, price - coupon.money)));
        } else {
            data.put("discount_price", price);
        }
        return Call.ok(data);
    }

    /**
     * Makes the order of a quote's car type (JSON body: car_type_id, price_mark, order_price,
     * coupon_id, name, mobile, pay_type, flight_num, note) and answers the payment's parameters;
     * 10023 when the price is not the quote's any more.
     */
    private Object commit(Call call) {
        State.User user = call.user();
        if (user == null) {
            return call.unauthorized();
        }
        Quote quote;
        synchronized (this) {
            quote = quotes.get(call.param("price_mark", ""));
        }
        Object[] type = carType(call.intParam("car_type_id", 0));
        if (quote == null || type == null
                || Math.abs(price(quote, type) - call.doubleParam("order_price", -1)) > 0.005) {
            return Call.result(10023, "当前车型价格已变化，请重新下单", null);
        }
        Booked order = new Booked();
        order.quote = quote;
        order.carType = type;
        order.price = price(quote, type);
        order.discountPrice = order.price;
        int couponId = call.intParam("coupon_id", 0);
        synchronized (state) {
            for (State.Coupon coupon : state.coupons) {
                if (coupon.id == couponId && coupon.userId == user.id) {
                    order.discountPrice = money(Math.max(0, order.price - coupon.money));
                    state.coupons.remove(coupon);
                    break;
                }
            }
            order.order = new State.Order();
            order.order.id = state.orders.size() + 1;
            order.order.userId = user.id;
            order.order.status = 0;
            state.orders.add(order.order);
        }
        order.orderNo = "B" + System.currentTimeMillis() + order.order.id;
        order.linkName = call.param("name", user.name);
        order.linkMobile = call.param("mobile", user.mobile);
        order.note = call.param("note");
        if (quote.flightNum == null) {
            quote.flightNum = call.param("flight_num");
        }
        order.createdAt = System.currentTimeMillis();
        synchronized (this) {
            booked.put(order.order.id, order);
        }
        return Call.ok(payData(order, call.intParam("pay_type", 1)));
    }

    /** The first step of a cancel: what it would cost, as the rules say, and whether it may be. */
    private Object confirmCancel(Call call) {
        Booked order = view(call);
        if (order == null) {
            return notFound(call);
        }
        synchronized (this) {
            double[] fee = cancelFee(order);
            if (fee == null) {
                return Call.result(10030, "订单已开始服务，无法取消", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_id", String.valueOf(order.order.id));
            data.put("back_price", fee[0]);
            data.put("cancel_price", fee[1]);
            String remark;
            if (!order.paid) {
                remark = "订单尚未支付，确定要取消吗？";
            } else if (fee[1] == 0) {
                remark = "当前取消不收取费用，已支付的" + fee[0] + "元将原路退回";
            } else {
                remark = "司机已接单，取消将扣除" + fee[1] + "元，退还" + fee[0] + "元";
            }
            data.put("remark", remark);
            return Call.ok(data);
        }
    }

    /** The second step: cancels the order, refunds or charges by the rules, asks for a reason. */
    private Object cancel(Call call) {
        Booked order = view(call);
        if (order == null) {
            return notFound(call);
        }
        synchronized (this) {
            double[] fee = cancelFee(order);
            if (fee == null) {
                return Call.result(10030, "订单已开始服务，无法取消", null);
            }
            order.refund = fee[0];
            order.deduct = fee[1];
            order.cancelStatus = fee[1] > 0 ? 2 : 1;
            order.order.status = -1;
            if (booked(order.order.id) != order) {
                OldCarApi.cancel(order.order.id);
            }
            List<Map<String, Object>> reasons = new ArrayList<>();
            for (int i = 0; i < CANCEL_REASONS.length; i++) {
                Map<String, Object> reason = new LinkedHashMap<>();
                reason.put("reason_id", i + 1);
                reason.put("reason", CANCEL_REASONS[i]);
                reasons.add(reason);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_id", String.valueOf(order.order.id));
            data.put("reason_list", reasons);
            return Call.ok(data);
        }
    }

    /** The evaluation of a finished order (old API: OrderId, ReviewNum, ServiceLabelIds, Content). */
    private Object review(Call call) {
        Booked order = booked(call.intParam("OrderId", 0));
        if (order == null || order.order.status != 6) {
            return OldApi.result(400, "订单不可评价");
        }
        synchronized (this) {
            order.score = call.intParam("ReviewNum", 5);
            order.reviewContent = call.param("Content", "");
            for (String id : call.param("ServiceLabelIds", "").split(",")) {
                for (State.Label label : state.seed.labels) {
                    if (String.valueOf(label.id).equals(id.trim())) {
                        order.reviewLabels.add(label.name);
                    }
                }
            }
            order.order.status = 7;
        }
        if (order.driver != null) {
            state.rate(order.driver, order.score);
        }
        return OldApi.result(State.OLD_SUCCESS, "评价成功");
    }

    // ---- rules and answers ----

    /**
     * {refund, fee} of cancelling now: free while no driver is assigned, the fee rate of the price
     * paid after that, and null (not allowed) once the trip has started or ended.
     */
    static double[] cancelFee(Booked order) {
        int status = order.order.status;
        if (status < 0 || status >= 5) {
            return null;
        }
        double paid = order.paid ? order.discountPrice : 0;
        double fee = status >= 2 ? money(paid * CANCEL_FEE_RATE) : 0;
        return new double[]{money(paid - fee), fee};
    }

    private Map<String, Object> payData(Booked order, int payType) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pay_type", payType);
        data.put("order_id", order.order.id);
        String sig = Integer.toHexString((order.orderNo + order.discountPrice).hashCode());
        if (payType == 2) {
            Map<String, Object> weixin = new LinkedHashMap<>();
            weixin.put("mch_id", "ralnoza");
            weixin.put("prepare_code", "wx" + order.orderNo);
            weixin.put("sig", sig);
            data.put("weixin_pay", weixin);
        } else {
            Map<String, Object> alipay = new LinkedHashMap<>();
            alipay.put("signStr", "out_trade_no=\"" + order.orderNo + "\"&subject=\"" + order.carType[1]
                    + "\"&total_fee=\"" + order.discountPrice + "\"");
            alipay.put("sig", sig);
            data.put("alipay", alipay);
        }
        return data;
    }

    private synchronized Map<String, Object> detail(Booked order) {
        int status = order.order.status;
        Quote quote = order.quote;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("order_id", String.valueOf(order.order.id));
        info.put("orderNo", order.orderNo);
        info.put("order_status", status);
        info.put("order_status_info", statusInfo(status));
        info.put("order_pay_status", order.paid ? 1 : 0);
        info.put("service_type", quote.serviceType);
        info.put("service_type_name", serviceName(quote.serviceType));
        info.put("car_type_name", order.carType[1]);
        info.put("seats", order.carType[2]);
        info.put("bags", order.carType[3]);
        info.put("discount_price", String.valueOf(order.discountPrice));
        info.put("use_time", quote.useTime);
        info.put("user_name_mobile", order.linkName + " " + order.linkMobile);
        info.put("start_address", quote.startAddress);
        info.put("start_lat", quote.startLat);
        info.put("start_lng", quote.startLng);
        info.put("end_address", quote.endAddress);
        info.put("end_lat", quote.endLat);
        info.put("end_lng", quote.endLng);
        info.put("end_city_name", quote.endCityName);
        info.put("flight_num", quote.flightNum);
        info.put("order_note", order.note);
        info.put("order_notice_info", FREE_CANCEL_INFO);
        info.put("paySec", Math.max(0, PAY_SECONDS - (System.currentTimeMillis() - order.createdAt) / 1000));
        info.put("send_driver_info", "我们将在用车前为您安排司机，请留意消息");
        info.put("service_days", isPackage(quote.serviceType) ? quote.serviceDays + "天" : null);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_info", info);
        boolean serving = status >= 2 && status <= 5;
        if (order.driver != null) {
            Map<String, Object> driver = new LinkedHashMap<>();
            driver.put("driver_id", order.driver.id);
            driver.put("login_id", order.driver.id);
            driver.put("car_ico", "");
            driver.put("driver_ico", "");
            driver.put("car_brand", order.driver.car);
            driver.put("car_color", order.driver.colour);
            driver.put("car_number", order.driver.plate);
            driver.put("driver_name", order.driver.name);
            driver.put("driver_score", String.valueOf(order.driver.shownScore()));
            driver.put("is_true", 1);
            driver.put("use_visual_mobile", 1);
            driver.put("mobile", order.driver.mobile);
            driver.put("identifier", "driver_" + order.driver.id);
            data.put("driver_car_info", driver);
            Map<String, Object> buttons = new LinkedHashMap<>();
            buttons.put("send_msg", serving ? 1 : 0);
            buttons.put("call", serving ? 1 : 0);
            buttons.put("driver_location", serving ? 1 : 0);
            buttons.put("police", status == 5 ? 1 : 0);
            buttons.put("share_trip", serving ? 1 : 0);
            data.put("button_control", buttons);
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("url", "https://app.client.example/share/trip?order_no=" + order.orderNo);
            share.put("ico", "");
            share.put("title", "我的行程");
            share.put("subtitle", quote.startAddress + " → " + quote.endAddress);
            share.put("sms_content", "我正在乘坐" + driver.get("car_number") + "前往" + quote.endAddress
                    + "，行程：" + share.get("url"));
            data.put("safe_info", share);
        }
        if (status == -1) {
            Map<String, Object> cancel = new LinkedHashMap<>();
            cancel.put("refund_price", order.refund);
            cancel.put("deduct_price", order.deduct);
            cancel.put("cancel_note", order.cancelNote);
            cancel.put("order_cancel_status", order.cancelStatus);
            data.put("order_cancel_info", cancel);
        }
        if (status == 7) {
            Map<String, Object> review = new LinkedHashMap<>();
            review.put("score", order.score);
            review.put("content", order.reviewContent);
            String defaultReview = "";
            List<Map<String, Object>> labels = new ArrayList<>();
            for (State.Label label : state.seed.labels) {
                if (label.productType == 2 && label.score == order.score) {
                    defaultReview = label.defaultReview;
                }
            }
            for (String name : order.reviewLabels) {
                Map<String, Object> label = new LinkedHashMap<>();
                label.put("name", name);
                labels.add(label);
            }
            review.put("default_review", defaultReview);
            review.put("lables", labels);
            data.put("review_info", review);
        }
        return data;
    }

    /** The user's booked order named by order_id, or null. */
    private Booked find(Call call) {
        State.User user = call.user();
        Booked order = booked(call.intParam("order_id", 0));
        return user == null || order == null || order.order.userId != user.id ? null : order;
    }

    /**
     * The user's order named by order_id as a booked order: one of these, or a copy of an older car
     * order (OldCarApi's), on which a cancel and its reason land through OldCarApi.
     */
    private Booked view(Call call) {
        Booked order = find(call);
        State.User user = call.user();
        return order != null || user == null ? order : OldCarApi.booked(state, user.id, call.intParam("order_id", 0));
    }

    /** The user's booked orders as rows of the trips list (style 2). */
    static List<Map<String, Object>> trips(int userId) {
        BookOrderApi api = api();
        List<Map<String, Object>> trips = new ArrayList<>();
        synchronized (api) {
            for (Booked order : api.booked.values()) {
                int status = order.order.status;
                if (order.order.userId == userId) {
                    trips.add(GuideApi.carTrip(order.order.id, 2, status == 0 ? 1 : status >= 1 && status <= 5 ? 2 : 3,
                            serviceName(order.quote.serviceType), statusInfo(status), order.quote.useTime,
                            "￥" + order.discountPrice, order.quote.startAddress, order.quote.endAddress));
                }
            }
        }
        return trips;
    }

    private synchronized Booked booked(int orderId) {
        return booked.get(orderId);
    }

    private Object notFound(Call call) {
        return call.user() == null ? call.unauthorized() : Call.result(10004, "订单不存在", null);
    }

    private State.Coupon bestCoupon(State.User user) {
        State.Coupon best = null;
        if (user != null) {
            synchronized (state) {
                for (State.Coupon coupon : state.coupons) {
                    if (coupon.userId == user.id && (best == null || coupon.money > best.money)) {
                        best = coupon;
                    }
                }
            }
        }
        return best;
    }

    private String cityName(int cityId) {
        for (State.City city : state.seed.cities) {
            if (city.cityId == cityId) {
                return city.cityName;
            }
        }
        return null;
    }

    static Object[] carType(int id) {
        for (Object[] type : CAR_TYPES) {
            if ((Integer) type[0] == id) {
                return type;
            }
        }
        return null;
    }

    /** The price of a car type for the trip: by the day for a package car, else by the km. */
    static double price(Quote quote, Object[] type) {
        if (isPackage(quote.serviceType)) {
            double day = (Double) type[6] * (quote.serviceType == 3 ? 0.6 : 1);
            return money(day * quote.serviceDays);
        }
        double km = HomeApi.distance(quote.startLat, quote.startLng, quote.endLat, quote.endLng) / 1000;
        return money((Double) type[4] + (Double) type[5] * km);
    }

    static boolean isPackage(int serviceType) {
        return serviceType == 3 || serviceType == 4;
    }

    static String serviceName(int serviceType) {
        switch (serviceType) {
            case 11: return "接机";
            case 12: return "送机";
            case 21: return "接站";
            case 22: return "送站";
            case 3: return "半日租";
            case 4: return "日租";
            default: return "预约用车";
        }
    }

    static String statusInfo(int status) {
        switch (status) {
            case -1: return "订单已取消";
            case 0: return "待支付";
            case 1: return "预约成功，等待派单";
            case 2: return "司机已接单";
            case 3: return "司机正在赶来";
            case 4: return "司机已到达";
            case 5: return "行程中";
            case 6: return "行程已结束";
            default: return "已评价";
        }
    }

    /** A car type's picture: a plain PNG in a colour of its own. */
    static byte[] icon(int typeId) {
        return png(64, 40, Color.HSBtoRGB(typeId / 6f, 0.5f, 0.8f));
    }

    /** A plain PNG of one colour. */
    static byte[] png(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** 30 km/h in town, and 5 minutes to set off. */
    static int minutes(double km) {
        return (int) Math.round(km * 2) + 5;
    }

    static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
