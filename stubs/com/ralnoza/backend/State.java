// The server replacement: a stand-in for the app's backend. Its in-memory state.
package com.ralnoza.backend;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * What the backend knows: users, their codes and tokens, orders, drivers, coupons, messages, and
 * the data that it serves (cities with their airports and stations, evaluation labels, ads, area
 * codes, the app's release), the latter and the drivers loaded from seed.json. The methods are
 * synchronized: the server answers on several threads.
 */
public class State {

    /** The success code of the API's answers (the old API's is 200). */
    public static final int SUCCESS = 10000;
    public static final int OLD_SUCCESS = 200;
    /** How long an access token is valid. */
    public static final long ACCESS_TOKEN_LIFE = 2 * 60 * 60 * 1000L;

    public static class User {
        public int id;
        public String mobile;
        public String password;
        public String name;
        public String gender;
        public String pushId;
        /** The URL of the avatar that the user sent (ProfileApi), or null. */
        public String photoUrl;
    }

    /** A WeChat account as WeChat's account lookup knows it (UserApi), kept by its wx_id. */
    public static class WeChat {
        public String name;
        /** The URL of its head image, which the server serves as it serves avatars. */
        public String photoUrl;
        /** The user that it is bound to, or null. */
        public User user;
    }

    public static class Feedback {
        public int userId;
        public String type;
        public String content;
        public String mobile;
        /** The URL of the picture that the H5 feedback page sends with the text ("" when none). */
        public String image;
    }

    public static class Token {
        public String access;
        public String refresh;
        public User user;
        public long expiresAt;
    }

    public static class Order {
        public int id;
        public int userId;
        public int status;
    }

    public static class Driver {
        public int id;
        public String name;
        public String mobile;
        public double lat;
        public double lng;
        /** The car's plate, make and colour. */
        public String plate;
        public String car;
        public String colour;
        /** The average of the stars that evaluations of the driver's orders gave, and how many gave them. */
        public double score;
        public int ratings;

        /** The score as the app shows it, to one decimal. */
        public double shownScore() {
            return Math.round(score * 10) / 10.0;
        }
    }

    /** What the app reports of its use (/v3/data/collect). */
    public static class Collected {
        public int userId;
        public int dataType;
        public int optType;
    }

    public static class Coupon {
        public int id;
        public int userId;
        public String code;
        public double money;
    }

    public static class Message {
        public int id;
        public int userId;
        public String text;
        public boolean read;
    }

    /** A city in the shape of the app's city data. */
    public static class City {
        @SerializedName("city_id")
        public int cityId;
        @SerializedName("city_name")
        public String cityName;
        @SerializedName("area_code")
        public String areaCode;
        public String pinyin;
        @SerializedName("pinyin_first")
        public String pinyinFirst;
        @SerializedName("is_chinese")
        public boolean chinese;
        @SerializedName("is_hot")
        public boolean hot;
        public List<Service> services;
        /** The services of the older screens, under the codes that they ask for ("2", "3", "4", "9"). */
        @SerializedName("older_services")
        public List<Service> olderServices;
        public Place location;
    }

    public static class Service {
        public String type;
        public String name;
        @SerializedName("is_call")
        public boolean call;
        @SerializedName("is_pre")
        public boolean pre;
    }

    /** A city's centre, airport or station. */
    public static class Place {
        @SerializedName("city_id")
        public Integer cityId;
        @SerializedName("area_code")
        public String areaCode;
        @SerializedName("city_name")
        public String cityName;
        public String pinyin;
        @SerializedName("pinyin_first")
        public String pinyinFirst;
        @SerializedName("is_hot")
        public Boolean hot;
        @SerializedName("is_chinese")
        public Boolean chinese;
        @SerializedName("air_port_name")
        public String airportName;
        @SerializedName("station_name")
        public String stationName;
        public String name;
        public String detail;
        @SerializedName("loc_lat")
        public String lat;
        @SerializedName("loc_lon")
        public String lng;
    }

    /** An evaluation label; productType 1 for guides, 2 for cars. */
    public static class Label {
        public int id;
        public int productType;
        public String name;
        public int score;
        public int upOrDown;
        public String defaultReview;
    }

    public static class Ad {
        public int cityId;
        public String productType;
        public String title;
        public String imgurl;
        public String contenturl;
    }

    public static class AreaCode {
        public String name;
        public String code;
        @SerializedName("mobile_rex")
        public String mobileRex;
    }

    public static class Release {
        public String version;
        public int versionCode;
        public String url;
        public String content;
        public boolean mustUpdate;
    }

    /** The data that the server starts with. */
    public static class Seed {
        public String cityDataVersion;
        public List<City> cities = new ArrayList<>();
        public List<Place> airports = new ArrayList<>();
        public List<Place> stations = new ArrayList<>();
        public List<Label> labels = new ArrayList<>();
        public List<Ad> ads = new ArrayList<>();
        public List<AreaCode> areaCodes = new ArrayList<>();
        public Release release;
        public List<Driver> drivers = new ArrayList<>();
    }

    public final Seed seed;
    public final List<User> users = new ArrayList<>();
    public final Map<String, String> codes = new HashMap<>();
    public final List<Token> tokens = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Driver> drivers = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    public final Map<String, WeChat> wechats = new HashMap<>();
    /** The pictures served at /v3/user/photo by their id: avatars (ProfileApi) and WeChat head images. */
    public final Map<String, byte[]> photos = new HashMap<>();
    public final List<Collected> collected = new ArrayList<>();

    State() {
        try (Reader reader = new InputStreamReader(State.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(reader, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("backend: seed.json not readable", e);
        }
        drivers.addAll(seed.drivers);
    }

    /** An evaluation of one of the driver's orders: its stars join the driver's score. */
    public synchronized void rate(Driver driver, int stars) {
        driver.score = (driver.score * driver.ratings + stars) / (driver.ratings + 1);
        driver.ratings++;
    }

    public synchronized User addUser(String mobile, String password, String name) {
        User user = new User();
        user.id = users.size() + 1;
        user.mobile = mobile;
        user.password = password;
        user.name = name;
        users.add(user);
        return user;
    }

    /** A new pair of tokens for the user. */
    public synchronized Token login(User user) {
        Token token = new Token();
        token.access = UUID.randomUUID().toString().replace("-", "");
        token.refresh = UUID.randomUUID().toString().replace("-", "");
        token.user = user;
        token.expiresAt = System.currentTimeMillis() + ACCESS_TOKEN_LIFE;
        tokens.add(token);
        return token;
    }

    /** The user of a valid, unexpired access token, or null. */
    public synchronized User userOf(String access) {
        for (Token token : tokens) {
            if (token.access.equals(access)) {
                return token.expiresAt > System.currentTimeMillis() ? token.user : null;
            }
        }
        return null;
    }

    /** A new access token for a known refresh token (which stays), or null. */
    public synchronized Token refresh(String refresh) {
        for (Token token : tokens) {
            if (token.refresh.equals(refresh)) {
                token.access = UUID.randomUUID().toString().replace("-", "");
                token.expiresAt = System.currentTimeMillis() + ACCESS_TOKEN_LIFE;
                return token;
            }
        }
        return null;
    }

    /** Lets the access token run out now, as time would. */
    public synchronized void expire(String access) {
        for (Token token : tokens) {
            if (token.access.equals(access)) {
                token.expiresAt = 0;
            }
        }
    }
}
