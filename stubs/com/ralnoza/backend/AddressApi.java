// The server replacement: a stand-in for the app's backend. The address search (/v3/lbs/search-address)
// and the user's common addresses (home, company), saved, shown and cleared through the instant-car API
// (/v2/address/save, show, remove).
package com.ralnoza.backend;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches the places that the map data holds (places.json of the AMap stand-in) in the city of the
 * request: a keyword matches a place's name or address, or names the place (the map's search sends
 * the located address, "…靠近天安门广场", as its keyword), and the matches, or without a keyword all
 * the city's places, come nearest to the request's point first, at most {@link #LIMIT}. A user who
 * is logged in also gets the common addresses that he saved.
 */
public class AddressApi implements Backend.Api {

    public static final int LIMIT = 20;

    /** The common addresses of each user: user id, then type (1 home, 2 company). */
    private final Map<Integer, Map<Integer, Map<String, Object>>> common = new HashMap<>();

    @Override
    public void register(Backend backend) {
        backend.route("/v3/lbs/search-address", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("pois", search(call.state(), call.intParam("city_id", 0), call.param("key_words", "").trim(),
                        call.doubleParam("lat", 0), call.doubleParam("lng", 0)));
                State.User user = call.user();
                if (user != null) {
                    data.put("common_address", commonAddresses(user));
                }
                return Call.ok(data);
            }
        });
        backend.route("/v2/address/save", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return old(404, "请重新登录");
                }
                double lat = call.doubleParam("latitude", 0);
                double lng = call.doubleParam("longitude", 0);
                PoiItem near = Places.nearest(new LatLonPoint(lat, lng));
                State.City city = near == null ? null : cityOfCode(call.state(), near.getCityCode());
                int type = call.intParam("type", 2);
                Map<String, Object> address = new LinkedHashMap<>();
                address.put("commonType", type);
                address.put("name", call.param("location", ""));
                address.put("location", call.param("location", ""));
                address.put("detail", near == null ? "" : near.getSnippet());
                address.put("latitude", lat);
                address.put("longitude", lng);
                address.put("city_id", city == null ? 0 : city.cityId);
                synchronized (common) {
                    if (!common.containsKey(user.id)) {
                        common.put(user.id, new LinkedHashMap<Integer, Map<String, Object>>());
                    }
                    common.get(user.id).put(type, address);
                }
                return old(0, "成功");
            }
        });
        // the older "frequent addresses" screen: the same addresses (id is their type), and clearing them
        backend.route("/v2/address/show", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return old(404, "请重新登录");
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> saved : commonAddresses(user)) {
                    Map<String, Object> address = new LinkedHashMap<>(saved);
                    address.put("id", saved.get("commonType"));
                    address.put("type", saved.get("commonType"));
                    list.add(address);
                }
                Map<String, Object> result = old(0, "成功");
                result.put("data", list);
                return result;
            }
        });
        backend.route("/v2/address/remove", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.User user = call.user();
                if (user == null) {
                    return old(404, "请重新登录");
                }
                synchronized (common) {
                    common.remove(user.id);
                }
                return old(0, "成功");
            }
        });
    }

    private List<Map<String, Object>> commonAddresses(State.User user) {
        synchronized (common) {
            Map<Integer, Map<String, Object>> saved = common.get(user.id);
            return saved == null ? new ArrayList<Map<String, Object>>() : new ArrayList<>(saved.values());
        }
    }

    /** An answer of the instant-car API (code 0 is success, 404 a lost login). */
    private static Map<String, Object> old(int code, String message) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("message", message);
        return result;
    }

    private static List<Map<String, Object>> search(State state, int cityId, String key, double lat, double lng) {
        State.City city = null;
        for (State.City c : state.seed.cities) {
            if (c.cityId == cityId) {
                city = c;
            }
        }
        final LatLonPoint point;
        if (lat != 0 || lng != 0) {
            point = new LatLonPoint(lat, lng);
        } else if (city != null && city.location != null) {
            point = new LatLonPoint(Double.parseDouble(city.location.lat), Double.parseDouble(city.location.lng));
        } else {
            point = null;
        }
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem poi : Places.all()) {
            if ((city == null || city.areaCode.equals(poi.getCityCode()))
                    && (key.isEmpty() || poi.getTitle().contains(key) || poi.getSnippet().contains(key) || key.contains(poi.getTitle()))) {
                found.add(poi);
            }
        }
        if (point != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Float.compare(Places.distance(point, a.getLatLonPoint()), Places.distance(point, b.getLatLonPoint()));
                }
            });
        }
        List<Map<String, Object>> pois = new ArrayList<>();
        for (PoiItem poi : found.subList(0, Math.min(LIMIT, found.size()))) {
            State.City poiCity = cityOfCode(state, poi.getCityCode());
            Map<String, Object> address = new LinkedHashMap<>();
            address.put("poi_type", 1);
            address.put("location", poi.getTitle());
            address.put("detail", poi.getSnippet());
            address.put("latitude", poi.getLatLonPoint().getLatitude());
            address.put("longitude", poi.getLatLonPoint().getLongitude());
            address.put("city_id", poiCity == null ? 0 : poiCity.cityId);
            pois.add(address);
        }
        return pois;
    }

    private static State.City cityOfCode(State state, String areaCode) {
        for (State.City city : state.seed.cities) {
            if (city.areaCode.equals(areaCode)) {
                return city;
            }
        }
        return null;
    }
}
