package com.ralnoza.client;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.android.jryghq.basicservice.entity.user.YGSUserInfoBean;
import com.android.jryghq.basicservice.entity.user.YGSUserLoginBean;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.ralnoza.backend.Backend;
import com.ralnoza.backend.State;

import org.robolectric.RuntimeEnvironment;

/** The device that the job tests run the app on: what its user allows, where it is, who is logged in. */
public final class Device {

    private Device() {
    }

    /** The user allows what the loading screen asks for (location, phone, storage); the GPS reports the place. */
    public static void allowAndLocate(double latitude, double longitude) {
        allow();
        locate(latitude, longitude);
    }

    /** The user allows what the loading screen asks for; the GPS has no fix yet. */
    public static void allow() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The GPS reports the place, as a fix of now. */
    public static void locate(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** A new user of the running server replacement, logged in on the device as the app's login leaves it. */
    public static State.User logIn(String mobile, String password, String name) {
        State.User user = Backend.state().addUser(mobile, password, name);
        State.Token token = Backend.state().login(user);
        YGSUserInfoBean info = new YGSUserInfoBean();
        info.setName(name);
        info.setMobile(mobile);
        info.setGender("");
        YGUUserInfoStore.getInstance().storeUserLoginInfo(new YGSUserLoginBean(info, token.access, token.refresh, user.id));
        return user;
    }
}
