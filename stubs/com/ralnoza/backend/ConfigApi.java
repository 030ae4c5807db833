// The server replacement: a stand-in for the app's backend. The configuration API (/v3/config/...).
package com.ralnoza.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The city data, the ads and the phone area codes.
 */
public class ConfigApi implements Backend.Api {

    @Override
    public void register(Backend backend) {
        backend.route("/v3/config/citys", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                State.Seed seed = call.state().seed;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("version", seed.cityDataVersion);
                // The app's data is current: only the version goes back.
                if (!seed.cityDataVersion.equals(call.param("version"))) {
                    data.put("service_citys", cities(seed));
                    data.put("city_airport", seed.airports);
                    data.put("city_sites", seed.stations);
                }
                return Call.ok(data);
            }
        });
        backend.route("/v3/config/ads", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                int cityId = call.intParam("city_id", 0);
                String productType = call.param("product_type", "");
                List<State.Ad> ads = new ArrayList<>();
                for (State.Ad ad : call.state().seed.ads) {
                    if (ad.cityId == cityId && ad.productType.equals(productType)) {
                        ads.add(ad);
                    }
                }
                return Call.ok(ads);
            }
        });
        backend.route("/v3/config/area-codes", new Backend.Handler() {
            @Override
            public Object handle(Call call) {
                return Call.ok(call.state().seed.areaCodes);
            }
        });
    }

    /** The cities as the app keeps them: the older screens' services among the others. */
    private static JsonArray cities(State.Seed seed) {
        JsonArray cities = new Gson().toJsonTree(seed.cities).getAsJsonArray();
        for (JsonElement city : cities) {
            JsonObject object = city.getAsJsonObject();
            object.getAsJsonArray("services").addAll(object.remove("older_services").getAsJsonArray());
        }
        return cities;
    }
}
