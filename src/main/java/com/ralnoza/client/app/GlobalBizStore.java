/*
 * Keeps each city's service data in a process-wide singleton, keyed by city id, and derives two
 * city lists from it. init reads either the bundled asset JSON or the JSON cached in
 * SharedPreferences, and requestApi replaces the data from the network. After each load, saveInSp
 * caches the JSON and calls loadCitys. loadCitys rebuilds both lists on a background thread,
 * reusing City objects from GlobalCityStore where it has them. init must run before any load
 * finishes, because saveInSp writes through the preferences that init opens.
 */
package com.ralnoza.client.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.model.City;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.ui.mainpage.bizutils.BizsResEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalBizStore {
    private static final String KEY_SAVE_BIZ_SP = "Biz_sp_key";
    /**
     * Map from city id to that city's service data. It stays null until the first load completes.
     */
    private volatile Map<Integer, BizsResEntity.CityBizBean> data;
    private static volatile GlobalBizStore instance;
    private SharedPreferences sp;
    private volatile List<City> asapCitys = new ArrayList<>();
    private volatile List<City> bookCarCitys = new ArrayList<>();

    private GlobalBizStore() {
    }


    /**
     * Uses double-checked locking. The volatile instance field makes a fully constructed store
     * visible to threads that skip the lock.
     */
    public static GlobalBizStore getInstance() {
        if (instance == null) {
            synchronized (GlobalBizStore.class) {
                if (instance == null) {
                    instance = new GlobalBizStore();
                }
            }
        }
        return instance;
    }

    public void init() {
        sp = YGAApplication.getInstance().getSharedPreferences("GlobalBizStore", Context.MODE_PRIVATE);
        // Only saveInSp sets this flag, so init keeps reading the bundled asset until one load has
        // been cached.
        if (!sp.getBoolean("3.0.4", false)) {
            getDataFromAssets();
        } else {
            String res = getFromSp();
            // An empty cached string leaves data null and both city lists empty.
            if (!TextUtils.isEmpty(res)) {
                BizsResEntity mBizsResEntity = new Gson().fromJson(res, BizsResEntity.class);
                data = mBizsResEntity.getData();
                loadCitys();
            }
        }
    }

    /**
     * Returns null when no data has loaded yet or when the id has no entry.
     */
    public BizsResEntity.CityBizBean getBizDataByCityId(int cityID) {
        if (data != null)
            return data.get(cityID);
        return null;
    }

    /**
     * Makes two separate apply calls, one for the JSON and one for the flag, and then rebuilds the
     * city lists from the data already assigned by the caller.
     */
    private void saveInSp(String newData) {
        sp.edit().putString(KEY_SAVE_BIZ_SP, newData).apply();
        sp.edit().putBoolean("3.0.4", true).apply();
        //加载城市
        loadCitys();
    }

    private String getFromSp() {
        return sp.getString(KEY_SAVE_BIZ_SP, "");
    }


    /**
     * Reads on a new thread, so init returns before data is set. Lines are joined without
     * separators. On an IOException the stack trace is printed and data stays as it was.
     */
    private void getDataFromAssets() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStreamReader inputStream = new InputStreamReader(YGAApplication.getInstance().getResources().getAssets().open("bizs.json"));
                     BufferedReader bufferedReader = new BufferedReader(inputStream)) {
                    String line;
                    String Result = "";
                    while ((line = bufferedReader.readLine()) != null)
                        Result += line;
                    BizsResEntity mBizsResEntity = new Gson().fromJson(Result, BizsResEntity.class);
                    data = mBizsResEntity.getData();
                    saveInSp(Result);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Sends an empty parameter map. A non-null response replaces data and is cached as JSON. The
     * error callback does nothing, so earlier data stays in place.
     */
    public void requestApi() {
        HashMap<String, String> map = new HashMap<>();
        String url = "http://api.example/api/getAllServiceTypesInCity";
        JRYGRequestManager.getInstance().requestNetwork(GlobalVariable.getInstance().getRequestQueue(), YGAApplication.getInstance(), BizsResEntity.class,
                url, GlobalBizStore.class.getSimpleName(), map, new ResultListener<BizsResEntity>() {
                    @Override
                    public void getData(BizsResEntity response) {
                        if (response != null) {
                            data = response.getData();
                            saveInSp(new Gson().toJson(response));
                        }
                    }

                    @Override
                    public void error(VolleyError error) {

                    }
                });
    }

    /**
     * Returns the current list. loadCitys builds replacement lists on another thread and swaps them in.
     */
    public List<City> getAsapCitys() {
        return asapCitys;
    }

    public List<City> getBookCarCitys() {
        return bookCarCitys;
    }

    /**
     * Runs on a new thread and returns before the lists are filled. Each call builds fresh lists,
     * so repeated calls do not duplicate cities. Only a city's first service counts, and only when
     * its type is "yueche". isCall == 1 adds the city to the ASAP list and isPre == 1 to the
     * booking list, so a city can be in both.
     */
    public void loadCitys() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Locks on the store so that two loads cannot build lists at once. The lists are
                // built locally and assigned at the end, so readers see either the complete old
                // list or the complete new one.
                synchronized (GlobalBizStore.this) {
                if (data != null) {
                    List<City> asapCitys = new ArrayList<>();
                    List<City> bookCarCitys = new ArrayList<>();

                    Log.i("CityLoader","start load city");
                    for (BizsResEntity.CityBizBean value : data.values()) {
                        // A city counts only if it has a non-null first service whose type equals
                        // "yueche". Any later services are ignored.
                        if (value != null && value.getServices() != null && value.getServices().size() > 0 && value.getServices().get(0) != null && "yueche".equals(value.getServices().get(0).getType())) {
                            BizsResEntity.CityBizBean.ServicesBean servicesBean = value.getServices().get(0);
                            City city = new City();
                            city.setId(value.getCityId());
                            city.setName(value.getCityName());
                            //使用本地存储的city信息
                            City globleCity = GlobalCityStore.getInstance().getCityMap().get(value.getCityId());
                            city = (globleCity == null ? city : globleCity);
                            if (servicesBean.getIsCall() == 1 && city != null) {
                                asapCitys.add(city);
                                Log.i("CityLoader",city.getName());
                            }
                            if (servicesBean.getIsPre() == 1 && city != null) {
                                bookCarCitys.add(city);
                            }
                        }
                    }
                    Log.i("CityLoader","end load city");
                    GlobalBizStore.this.asapCitys = asapCitys;
                    GlobalBizStore.this.bookCarCitys = bookCarCitys;
                }
                }

            }
        }).start();
    }
}
