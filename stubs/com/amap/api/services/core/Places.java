// Part of the AMap stand-in, not an AMap class: the places that its search, geocoding and location
// answer from, read from places.json beside this file (a few cities, each with its codes and
// some dozens of named places).
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {
    private static List<PoiItem> pois;
    /** name, cityCode, adCode of each city */
    private static List<String[]> cities;

    private Places() {
    }

    public static synchronized List<PoiItem> all() {
        if (pois == null) {
            pois = new ArrayList<PoiItem>();
            cities = new ArrayList<String[]>();
            try {
                JSONArray list = new JSONObject(read()).getJSONArray("cities");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject city = list.getJSONObject(i);
                    String name = city.getString("name");
                    String cityCode = city.getString("cityCode");
                    cities.add(new String[]{name, cityCode, city.getString("adCode")});
                    JSONArray places = city.getJSONArray("pois");
                    for (int j = 0; j < places.length(); j++) {
                        // [name, address, district, type, latitude, longitude]
                        JSONArray p = places.getJSONArray(j);
                        pois.add(new PoiItem(cityCode + "-" + j, new LatLonPoint(p.getDouble(4), p.getDouble(5)),
                                p.getString(0), p.getString(1), city.getString("province"), name, cityCode,
                                p.getString(2), p.getString(3)));
                    }
                }
            } catch (JSONException | IOException e) {
                throw new IllegalStateException("places.json", e);
            }
        }
        return pois;
    }

    private static String read() throws IOException {
        InputStream in = Places.class.getResourceAsStream("places.json");
        if (in == null) {
            throw new IOException("places.json is not on the class path");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Whether the place lies in the city given by name (with or without 市), city code or ad code;
     * an empty city means any.
     */
    public static boolean inCity(PoiItem poi, String city) {
        if (city == null || city.trim().isEmpty()) {
            return true;
        }
        city = city.trim();
        all();
        for (String[] c : cities) {
            if (c[0].equals(poi.getCityName()) && (c[0].startsWith(city) || city.startsWith(c[0])
                    || c[1].equals(city) || c[2].equals(city))) {
                return true;
            }
        }
        return false;
    }

    public static float distance(LatLonPoint a, LatLonPoint b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude()));
    }

    /**
     * The places within radius metres of the point, nearest first.
     */
    public static List<PoiItem> around(final LatLonPoint point, double radius) {
        List<PoiItem> found = new ArrayList<PoiItem>();
        for (PoiItem poi : all()) {
            if (distance(point, poi.getLatLonPoint()) <= radius) {
                found.add(poi);
            }
        }
        Collections.sort(found, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Float.compare(distance(point, a.getLatLonPoint()), distance(point, b.getLatLonPoint()));
            }
        });
        return found;
    }

    /**
     * The nearest place within 50 km (the data's reach), or null.
     */
    public static PoiItem nearest(LatLonPoint point) {
        List<PoiItem> near = around(point, 50000);
        return near.isEmpty() ? null : near.get(0);
    }
}
