/*
 * Keeps the full city list and a map from city id to City in a process-wide singleton. init reads
 * either the bundled citys.json asset or the JSON cached in SharedPreferences, and requestApi
 * replaces the list from the network. After each load, the map is filled from the list and
 * GlobalBizStore.loadCitys is called, so its city lists pick up these City objects. init must run
 * first, because saveInSp writes through the preferences it opens.
 */
package com.ralnoza.client.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ralnoza.client.zeus.YGAApplication;
import com.ralnoza.client.model.City;
import com.ralnoza.client.model.CityResBean;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalCityStore {
    private static final String KEY_SAVE_CIYT_SP = "city_sp_key";
    private List<City> data;
    private static volatile GlobalCityStore instance;
    /**
     * A synchronized map, because it is written from background threads and read by
     * GlobalBizStore's loader thread. Entries are only put, never cleared, so a reload overwrites
     * matching ids and keeps all others.
     */
    private Map<Integer, City> cityMap = Collections.synchronizedMap(new HashMap<Integer, City>());
    private SharedPreferences sp;

    private GlobalCityStore() {

    }

    public static GlobalCityStore getInstance() {
        if (instance == null) {
            synchronized (GlobalCityStore.class) {
                if (instance == null) {
                    instance = new GlobalCityStore();
                }
            }
        }
        return instance;
    }


    public void init() {
        sp = YGAApplication.getInstance().getSharedPreferences("GlobalCityStore", Context.MODE_PRIVATE);
        // Same first-load rule as the biz store, but it uses its own preferences file, so each
        // store tracks its flag separately.
        if (!sp.getBoolean("3.0.4", false)) {
            getDataFromAssets();
        } else {
            String res = getFromSp();
            if (!TextUtils.isEmpty(res)) {
                CityResBean mCityResBean = new Gson().fromJson(res, CityResBean.class);
                // The cache path fills cityMap here and then runs the biz store city load.
                data = mCityResBean.getData();
                for (City city : data) {
                    cityMap.put(city.getId(), city);
                }
                GlobalBizStore.getInstance().loadCitys();
            }
        }
    }

    public List<City> getData() {
        return data;
    }

    public void setData(List<City> data) {
        this.data = data;
    }

    public Map<Integer, City> getCityMap() {
        return cityMap;
    }

    public void setCityMap(Map<Integer, City> cityMap) {
        this.cityMap = cityMap;
    }

    /**
     * Expects data to be assigned already, as both callers do. It fills the map on a new thread
     * and then starts the biz city load, which reads that map.
     */
    private void saveInSp(String newData) {
        sp.edit().putString(KEY_SAVE_CIYT_SP, newData).apply();
        sp.edit().putBoolean("3.0.4", true).apply();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (City city : data) {
                    cityMap.put(city.getId(), city);
                }
                //加载城市信息
                GlobalBizStore.getInstance().loadCitys();
            }
        }).start();
    }

    private String getFromSp() {
        return sp.getString(KEY_SAVE_CIYT_SP, "");
    }

    /**
     * Runs on a new thread. The finally block closes the reader whether parsing succeeds or not.
     * On an IOException data stays unchanged.
     */
    private void getDataFromAssets() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedReader bufferedReader = null;
                try {
                    InputStreamReader inputStream = new InputStreamReader(YGAApplication.getInstance().getResources().getAssets().open("citys.json"));
                    bufferedReader = new BufferedReader(inputStream);
                    String line;
                    String Result = "";
                    while ((line = bufferedReader.readLine()) != null)
                        Result += line;
                    CityResBean mCityResBean = new Gson().fromJson(Result, CityResBean.class);
                    data = mCityResBean.getData();
                    saveInSp(Result);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }).start();
    }

    /**
     * Sends an empty parameter map. A non-null response replaces data and is cached as JSON.
     * Errors are ignored, so the previous list stays.
     */
    public void requestApi() {
        HashMap<String, String> map = new HashMap<>();
        String url = "http://api.example/api/getCityList";
        JRYGRequestManager.getInstance().requestNetwork(GlobalVariable.getInstance().getRequestQueue(), YGAApplication.getInstance(), CityResBean.class,
                url, GlobalCityStore.class.getSimpleName(), map, new ResultListener<CityResBean>() {
                    @Override
                    public void getData(CityResBean response) {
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
}
