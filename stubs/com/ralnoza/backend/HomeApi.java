// The server replacement: a stand-in for the app's backend. The home page's API: the cars near a
// point, the recommended boarding points, the user's unfinished order and unread messages.
package com.ralnoza.backend;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cars are the state's drivers (seed.json places five around each city's centre; a run may place
 * others); recommended points are the named places of the map data around the point.
 */
public class HomeApi implements Backend.Api {

    /** How far cars and recommended points are looked for, in metres. */
    static final int CAR_RADIUS = 5000;
    static final int RECOMMEND_RADIUS = 500;
    /** Driving speed for the minutes a car is away: 500 m a minute (30 km/h). */
    static final double METRES_A_MINUTE = 500;

    @Override
    public void register(Backend backend) {
        backend.route("/v3/lbs/around-cars", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return Call.ok(aroundCars(call.state(), call.doubleParam("lat", 0), call.doubleParam("lng", 0)));
            }
        });
        backend.route("/v3/lbs/recommend-points", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return Call.ok(recommendPoints(call.doubleParam("lat", 0), call.doubleParam("lng", 0)));
            }
        });
        backend.route("/v3/order/unfinished", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return call.unauthorized();
                }
                State.Order order = unfinishedOrder(call.state(), user);
                if (order == null) {
                    return Call.ok(null);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("orderId", order.id);
                data.put("orderStatus", order.status);
                return Call.ok(data);
            }
        });
        backend.route("/v3/message/unread-count", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return call.unauthorized();
                }
                int count = 0;
                synchronized (call.state()) {
                    for (State.Message message : call.state().messages) {
                        if (message.userId == user.id && !message.read) {
                            count++;
                        }
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("red_point_num", count);
                return Call.ok(data);
            }
        });
    }

    /** The drivers within CAR_RADIUS of the point, nearest first, with their minutes away. */
    static List<Map<String, Object>> aroundCars(State state, final double lat, final double lng) {
        List<State.Driver> near = new ArrayList<>();
        synchronized (state) {
            for (State.Driver driver : state.drivers) {
                if (distance(lat, lng, driver.lat, driver.lng) <= CAR_RADIUS) {
                    near.add(driver);
                }
            }
        }
        Collections.sort(near, new Comparator<State.Driver>() {
            @Override
            public int compare(State.Driver a, State.Driver b) {
                return Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng));
            }
        });
        List<Map<String, Object>> cars = new ArrayList<>();
        for (State.Driver driver : near) {
            Map<String, Object> car = new LinkedHashMap<>();
            car.put("latitude", driver.lat);
            car.put("longitude", driver.lng);
            car.put("timeMinute", 1 + (int) Math.ceil(distance(lat, lng, driver.lat, driver.lng) / METRES_A_MINUTE));
            cars.add(car);
        }
        return cars;
    }

    /** The state's driver nearest to the point, or null when it has none. */
    static State.Driver nearestDriver(State state, double lat, double lng) {
        State.Driver nearest = null;
        synchronized (state) {
            for (State.Driver driver : state.drivers) {
                if (nearest == null || distance(lat, lng, driver.lat, driver.lng) < distance(lat, lng, nearest.lat, nearest.lng)) {
                    nearest = driver;
                }
            }
        }
        return nearest;
    }

    /** The named places within RECOMMEND_RADIUS; the nearest is the best (recommend 1). */
    static Map<String, Object> recommendPoints(double lat, double lng) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (PoiItem poi : Places.around(new LatLonPoint(lat, lng), RECOMMEND_RADIUS)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", poi.getTitle());
            item.put("detail", poi.getSnippet());
            item.put("latitude", poi.getLatLonPoint().getLatitude());
            item.put("longitude", poi.getLatLonPoint().getLongitude());
            item.put("distance", (int) Math.round(distance(lat, lng, poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude())));
            item.put("recommend", items.isEmpty() ? 1 : 0);
            items.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("recommend_data", items);
        data.put("recommend_dis", RECOMMEND_RADIUS);
        return data;
    }

    /**
     * The user's newest instant order that is still going on: not finished (5) nor cancelled
     * (-1, -2, -4).
     */
    static State.Order unfinishedOrder(State state, State.User user) {
        synchronized (state) {
            for (int i = state.orders.size() - 1; i >= 0; i--) {
                State.Order order = state.orders.get(i);
                if (order.userId == user.id && order.status != 5 && order.status != -1
                        && order.status != -2 && order.status != -4) {
                    return order;
                }
            }
        }
        return null;
    }

    /** The distance in metres between two points on the earth (haversine); every area measures with it. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
