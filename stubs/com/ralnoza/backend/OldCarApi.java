// The server replacement: a stand-in for the app's backend. The car service of the old API
// (/v1/tools/flightInfo, /v1/car/..., /v1/PreparePay/...): flights, pickup and whole-day prices,
// car orders, their check, change, cancel, amount, detail and what payment starts with. Their
// payment status (/v1/Pay/Status) is BookOrderApi's answer, which asks this one for its orders and
// shows them as the booked orders that they are; the trips list (GuideApi's) shows them as car orders.
package com.ralnoza.backend;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Flights come from a small timetable over the seed's airports, dated on the day asked for, their
 * status from the clock. A price search quotes every vehicle from the distance between the two
 * points (pickup) or the number of days (whole day) and keeps the quote under its PriceMark; an
 * order is made from a quote and stays unpaid (payable for 30 minutes) until cancelled. Payment
 * goes through the billing stand-ins; a run or a test plays the payment service's notice through
 * {@link #markPaid(int)}.
 */
public class OldCarApi implements Backend.Api {

    static final int PAY_SECONDS = 30 * 60;

    /** The timetable: number, company, departure and arrival airport (names of the seed), times. */
    private static final String[][] FLIGHTS = {
            {"CA1501", "中国国航", "北京首都国际机场T3航站楼", "上海虹桥国际机场", "08:00", "10:15"},
            {"MU5102", "东方航空", "上海虹桥国际机场", "北京首都国际机场T3航站楼", "09:00", "11:20"},
            {"CZ3101", "南方航空", "广州白云国际机场", "北京大兴国际机场", "13:30", "16:40"},
            {"ZH9501", "深圳航空", "深圳宝安国际机场", "上海浦东国际机场", "18:05", "20:25"},
    };

    /** The vehicles: type, name, seats, bags, start price, price a km, price a day. */
    private static final Object[][] VEHICLES = {
            {1, "经济型", 4, 2, 30, 3, 500, "大众朗逸或同级"},
            {2, "舒适型", 4, 3, 45, 4, 700, "丰田凯美瑞或同级"},
            {3, "商务型", 6, 5, 60, 5, 900, "别克GL8或同级"},
    };

    static class Quote {
        String mark;
        int cityId;
        int arriveCityId;
        String origin;
        String destination;
        String useTime;
        String useTimeList;
        final Map<Integer, Integer> prices = new HashMap<>();
    }

    static class CarOrder {
        int id;
        int userId;
        int userType;
        int patternType;
        int vehicleType;
        int cityId;
        int arriveCityId;
        int price;
        String origin;
        String destination;
        String useTime;
        String useTimeList;
        String mobile;
        String name;
        String remark;
        String flightNumber;
        String couponCode;
        long expiration;
        boolean cancelled;
        String cancelNote;
        boolean paid;
    }

    private static OldCarApi running;

    private final Map<String, Quote> quotes = new HashMap<>();
    private final Map<Integer, CarOrder> orders = new HashMap<>();

    @Override
    public void register(Backend backend) {
        synchronized (OldCarApi.class) {
            running = this;
        }
        backend.route("/v1/tools/flightInfo", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return flights(call);
            }
        });
        backend.route("/v1/car/PriceCouPon", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return pickupPrice(call);
            }
        });
        backend.route("/v1/car/PackageCouponPrice", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return wholeDayPrice(call);
            }
        });
        backend.route("/v1/car/CreateOrder", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return createOrder(call);
            }
        });
        backend.route("/v1/car/OrderCheck", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return orderCheck(call);
            }
        });
        backend.route("/v1/car/orderUpdate", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return orderUpdate(call);
            }
        });
        backend.route("/v1/car/OrderCancel", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                CarOrder order = order(call);
                if (order == null) {
                    return OldApi.result(400, "订单不存在");
                }
                order.cancelled = true;
                return OldApi.result(State.OLD_SUCCESS, "订单已取消");
            }
        });
        backend.route("/v1/car/OrderPrice", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return orderPrice(call);
            }
        });
        backend.route("/v1/car/OrderDetail", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return orderDetail(call);
            }
        });
        backend.route("/v1/PreparePay/Alipay", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return preparePay(call, true);
            }
        });
        backend.route("/v1/PreparePay/weixin", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return preparePay(call, false);
            }
        });
        backend.route("/v1/Common/UploadLocation", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return OldApi.result(State.OLD_SUCCESS, "");
            }
        });
    }

    /** The flights of a number on a day (StartDate, yyyy-MM-dd first); unknown: the server's message. */
    private Object flights(Call call) {
        String number = call.param("FlightNumber", "").trim().toUpperCase(Locale.ROOT);
        String date = call.param("StartDate", "");
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat("yyyy-M-d", Locale.ROOT).parse(date.length() > 10 ? date.substring(0, 10) : date));
        } catch (ParseException e) {
            return OldApi.result(400, "起飞日期有误");
        }
        String ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(day.getTime());
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] flight : FLIGHTS) {
            if (!flight[0].equals(number)) {
                continue;
            }
            State.Place from = airport(call.state(), flight[2]);
            State.Place to = airport(call.state(), flight[3]);
            String start = ymd + " " + flight[4];
            String end = ymd + " " + flight[5];
            long now = System.currentTimeMillis();
            int status = now < millis(start) ? 1 : now < millis(end) ? 2 : 3;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("Company", flight[1]);
            item.put("FlightNumber", flight[0]);
            item.put("StartTerminal", from.airportName);
            item.put("EndTerminal", to.airportName);
            item.put("EndTerminalLat", Double.parseDouble(to.lat));
            item.put("EndTerminalLng", Double.parseDouble(to.lng));
            item.put("FlightStatus", status);
            item.put("FlightStatusName", status == 1 ? "计划" : status == 2 ? "起飞" : "到达");
            item.put("PlanStartTime", start);
            item.put("PlanEndTime", end);
            item.put("EstimateStartTime", start);
            item.put("EstimateEndTime", end);
            item.put("StartTime", start);
            item.put("EndTime", end);
            item.put("HasCarService", 1);
            item.put("EndCityId", to.cityId);
            item.put("EndCityName", to.cityName);
            item.put("StartCityName", from.cityName);
            list.add(item);
        }
        if (list.isEmpty()) {
            return OldApi.result(400, "未查询到航班" + number + "的信息，请核对航班号");
        }
        Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
        result.put("Data", list);
        return result;
    }

    /** 接送机、接送站、预约用车: a price for every vehicle from the distance between the two points. */
    private Object pickupPrice(Call call) {
        double km = 1.3 * HomeApi.distance(call.doubleParam("DuseLocationLatitude", 0), call.doubleParam("DuseLocationLongitude", 0),
                call.doubleParam("AuseLocationLatitude", 0), call.doubleParam("AuseLocationLongitude", 0)) / 1000;
        Quote quote = quote(call);
        Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
        List<Map<String, Object>> cars = new ArrayList<>();
        for (Object[] vehicle : VEHICLES) {
            int price = (int) Math.round((Integer) vehicle[4] + (Integer) vehicle[5] * km);
            quote.prices.put((Integer) vehicle[0], price);
            Map<String, Object> car = car(vehicle, price);
            car.put("PriceRemark", String.format(Locale.ROOT, "含%.1f公里", km));
            cars.add(car);
        }
        result.put("PriceMark", quote.mark);
        result.put("UseKilometers", (int) Math.round(km));
        result.put("UseMinutes", (int) Math.round(km / 40 * 60) + 10);
        result.put("QueryResultList", cars);
        return result;
    }

    /** 包车: a price for every vehicle from the days (UseType 3 is half a day), more across cities. */
    private Object wholeDayPrice(Call call) {
        String useTimeList = call.param("UseTimeList", "");
        double days = call.intParam("UseType", 4) == 3 ? 0.5 : Math.max(1, useTimeList.split(",").length);
        Quote quote = quote(call);
        boolean crossCity = quote.arriveCityId != 0 && quote.arriveCityId != quote.cityId;
        List<Map<String, Object>> cars = new ArrayList<>();
        for (Object[] vehicle : VEHICLES) {
            int price = (int) Math.round((Integer) vehicle[6] * days * (crossCity ? 1.2 : 1));
            quote.prices.put((Integer) vehicle[0], price);
            Map<String, Object> car = car(vehicle, price);
            car.put("PriceRemark", "每天含8小时100公里");
            car.put("ContainHour", 8 * days);
            car.put("ContainKilometer", 100 * days);
            cars.add(car);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("PriceMark", quote.mark);
        data.put("QueryResultList", cars);
        Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
        result.put("Data", data);
        return result;
    }

    private Object createOrder(Call call) {
        Quote quote;
        synchronized (this) {
            quote = quotes.get(call.param("PriceMark", ""));
        }
        int vehicleType = call.intParam("VehicleType", 0);
        if (quote == null || !quote.prices.containsKey(vehicleType)) {
            return OldApi.result(400, "报价已失效，请重新查询");
        }
        CarOrder order = new CarOrder();
        State state = call.state();
        synchronized (state) {
            State.Order shared = new State.Order();
            shared.id = state.orders.size() + 1;
            State.User user = call.user();
            shared.userId = user == null ? 0 : user.id;
            state.orders.add(shared);
            order.id = shared.id;
            order.userId = shared.userId;
        }
        order.userType = call.intParam("UseType", 0);
        order.patternType = call.intParam("PatternType", 0);
        order.vehicleType = vehicleType;
        order.cityId = call.intParam("CityId", quote.cityId);
        order.arriveCityId = call.intParam("ArriveCityId", quote.arriveCityId);
        order.price = quote.prices.get(vehicleType);
        order.origin = quote.origin;
        order.destination = quote.destination;
        order.useTime = quote.useTime;
        order.useTimeList = quote.useTimeList;
        order.mobile = call.param("Mobile", "");
        order.name = call.param("Name", "");
        order.remark = call.param("Remark", "");
        order.flightNumber = call.param("FlightNumber");
        order.expiration = System.currentTimeMillis() / 1000 + PAY_SECONDS;
        synchronized (this) {
            orders.put(order.id, order);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("OrderId", order.id);
        Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
        result.put("Data", data);
        return result;
    }

    /** The order as it is checked before payment: its car, its order data and its coupon. */
    private Object orderCheck(Call call) {
        CarOrder order = order(call);
        if (order == null) {
            return OldApi.result(400, "订单不存在");
        }
        String code = call.param("CouPonCode");
        if (code != null && !code.isEmpty()) {
            order.couponCode = code;
        }
        int coupon = couponPrice(call.state(), order);
        Object[] vehicle = vehicle(order.vehicleType);
        Map<String, Object> car = new LinkedHashMap<>();
        car.put("VehicleName", vehicle[1]);
        car.put("MaxSeat", vehicle[2]);
        car.put("MaxBags", vehicle[3]);
        car.put("VehicleRemark", vehicle[7]);
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("OrderId", order.id);
        model.put("VehicleType", order.vehicleType);
        model.put("Mobile", order.mobile);
        model.put("Name", order.name);
        model.put("FilghtNumber", order.flightNumber);
        model.put("DuseLocationDetailAddress", order.origin);
        model.put("AuseLocationDetailAddress", order.destination);
        model.put("UseTime", order.useTime);
        model.put("UseTimeList", order.useTimeList == null ? "" : order.useTimeList);
        model.put("Remark", order.remark);
        model.put("CityName", cityName(call.state(), order.cityId));
        model.put("ArriveCityName", order.arriveCityId == order.cityId ? "" : cityName(call.state(), order.arriveCityId));
        model.put("ExpirationDate", order.expiration);
        model.put("UseTypeName", useTypeName(order));
        model.put("OrderPrice", order.price);
        model.put("AfterPrice", order.price - coupon);
        model.put("UserType", order.userType);
        model.put("PatternType", order.patternType);
        Map<String, Object> other = new LinkedHashMap<>();
        other.put("BookInfoUrl", "https://api.tourbooking.example/h5/car/bookinfo");
        other.put("CouponCode", order.couponCode == null ? "" : order.couponCode);
        other.put("CouponPrice", coupon);
        if (coupon > 0) {
            other.put("Denomination", coupon + "元优惠券");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("CarModel", car);
        data.put("OrderModel", model);
        data.put("OtherModel", other);
        Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
        result.put("Data", data);
        return result;
    }

    private Object orderUpdate(Call call) {
        CarOrder order = order(call);
        if (order == null) {
            return OldApi.result(400, "订单不存在");
        }
        if (order.cancelled || order.expiration < System.currentTimeMillis() / 1000) {
            return OldApi.result(400, "订单已失效");
        }
        order.couponCode = call.param("CouponCode", order.couponCode);
        order.name = call.param("Name", order.name);
        order.mobile = call.param("Mobile", order.mobile);
        order.remark = call.param("Remark", order.remark);
        return OldApi.result(State.OLD_SUCCESS, "");
    }

    private Object orderPrice(Call call) {
        CarOrder order = order(call);
        if (order == null) {
            return OldApi.result(400, "订单不存在");
        }
        int coupon = couponPrice(call.state(), order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("OrderPrice", order.price);
        data.put("CouponPrice", coupon);
        data.put("PaidAmount", 0);
        data.put("PayAmount", order.price - coupon);
        Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
        result.put("Data", data);
        return result;
    }

    /** The order's detail: its car, its state and what a cancel gives back; no driver is assigned yet. */
    private Object orderDetail(Call call) {
        CarOrder order = order(call);
        if (order == null) {
            return OldApi.result(400, "订单不存在");
        }
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("OrderId", order.id);
        model.put("OrderPrice", order.price);
        model.put("OrderStatus", status(order));
        model.put("OrderStatusName", statusName(order));
        model.put("ServiceStatusName", statusName(order));
        model.put("PayStatus", order.paid ? 1 : 0);
        model.put("UseType", order.userType);
        boolean refund = order.cancelled && order.paid;
        Map<String, Object> cancel = new LinkedHashMap<>();
        cancel.put("BackPrice", refund ? order.price - couponPrice(call.state(), order) : 0);
        cancel.put("RefundStatus", refund ? "退款中" : "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("CarModel", car(vehicle(order.vehicleType), order.price));
        data.put("OrderModel", model);
        data.put("DriverModel", new LinkedHashMap<>());
        data.put("CancelModel", cancel);
        Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
        result.put("Data", data);
        return result;
    }

    /** The payment service reports the order paid. */
    public static void markPaid(int orderId) {
        OldCarApi api = api();
        synchronized (api) {
            api.orders.get(orderId).paid = true;
        }
    }

    /** A cancel made on the booked order's screens, by its rules (BookOrderApi's): what it paid comes back. */
    static void cancel(int orderId) {
        OldCarApi api = api();
        synchronized (api) {
            api.orders.get(orderId).cancelled = true;
        }
    }

    /** The reason given for the cancel on the booked order's screens. */
    static void cancelNote(int orderId, String note) {
        OldCarApi api = api();
        synchronized (api) {
            api.orders.get(orderId).cancelNote = note;
        }
    }

    /** Whether the payment service has reported the order paid. */
    static boolean paid(int orderId) {
        OldCarApi api = api();
        synchronized (api) {
            CarOrder order = api.orders.get(orderId);
            return order != null && order.paid;
        }
    }

    /** The user's car orders as rows of the trips list, newest first. */
    static List<Map<String, Object>> trips(State state, int userId) {
        OldCarApi api = api();
        List<Map<String, Object>> trips = new ArrayList<>();
        synchronized (api) {
            for (CarOrder order : new TreeMap<>(api.orders).descendingMap().values()) {
                if (order.userId != userId) {
                    continue;
                }
                Map<String, Object> trip = GuideApi.carTrip(order.id, 2, status(order) != 1 ? 3 : order.paid ? 2 : 1,
                        useTypeName(order), statusName(order), order.useTime, "￥" + order.price, order.origin, order.destination);
                trip.put("cityName", cityName(state, order.cityId));
                trip.put("isPaid", order.paid ? 1 : 0);
                trip.put("oldOrderStatus", status(order));
                trips.add(trip);
            }
        }
        return trips;
    }

    /**
     * The user's car order as the booked order that it is (BookOrderApi's, for its detail and
     * payment): its places, time, car type, price and whether it is paid; null if there is none.
     */
    static BookOrderApi.Booked booked(State state, int userId, int orderId) {
        OldCarApi api = api();
        synchronized (api) {
            CarOrder order = api.orders.get(orderId);
            if (order == null || order.userId != userId) {
                return null;
            }
            BookOrderApi.Booked booked = new BookOrderApi.Booked();
            booked.order = new State.Order();
            booked.order.id = order.id;
            booked.order.userId = userId;
            booked.order.status = status(order) != 1 ? -1 : order.paid ? 1 : 0;
            booked.orderNo = "CAR" + order.id;
            BookOrderApi.Quote quote = new BookOrderApi.Quote();
            int[] types = {15, order.patternType == 1 ? 11 : 12, order.patternType == 1 ? 21 : 22, 3, 4};
            quote.serviceType = order.userType >= 1 && order.userType <= 4 ? types[order.userType] : 15;
            quote.cityId = order.cityId;
            quote.startAddress = order.origin;
            quote.endAddress = order.destination;
            quote.endCityName = order.arriveCityId == 0 || order.arriveCityId == order.cityId ? null : cityName(state, order.arriveCityId);
            quote.useTime = order.useTime;
            quote.flightNum = order.flightNumber;
            quote.serviceDays = order.useTimeList == null ? 1 : order.useTimeList.split(",").length;
            booked.quote = quote;
            booked.carType = vehicle(order.vehicleType);
            booked.price = order.price;
            booked.discountPrice = order.price - couponPrice(state, order);
            booked.linkName = order.name;
            booked.linkMobile = order.mobile;
            booked.note = order.remark;
            booked.paid = order.paid;
            // what is left of its time to pay, as the booked order's detail counts it
            booked.createdAt = (order.expiration - BookOrderApi.PAY_SECONDS) * 1000;
            booked.cancelStatus = 1;
            booked.refund = order.cancelled && order.paid ? booked.discountPrice : 0;
            booked.cancelNote = order.cancelNote;
            return booked;
        }
    }

    private static synchronized OldCarApi api() {
        return running;
    }

    /** 1: booked, 5: cancelled, 6: not paid in time. */
    private static int status(CarOrder order) {
        return order.cancelled ? 5 : !order.paid && order.expiration < System.currentTimeMillis() / 1000 ? 6 : 1;
    }

    private static String statusName(CarOrder order) {
        return status(order) != 1 ? "已取消" : order.paid ? "待服务" : "待支付";
    }

    /** What the pay SDKs are started with; the server signs the order, the billing stand-ins answer. */
    private Object preparePay(Call call, boolean alipay) {
        CarOrder order = order(call);
        if (order == null || order.cancelled) {
            return OldApi.result(400, "订单不可支付");
        }
        String tradeNo = "CAR" + order.id;
        double amount = order.price - couponPrice(call.state(), order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("MchId", "2088000000000000");
        if (alipay) {
            String signStr = "out_trade_no=" + tradeNo + "&total_fee=" + amount;
            data.put("Seller", "pay@tourbooking.example");
            data.put("OutTradeNo", tradeNo);
            data.put("Title", "用车订单");
            data.put("Body", "用车订单" + order.id);
            data.put("Amount", amount);
            data.put("SignStr", signStr);
            data.put("Sig", digest(signStr));
        } else {
            data.put("PrepareCode", "wx" + digest(tradeNo).substring(0, 24));
            data.put("Sig", digest(tradeNo + amount));
        }
        Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
        result.put("Data", data);
        return result;
    }

    private synchronized Quote quote(Call call) {
        Quote quote = new Quote();
        quote.mark = "PM" + (quotes.size() + 1);
        quote.cityId = call.intParam("CityId", 0);
        quote.arriveCityId = call.intParam("ArriveCityId", 0);
        quote.origin = call.param("OriginAddressDetail");
        quote.destination = call.param("DestinationAddressDetail");
        quote.useTime = call.param("UseTime");
        quote.useTimeList = call.param("UseTimeList");
        quotes.put(quote.mark, quote);
        return quote;
    }

    private synchronized CarOrder order(Call call) {
        return orders.get(call.intParam("OrderId", 0));
    }

    private static int couponPrice(State state, CarOrder order) {
        return couponPrice(state, order.couponCode, order.userId, order.price);
    }

    /** What the coupon of the code (the user's, or one for anyone) takes off the price. */
    static int couponPrice(State state, String code, int userId, int price) {
        if (code == null) {
            return 0;
        }
        synchronized (state) {
            for (State.Coupon coupon : state.coupons) {
                if (code.equals(coupon.code) && (coupon.userId == 0 || coupon.userId == userId)) {
                    return (int) Math.min(price, coupon.money);
                }
            }
        }
        return 0;
    }

    private static Map<String, Object> car(Object[] vehicle, int price) {
        Map<String, Object> car = new LinkedHashMap<>();
        car.put("VehicleType", vehicle[0]);
        car.put("VehicleName", vehicle[1]);
        car.put("MaxSeat", vehicle[2]);
        car.put("MaxBags", vehicle[3]);
        car.put("VehicleRemark", vehicle[7]);
        car.put("Price", price);
        car.put("AfterPrice", price);
        car.put("Denomination", 0);
        return car;
    }

    private static Object[] vehicle(int type) {
        for (Object[] vehicle : VEHICLES) {
            if ((Integer) vehicle[0] == type) {
                return vehicle;
            }
        }
        return VEHICLES[0];
    }

    private static String useTypeName(CarOrder order) {
        switch (order.userType) {
            case 1:
                return order.patternType == 1 ? "接机" : "送机";
            case 2:
                return order.patternType == 1 ? "接站" : "送站";
            case 3:
                return "半日租";
            case 4:
                return "日租";
            default:
                return "预约用车";
        }
    }

    private static String cityName(State state, int cityId) {
        for (State.City city : state.seed.cities) {
            if (city.cityId == cityId) {
                return city.cityName;
            }
        }
        return "";
    }

    private static State.Place airport(State state, String name) {
        for (State.Place place : state.seed.airports) {
            if (place.airportName.equals(name)) {
                return place;
            }
        }
        throw new IllegalStateException("backend: no airport " + name);
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
