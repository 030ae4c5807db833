/*
 * Converts calendar and chooser results into the forms the car screens use: a padded month-day
 * label, an Airport built from either an airport or a train station, and a City looked up by id in
 * the shared city store.
 */
package com.ralnoza.client.ui.car;

import android.content.Intent;
import android.text.TextUtils;

import com.andexert.calendarlistview.library.CalendarDay;
import com.android.jryghq.basicservice.entity.config.YGSAirport;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.entity.config.YGSTrainStation;
import com.android.jryghq.basicservice.storage.YGSCityDataManage;
import com.ralnoza.client.model.Airport;
import com.ralnoza.client.model.City;

import java.io.Serializable;

public class CarUtils {

    /**
     * Pads month and day to two digits: month 3 and day 12 give "03月12日 ", followed by the day of
     * week.
     */
    public static String formatDateToYueRi (CalendarDay calendarDay) {
        String timeStr = "";
        String time = String.valueOf(calendarDay.month);
        timeStr += ((time.length() == 1)?"0":"") + calendarDay.month + "月";
        time = String.valueOf(calendarDay.day);
        timeStr += ((time.length() == 1)?"0":"") + calendarDay.day + "日 " + calendarDay.dayOfWeek;
        return timeStr;
    }

    /**
     * The airport or station that the choosers hand back under "airPort" (a YGSAirport or a
     * YGSTrainStation), as the car forms keep it.
     */
    public static Airport airportOf(Serializable place) {
        if (place instanceof YGSAirport) {
            YGSAirport airport = (YGSAirport) place;
            return new Airport((int) airport.getCityId(), airport.getCityName(), airport.getAirPortName(),
                    toDouble(airport.getLocLat()), toDouble(airport.getLocLon()));
        }
        // Anything that is not a YGSAirport is cast here, so callers must pass one of the two
        // types.
        YGSTrainStation station = (YGSTrainStation) place;
        return new Airport((int) station.getCityId(), station.getCityName(), station.getTrainStationName(),
                toDouble(station.getLocLat()), toDouble(station.getLocLog()));
    }

    /**
     * The city whose id the city and address choosers hand back under "CityId", or null.
     */
    public static City cityOf(Intent data) {
        // -1 stands in for a missing extra; a lookup that finds nothing makes this method return
        // null.
        YGSCityModel model = YGSCityDataManage.getInstance().queryYGSCityModel(data.getIntExtra("CityId", -1));
        if (model == null) {
            return null;
        }
        City city = new City();
        city.setId(model.getCityId());
        city.setName(model.getCityName());
        return city;
    }

    /**
     * Null or empty coordinates become 0. Any other text must parse as a number, or parseDouble
     * throws NumberFormatException.
     */
    private static double toDouble(String value) {
        return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
    }
}
