// The server replacement: a stand-in for the app's backend. The older instant-car and taxi API
// (paths of UrlPatten, answers with code 0 for success): taxi orders, the older screens' view of a
// car called now (kept by ImmediateOrderApi), and the older main page's city, service,
// nearby-driver and pick-up point data.
package com.ralnoza.backend;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A taxi order goes 0 (calling) → 1 (driver accepted) → 101 (driver at the pick-up point) → 2
 * (passenger on board) → 10 (trip finished) → 11 (fee confirmed, to pay) → 12 (paid); cancelled
 * it is -1. {@link #advance(int)} and {@link #cancel(int, String)} play the driver's side; the
 * app hears of each step by the socket's main push (type and data), which goes to the order's user
 * over {@link SocketServer}, or waits in {@link #takePushes()} while the user is not connected.
 */
public class InstantCarApi implements Backend.Api {

    /** Start fee and price per km of a taxi. */
    private static final double TAXI_START_FEE = 13;
    private static final double TAXI_PER_KM = 2.3;

    /** A taxi order's details beside the core's State.Order. */
    public static class Trip {
        public State.Order order;
        public String orderNo;
        public String createdAt;
        public String lastCallTime;
        public String begin;
        public double beginLat;
        public double beginLng;
        public String end;
        public double endLat;
        public double endLng;
        public String passengerMobile;
        public State.Driver driver;
        public double fee;
        public int payType = 1;
    }

    /** A main push for the socket side to send: the user it goes to and its JSON. */
    public static class Push {
        public int userId;
        public String json;
    }

    private static final Map<Integer, Trip> trips = new HashMap<>();
    /** The pushes that found the user not connected to the socket, oldest first, until taken. */
    private static final List<Push> pushes = new ArrayList<>();

    @Override
    public void register(Backend backend) {
        synchronized (trips) {
            trips.clear();
            pushes.clear();
        }
        backend.route("/v2/taxi/call-driver", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return callTaxi(call);
            }
        });
        backend.route("/v2/taxi/cancel-call", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Trip trip = trip(call.intParam("orderId", 0));
                if (trip == null) {
                    return Call.result(1, "订单不存在", null);
                }
                synchronized (trips) {
                    int status = trip.order.status;
                    if (status != 0 && status != 1 && status != 101) {
                        return Call.result(1, "订单状态已改变，无法取消", null);
                    }
                    trip.order.status = -1;
                }
                return Call.result(0, "取消成功", null);
            }
        });
        backend.route("/v2/taxi/order/calldriveragain", new Backend.Handler() {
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
        // The order as it stands; with no coupon kept here, choosing one leaves it as it is.
        Backend.Handler info = new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Trip trip = trip(call.intParam("orderId", 0));
                return trip == null ? Call.result(1, "订单不存在", null) : Call.result(0, "", orderModel(trip));
            }
        };
        backend.route("/v2/taxi/order/info", info);
        backend.route("/v2/taxi/order/selectCoupon", info);
        backend.route("/v2/taxi/order/getdriverinfo", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Trip trip = trip(call.intParam("orderId", 0));
                return trip == null || trip.driver == null ? Call.result(1, "司机不存在", null) : Call.result(0, "", driverModel(trip.driver));
            }
        });
        backend.route("/v2/taxi/order/pay", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Trip trip = trip(call.intParam("orderId", 0));
                if (trip == null || trip.order.status != 11) {
                    return Call.result(1, "订单不需要支付", null);
                }
                // What the payment SDKs take; payment itself is theirs and stays unpaid here.
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("prepay_id", "wx" + trip.orderNo);
                data.put("mch_id", "1000000001");
                data.put("signAddr", "out_trade_no=" + trip.orderNo + "&total_fee=" + trip.fee);
                return Call.result(0, "", data);
            }
        });
        backend.route("/v2/taxi/order/autoPay", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Trip trip = trip(call.intParam("orderId", 0));
                if (trip == null || trip.order.status != 11) {
                    return Call.result(1, "订单不需要支付", null);
                }
                // A fee of 0 (a coupon covering it) is settled without a payment.
                if (trip.fee > 0) {
                    return Call.result(1, "余额不足，请选择支付方式", null);
                }
                trip.order.status = 12;
                return Call.result(0, "", null);
            }
        });
        registerInstantOrder(backend);
        registerCityAndMap(backend);
    }

    /**
     * The older screens' view of a car called now, whose order {@link ImmediateOrderApi} keeps:
     * the user's unfinished order and an order's details.
     */
    private void registerInstantOrder(Backend backend) {
        backend.route("/order/current", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return Call.result(404, "请登录", null);
                }
                List<State.Order> orders;
                synchronized (call.state()) {
                    orders = new ArrayList<>(call.state().orders);
                }
                for (State.Order order : orders) {
                    String status = currentStatus(order.status);
                    if (order.userId == user.id && status != null && ImmediateOrderApi.trip(order.id) != null) {
                        Map<String, Object> data = new LinkedHashMap<>();
                        data.put("id", order.id);
                        data.put("status", status);
                        return Call.result(0, "", data);
                    }
                }
                return Call.result(0, "", null);
            }
        });
        Backend.Handler info = new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                ImmediateOrderApi.Trip trip = ImmediateOrderApi.trip(call.intParam("orderId", 0));
                return trip == null ? Call.result(1, "订单不存在", null) : Call.result(0, "", instantModel(trip));
            }
        };
        backend.route("/order/info", info);
        backend.route("/v2/order/info", info);
    }

    /** How the older home names an unfinished order's state: calling, under way, or to be paid. */
    private static String currentStatus(int status) {
        switch (status) {
            case 0:
                return "inCall";
            case 1:
            case 101:
            case 2:
                return "inService";
            case 4:
                return "bePay";
            case -3:
                return "beCancledPay";
            default:
                return null;
        }
    }

    private static Map<String, Object> instantModel(ImmediateOrderApi.Trip trip) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("id", trip.order.id);
        model.put("orderNo", trip.orderNo);
        model.put("status", trip.order.status);
        model.put("createdAt", trip.createdAt);
        model.put("lastCallTime", trip.lastCallTime);
        model.put("carType", trip.carType);
        model.put("orderBeginLocation", trip.begin);
        model.put("orderBeginLatitude", trip.beginLat);
        model.put("orderBeginLongitude", trip.beginLng);
        model.put("orderEndLocation", trip.end);
        model.put("orderEndLatitude", trip.endLat);
        model.put("orderEndLongitude", trip.endLng);
        List<Map<String, Object>> points = new ArrayList<>();
        if (trip.order.status >= 2 && trip.order.status != 101) {
            points.add(point(trip.beginLat, trip.beginLng));
            points.add(point(trip.endLat, trip.endLng));
        }
        model.put("points", points);
        if (trip.driver != null) {
            model.put("driver", driverModel(trip.driver));
        }
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("distance", Math.round(HomeApi.distance(trip.beginLat, trip.beginLng, trip.endLat, trip.endLng)));
        price.put("totalFee", trip.totalFee);
        price.put("derateFee", trip.derateFee);
        price.put("realFee", Math.max(0, trip.totalFee - trip.derateFee));
        price.put("calcleFee", trip.cancelFee);
        price.put("couponCode", trip.couponCode);
        model.put("price", price);
        return model;
    }

    /** The older main page's data: services per city, the city of an area code, drivers and pick-up points near a place. */
    private void registerCityAndMap(Backend backend) {
        backend.route("/api/getAllServiceTypesInCity", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Map<String, Object> data = new LinkedHashMap<>();
                for (State.City city : call.state().seed.cities) {
                    List<Map<String, Object>> services = new ArrayList<>();
                    for (State.Service service : city.services) {
                        Map<String, Object> bean = new LinkedHashMap<>();
                        bean.put("type", service.type);
                        bean.put("name", service.name);
                        bean.put("isCall", service.call ? 1 : 0);
                        bean.put("isPre", service.pre ? 1 : 0);
                        services.add(bean);
                    }
                    Map<String, Object> cityBiz = new LinkedHashMap<>();
                    cityBiz.put("cityId", city.cityId);
                    cityBiz.put("cityName", city.cityName);
                    cityBiz.put("services", services);
                    data.put(String.valueOf(city.cityId), cityBiz);
                }
                return Call.result(0, "", data);
            }
        });
        Backend.Handler cityByCode = new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.City city = cityByAreaCode(call.state(), call.param("areaCode", ""));
                if (city == null) {
                    // Outside the served cities: no city, and no service there.
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("inService", false);
                    return Call.result(0, "", call.path().startsWith("/api/") ? null : data);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("cityId", city.cityId);
                data.put("cityName", city.cityName);
                data.put("inService", serves(city, true));
                return Call.result(0, "", data);
            }
        };
        backend.route("/api/getCityByAreaCode", cityByCode);
        backend.route("/city/by-code", cityByCode);
        backend.route("/city/in-service", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                boolean in = false;
                for (State.City city : call.state().seed.cities) {
                    if (city.cityId == call.intParam("cityId", 0)) {
                        in = serves(city, true);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("isInService", in);
                return Call.result(0, "", data);
            }
        });
        backend.route("/driver/surround", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                double lat = call.doubleParam("latitude", 0);
                double lng = call.doubleParam("longitude", 0);
                double radius = call.doubleParam("radius", 2000);
                int count = call.intParam("count", 4);
                List<Map<String, Object>> list = new ArrayList<>();
                List<State.Driver> drivers;
                synchronized (call.state()) {
                    drivers = new ArrayList<>(call.state().drivers);
                }
                if (lat != 0 || lng != 0) {
                    for (State.Driver driver : drivers) {
                        if (list.size() < count && HomeApi.distance(lat, lng, driver.lat, driver.lng) <= radius) {
                            Map<String, Object> model = new LinkedHashMap<>();
                            model.put("id", String.valueOf(driver.id));
                            model.put("latitude", driver.lat);
                            model.put("longitude", driver.lng);
                            list.add(model);
                        }
                    }
                }
                return Call.result(0, "", list);
            }
        });
        backend.route("/location/nearby", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                double lat = call.doubleParam("latitude", 0);
                double lng = call.doubleParam("longitude", 0);
                List<Map<String, Object>> list = new ArrayList<>();
                State.Seed seed = call.state().seed;
                List<State.Place> places = new ArrayList<>(seed.airports);
                places.addAll(seed.stations);
                for (State.City city : seed.cities) {
                    places.add(city.location);
                }
                // Pick-up points within 3 km of the place asked about.
                for (State.Place place : places) {
                    double plat = Double.parseDouble(place.lat);
                    double plng = Double.parseDouble(place.lng);
                    if (HomeApi.distance(lat, lng, plat, plng) <= 3000) {
                        Map<String, Object> model = new LinkedHashMap<>();
                        model.put("name", place.name != null ? place.name
                                : place.airportName != null ? place.airportName : place.stationName);
                        model.put("latitude", plat);
                        model.put("longitude", plng);
                        model.put("recommend", 1);
                        list.add(model);
                    }
                }
                return Call.result(0, "", list);
            }
        });
    }

    private Object callTaxi(Call call) {
        State.User user = call.user();
        if (user == null) {
            return Call.result(404, "请登录", null);
        }
        double endLat = call.doubleParam("endLatitude", 0);
        double endLng = call.doubleParam("endLongitude", 0);
        if (endLat == 0 || endLng == 0) {
            return Call.result(1, "请选择目的地", null);
        }
        State state = call.state();
        Trip trip = new Trip();
        synchronized (trips) {
            for (Trip other : trips.values()) {
                int status = other.order.status;
                if (other.order.userId == user.id && status >= 0 && status != 12) {
                    return Call.result(5, "您有未完成的订单", null);
                }
            }
            synchronized (state) {
                State.Order order = new State.Order();
                order.id = state.orders.size() + 1;
                order.userId = user.id;
                order.status = 0;
                state.orders.add(order);
                trip.order = order;
            }
            trip.orderNo = "T" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + trip.order.id;
            trip.createdAt = now();
            trip.lastCallTime = trip.createdAt;
            trip.begin = call.param("beginLocation", "");
            trip.beginLat = call.doubleParam("beginLatitude", 0);
            trip.beginLng = call.doubleParam("beginLongitude", 0);
            trip.end = call.param("endLocation", "");
            trip.endLat = endLat;
            trip.endLng = endLng;
            trip.passengerMobile = call.param("passengerMobile", user.mobile);
            trips.put(trip.order.id, trip);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", trip.order.id);
        return Call.result(0, "", data);
    }

    /**
     * Plays the driver: moves the taxi order one step on and makes the push that tells the app.
     * Returns the new status, or the old one when the order is at its end.
     */
    public static int advance(int orderId) {
        Trip trip = trip(orderId);
        if (trip == null) {
            throw new IllegalArgumentException("no taxi order " + orderId);
        }
        String type;
        synchronized (trips) {
            switch (trip.order.status) {
                case 0:
                    trip.driver = HomeApi.nearestDriver(Backend.state(), trip.beginLat, trip.beginLng);
                    trip.order.status = 1;
                    type = "taxi_receive_order_success";
                    break;
                case 1:
                    trip.order.status = 101;
                    type = "taxi_driver_arrive_order";
                    break;
                case 101:
                    trip.order.status = 2;
                    type = "taxi_driver_receive_user";
                    break;
                case 2:
                    trip.order.status = 10;
                    type = "taxi_driver_finish_order";
                    break;
                case 10:
                    double km = HomeApi.distance(trip.beginLat, trip.beginLng, trip.endLat, trip.endLng) / 1000;
                    trip.fee = Math.round((TAXI_START_FEE + Math.max(0, km - 3) * TAXI_PER_KM) * 10) / 10.0;
                    trip.order.status = 11;
                    type = trip.payType == 0 ? "taxi_driver_confirm_offorder" : "taxi_driver_confirm_order";
                    break;
                default:
                    return trip.order.status;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", trip.order.id);
        data.put("driverId", trip.driver.id);
        push(trip, type, data);
        return trip.order.status;
    }

    /** The driver's side or the system cancels the taxi order; the app is told with the reason. */
    public static void cancel(int orderId, String reason) {
        Trip trip = trip(orderId);
        if (trip == null) {
            throw new IllegalArgumentException("no taxi order " + orderId);
        }
        synchronized (trips) {
            trip.order.status = -1;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", trip.order.id);
        data.put("msg", reason);
        push(trip, "taxi_inner_cancle_order", data);
    }

    /** Hands over the pushes kept since the last call, oldest first. */
    public static List<Push> takePushes() {
        synchronized (trips) {
            List<Push> taken = new ArrayList<>(pushes);
            pushes.clear();
            return taken;
        }
    }

    /** The id of the latest taxi order, or 0. */
    public static int lastOrderId() {
        synchronized (trips) {
            int id = 0;
            for (int key : trips.keySet()) {
                id = Math.max(id, key);
            }
            return id;
        }
    }

    /** The user's taxi orders as rows of the trips list (style 6), with their fee once it is known. */
    static List<Map<String, Object>> trips(int userId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (trips) {
            for (Trip trip : trips.values()) {
                if (trip.order.userId == userId) {
                    rows.add(GuideApi.calledTrip(trip.order.id, 6, trip.order.status, "出租车", trip.createdAt,
                            trip.fee > 0 ? "￥" + trip.fee : "", trip.begin, trip.end));
                }
            }
        }
        return rows;
    }

    public static int status(int orderId) {
        Trip trip = trip(orderId);
        return trip == null ? Integer.MIN_VALUE : trip.order.status;
    }

    private static void push(Trip trip, String type, Map<String, Object> data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("type", type);
        body.put("data", data);
        Push push = new Push();
        push.userId = trip.order.userId;
        push.json = new Gson().toJson(body);
        // Over the socket when the user is connected; else kept for whoever delivers it.
        if (!SocketServer.sendOrderMessage(push.userId, push.json)) {
            synchronized (trips) {
                pushes.add(push);
            }
        }
    }

    private static Trip trip(int orderId) {
        synchronized (trips) {
            return trips.get(orderId);
        }
    }

    private static Map<String, Object> orderModel(Trip trip) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("id", trip.order.id);
        model.put("orderNo", trip.orderNo);
        model.put("status", trip.order.status);
        model.put("payType", trip.payType);
        model.put("createdAt", trip.createdAt);
        model.put("lastCallTime", trip.lastCallTime);
        model.put("carType", "taxi");
        model.put("carTypeDesc", "出租车");
        model.put("orderBeginLocation", trip.begin);
        model.put("orderBeginLatitude", trip.beginLat);
        model.put("orderBeginLongitude", trip.beginLng);
        model.put("orderEndLocation", trip.end);
        model.put("orderEndLatitude", trip.endLat);
        model.put("orderEndLongitude", trip.endLng);
        model.put("passengerMobile", trip.passengerMobile);
        List<Map<String, Object>> points = new ArrayList<>();
        if (trip.order.status >= 2 && trip.order.status != 101) {
            points.add(point(trip.beginLat, trip.beginLng));
            points.add(point(trip.endLat, trip.endLng));
        }
        model.put("points", points);
        if (trip.driver != null) {
            model.put("driver", driverModel(trip.driver));
        }
        Map<String, Object> price = new LinkedHashMap<>();
        double km = HomeApi.distance(trip.beginLat, trip.beginLng, trip.endLat, trip.endLng) / 1000;
        price.put("distance", Math.round(km * 1000));
        price.put("startFee", TAXI_START_FEE);
        price.put("baseFee", trip.fee);
        price.put("totalFee", trip.fee);
        price.put("realFee", trip.fee);
        price.put("otherFee", 0);
        price.put("derateFee", 0);
        model.put("price", price);
        return model;
    }

    private static Map<String, Object> point(double lat, double lng) {
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("la", lat);
        point.put("lo", lng);
        return point;
    }

    private static Map<String, Object> driverModel(State.Driver driver) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("id", driver.id);
        model.put("name", driver.name);
        model.put("mobile", driver.mobile);
        model.put("carNo", driver.plate);
        model.put("carBrand", driver.car);
        model.put("carColor", driver.colour);
        model.put("status", "1");
        return model;
    }

    private static State.City cityByAreaCode(State state, String areaCode) {
        for (State.City city : state.seed.cities) {
            if (city.areaCode.equals(areaCode)) {
                return city;
            }
        }
        return null;
    }

    /** Whether the city has the car service, called now (true) or booked. */
    private static boolean serves(State.City city, boolean now) {
        for (State.Service service : city.services) {
            if ("yueche".equals(service.type) && (now ? service.call : service.pre)) {
                return true;
            }
        }
        return false;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
