/*
 * Keeps app settings, login data and cached form choices in one private SharedPreferences file,
 * reached through a lazily created singleton. Every setter writes through one shared Editor and
 * commits at once. Objects are stored as Gson JSON strings, and "" stands for absent, so the
 * object getters return null then. Passwords are stored only as salted PBKDF2 hashes, with the
 * salt kept in the same file. Place-list keys add the id of the currently shown city, so each city
 * has its own entry.
 */
package com.ralnoza.client.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.util.Base64;

import com.amap.api.services.core.PoiItem;
import com.andexert.calendarlistview.library.CalendarDay;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ralnoza.client.model.Airport;
import com.ralnoza.client.model.CarModel;
import com.ralnoza.client.model.City;
import com.ralnoza.client.model.FlightInfo;
import com.ralnoza.client.model.Languages;
import com.ralnoza.client.model.Spots;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.zeus.lbs.YGAGlobalLbsStore;

import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SharePreferenceUtil {
    /**
     * 密钥对应的值 是否更新
     */
    private String SHARED_KEY_VERSION_UPDATE = "shared_key_version_update";
    /**
     * 偏好设置对象
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Created once in the constructor and reused by every setter. Each setter calls commit, which
     * writes to disk synchronously before returning.
     */
    private SharedPreferences.Editor editor;

    /**
     * Built on the first getInstance call and kept for the rest of the process.
     */
    private static SharePreferenceUtil preferenceUtil;

    private SharePreferenceUtil(Context c) {
        // The file name is fixed, so every instance and every key here share one file, readable
        // only by this app.
        mSharedPreferences = c.getSharedPreferences("suncarguid", c.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    //单例对的获得
    public static SharePreferenceUtil getInstance() {
        if (preferenceUtil == null) {
            // Uses the application object, so the singleton never holds on to an Activity.
            preferenceUtil = new SharePreferenceUtil(YGFBaseApplication.getInstance());
        }
        return preferenceUtil;
    }

    public void setUpdate(boolean flag) {
        editor.putBoolean(SHARED_KEY_VERSION_UPDATE, flag);
        editor.commit();
    }

    public boolean getUpdate() {
        // Reads false until setUpdate has stored a value.
        return mSharedPreferences.getBoolean(SHARED_KEY_VERSION_UPDATE, false);
    }

    /**
     * Stores a raw string under a caller-given key. getStar returns "" when the key is absent.
     */
    public void setStar(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public String getStar(String key) {
        return mSharedPreferences.getString(key, "");
    }

    public void setBooble(String key, Boolean isturn) {
        // isturn is unboxed here, so passing a null Boolean throws NullPointerException.
        editor.putBoolean(key, isturn);
        editor.commit();
    }

    public Boolean getBooble(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    //登录的手机号、密码与国家码列表（json），未保存时为 ""
    public void setMobile(String mobile) {
        editor.putString("mobile", mobile);
        editor.commit();
    }

    public String getMobile() {
        return mSharedPreferences.getString("mobile", "");
    }

    // Only a salted hash of the password is kept, enough for checkPassword; "" clears it.
    public void setPassword(String password) {
        // Only the hash is stored. A null or empty password stores "", which clears it.
        editor.putString("password", hash(password));
        editor.commit();
    }

    public String getPassword() {
        // Returns the stored hash, not the password.
        return mSharedPreferences.getString("password", "");
    }

    public boolean checkPassword(String password) {
        // Hashes the candidate with the same stored salt and compares the encoded strings, so a
        // match needs the same salt that was used when the password was set.
        return hash(password).equals(getPassword());
    }

    private String hash(String password) {
        if (password == null || password.isEmpty()) {
            return "";
        }
        // The salt is made once, on the first non-empty hash, and reused afterwards. Removing
        // password_salt makes every stored hash stop matching.
        String salt = mSharedPreferences.getString("password_salt", "");
        if (salt.isEmpty()) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            salt = Base64.encodeToString(bytes, Base64.NO_WRAP);
            editor.putString("password_salt", salt);
            editor.commit();
        }
        try {
            // The 16 salt bytes are decoded back from Base64, then PBKDF2 runs 10000 iterations
            // and produces a 256-bit key, which is Base64-encoded without line breaks.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.decode(salt, Base64.NO_WRAP), 10000, 256);
            return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing algorithm is turned into an unchecked exception, so callers of setPassword
            // and checkPassword do not handle checked errors.
            throw new IllegalStateException(e);
        }
    }

    public void setCountryCode(String countryCode) {
        editor.putString("country_code", countryCode);
        editor.commit();
    }

    public String getCountryCode() {
        return mSharedPreferences.getString("country_code", "");
    }

    //setToken 保存的登录token
    public String getToken() {
        // Returns what setToken stored, or "" if nothing has been saved.
        return mSharedPreferences.getString("token", "");
    }

    //保存orderType
    public void setOrderType(String key){
        editor.putString("OrderType", key);
        editor.commit();
    }
    public String getOrderType(){
        return mSharedPreferences.getString("OrderType", "");
    }
    //保存订单Id
    public void setOrderId(String key){
        editor.putString("OrderId", key);
        editor.commit();
    }
    public String getOrderId(){
        return mSharedPreferences.getString("OrderId", "");
    }

    //保存
    public void setCarModel(CarModel key){
        // A null model writes "", which getCarModel turns back into null.
        if(key != null && !"".equals(key)){
            Gson gson = new Gson();
            String car = gson.toJson(key).toString();
            editor.putString("car_model_car_guide", car);
            editor.commit();
        }else if(key == null){
            editor.putString("car_model_car_guide", "");
            editor.commit();
        }
    }
    public CarModel getCarModel(){
        String stringEntity = mSharedPreferences.getString("car_model_car_guide", "");
        if("".equals(stringEntity)){
            return null;
        }
        Gson gson = new Gson();
        // The stored JSON is trimmed before parsing.
        return gson.fromJson(stringEntity.trim(), CarModel.class);
    }

    //保存语言
    public void setLanguage(Languages.DataBean languages){
        if(languages !=null && !"".equals(languages)){
            Gson gson = new Gson();
            String car = gson.toJson(languages).toString();
            editor.putString("language_car_guide",car);
            editor.commit();
        }else if(languages == null){
            editor.putString("language_car_guide", "");
            editor.commit();
        }
    }

    public Languages.DataBean getLanguage(){
        String stringEntity = mSharedPreferences.getString("language_car_guide", "");
        if("".equals(stringEntity)){
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(stringEntity.trim(), Languages.DataBean.class);
    }

    public void setSpannableString(SpannableString spannableString){
        if(spannableString !=null && !"".equals(spannableString)){
            Gson gson = new Gson();
            // Gson serializes the SpannableString's fields by reflection.
            String car = gson.toJson(spannableString, new TypeToken<SpannableString>() {}.getType()).toString();
            editor.putString("spannable_string_car_guide",car);
            editor.commit();
        }else if(spannableString == null){
            editor.putString("spannable_string_car_guide", "");
            editor.commit();
        }
    }
    public SpannableString getSpannableString(){
        String stringEntity = mSharedPreferences.getString("spannable_string_car_guide", "");
        if("".equals(stringEntity)){
            return null;
        }
        // Only the mText field of the stored JSON is read back, so the restored SpannableString
        // carries no spans. It is null when mText is absent.
        JsonObject json = new JsonParser().parse(stringEntity.trim()).getAsJsonObject();
        return json.has("mText") ? new SpannableString(json.get("mText").getAsString()) : null;
    }


    //用来保存沟通中的语言
    public void setGuideLanguage(Languages.DataBean language){
        if(language !=null && !"".equals(language)){
            Gson gson = new Gson();
            String car = gson.toJson(language).toString();
            editor.putString("language_guide",car);
            editor.commit();
        }else if(language == null){
            editor.putString("language_guide", "");
            editor.commit();
        }
    }
    public Languages.DataBean getGuideLanguage(){
        String stringEntity = mSharedPreferences.getString("language_guide", "");
        if("".equals(stringEntity)){
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(stringEntity.trim(), Languages.DataBean.class);
    }

    //保存沟通中的景点列表
    public void setGuidePlaceList(List<Spots.DataBean> spotsList){
        // The key includes the shown city's id, so a list saved under one city is not returned
        // after the shown city changes.
        String userId = "place_list_guide" + YGAGlobalLbsStore.getInstance().getShowCity().getCityId();
        if(spotsList != null && !"".equals(spotsList)){
            Gson gson = new Gson();
            String car = gson.toJson(spotsList, new TypeToken<ArrayList<Spots.DataBean>>() {}.getType()).toString();
            editor.putString(userId, car);
            editor.commit();
        }else if(spotsList == null){
            editor.putString(userId, "");
            editor.commit();
        }
    }
    public ArrayList<Spots.DataBean> getGuidePlaceList(){
        String userId = "place_list_guide" + YGAGlobalLbsStore.getInstance().getShowCity().getCityId();
        String stringEntity = mSharedPreferences.getString(userId, "");
        if("".equals(stringEntity)){
            return null;
        }
        Gson gson = new Gson();
        // The TypeToken makes Gson build Spots.DataBean elements rather than generic maps.
        Type type = new TypeToken<ArrayList<Spots.DataBean>>() {}.getType();
        return gson.fromJson(stringEntity.trim(), type);
    }

    //评价标签，与 setStar 同样按键保存
    public void setDefaultReview(String key, String value) {
        // Writes to the same store as setStar, so a value written here can be read with getStar.
        editor.putString(key, value);
        editor.commit();
    }

    public int getInt(String key) {
        // Returns 0 when the key is absent or was never set with setInt.
        return mSharedPreferences.getInt(key, 0);
    }

    //导游价格提示，null 存为 ""，读回为 null
    public void setGuideSpannableString(SpannableString spannableString){
        // Uses the same JSON scheme as setSpannableString but its own key, and commits once for
        // both branches.
        if(spannableString != null){
            String str = new Gson().toJson(spannableString, new TypeToken<SpannableString>() {}.getType());
            editor.putString("spannable_string_guide", str);
        }else{
            editor.putString("spannable_string_guide", "");
        }
        editor.commit();
    }
    public SpannableString getGuideSpannableString(){
        String stringEntity = mSharedPreferences.getString("spannable_string_guide", "");
        if("".equals(stringEntity)){
            return null;
        }
        JsonObject json = new JsonParser().parse(stringEntity.trim()).getAsJsonObject();
        // As in getSpannableString, only the text comes back and no spans.
        return json.has("mText") ? new SpannableString(json.get("mText").getAsString()) : null;
    }

    //保存司导的景点列表，按当前城市分开保存，null 存为 ""，读回为 null
    public void setCarGuidePlaceList(ArrayList<Spots.DataBean> spotsList){
        // Uses a different key prefix from setGuidePlaceList, so the two lists never overwrite
        // each other even within the same city.
        String key = "place_list_car_guide" + YGAGlobalLbsStore.getInstance().getShowCity().getCityId();
        editor.putString(key, spotsList == null ? "" : new Gson().toJson(spotsList));
        editor.commit();
    }
    public ArrayList<Spots.DataBean> getCarGuidePlaceList(){
        String key = "place_list_car_guide" + YGAGlobalLbsStore.getInstance().getShowCity().getCityId();
        String stringEntity = mSharedPreferences.getString(key, "");
        if("".equals(stringEntity)){
            return null;
        }
        return new Gson().fromJson(stringEntity.trim(), new TypeToken<ArrayList<Spots.DataBean>>() {}.getType());
    }

    public void setInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /*
     * 用车页面的缓存: each form of the old car booking keeps what was chosen, as json, so that it
     * is filled again the next time. null clears the entry.
     */
    private void setObject(String key, Object value) {
        // Shared by the booking-form setters below. A null value writes "".
        editor.putString(key, value == null ? "" : new Gson().toJson(value));
        editor.commit();
    }

    private <T> T getObject(String key, Type type) {
        String json = mSharedPreferences.getString(key, "");
        // Returns null for "". The caller's target type decides what T is, so a wrong Type only
        // fails at the cast site.
        return "".equals(json) ? null : new Gson().<T>fromJson(json, type);
    }

    //接机：航班
    public void setFlightNumAndTime(FlightInfo.DataBean flight) {
        setObject("jie_ji1_flight", flight);
    }

    public FlightInfo.DataBean getFlightNumAndTime() {
        return getObject("jie_ji1_flight", FlightInfo.DataBean.class);
    }

    //接机：机场
    public void setAirPort(Airport airport) {
        setObject("jie_ji1_airport", airport);
    }

    public Airport getAirPort() {
        return getObject("jie_ji1_airport", Airport.class);
    }

    //送机：出发地点
    public void setJieJi2POI(PoiItem poi) {
        setObject("jie_ji2_poi", poi);
    }

    public PoiItem getJieJi2POI() {
        return getObject("jie_ji2_poi", PoiItem.class);
    }

    //接站：火车站
    public void setJieZhan1AirPort(Airport station) {
        // A station is stored as an Airport under its own key, so it does not overwrite the
        // airport saved by setAirPort.
        setObject("jie_zhan1_airport", station);
    }

    public Airport getJieZhan1AirPort() {
        return getObject("jie_zhan1_airport", Airport.class);
    }

    //送站：出发地点
    public void setJieZHAN2POI(PoiItem poi) {
        setObject("jie_zhan2_poi", poi);
    }

    public PoiItem getJieZHAN2POI() {
        return getObject("jie_zhan2_poi", PoiItem.class);
    }

    //用车：日期（null 清空）
    public void setDayList(ArrayList<CalendarDay> days) {
        setObject("day_list", days);
    }

    //导游：服务日期（null 清空）
    public void setGuideDayList(ArrayList<CalendarDay> days) {
        setObject("guide_days", days);
    }

    //包车：用车日期
    public void setDayListCarQuanRi(ArrayList<CalendarDay> days) {
        setObject("quan_ri1_days", days);
    }

    public ArrayList<CalendarDay> getDayListCarQuanRi() {
        // A generic list needs the TypeToken so that the elements come back as CalendarDay.
        return getObject("quan_ri1_days", new TypeToken<ArrayList<CalendarDay>>() {}.getType());
    }

    //包车：接您地址
    public void setQuanRi1POI(PoiItem poi) {
        setObject("quan_ri1_poi", poi);
    }

    public PoiItem getQuanRi1POI() {
        return getObject("quan_ri1_poi", PoiItem.class);
    }

    /**
     * The start and end cities use separate keys, so each can be cleared on its own by passing
     * null.
     */
    public void setQuanRi2StartCity(City city) {
        setObject("quan_ri2_start_city", city);
    }

    public City getQuanRi2StartCity() {
        return getObject("quan_ri2_start_city", City.class);
    }

    public void setQuanRi2EndCity(City city) {
        setObject("quan_ri2_end_city", city);
    }

    public City getQuanRi2EndCity() {
        return getObject("quan_ri2_end_city", City.class);
    }

    public void setQuanRi2POI(PoiItem poi) {
        setObject("quan_ri2_poi", poi);
    }

    public PoiItem getQuanRi2POI() {
        return getObject("quan_ri2_poi", PoiItem.class);
    }

    //保存登录用户的信息，null时清除
    public void setuserinformation(UserData userData) {
        // A null user writes "", and getuserinformation then returns null.
        editor.putString("user_information", userData == null ? "" : new Gson().toJson(userData));
        editor.commit();
    }

    public UserData getuserinformation() {
        String stringEntity = mSharedPreferences.getString("user_information", "");
        if ("".equals(stringEntity)) {
            return null;
        }
        // Unlike the other getters, the stored string is parsed without trimming.
        return new Gson().fromJson(stringEntity, UserData.class);
    }

    //保存登录token
    public void setToken(String token) {
        // Read back by getToken, which returns "" when nothing has been saved.
        editor.putString("token", token);
        editor.commit();
    }

}
