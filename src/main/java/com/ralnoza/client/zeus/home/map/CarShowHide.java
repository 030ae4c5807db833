/*
 * One-method callback asking its implementer to show or hide cars.
 */
package com.ralnoza.client.zeus.home.map;

public interface CarShowHide {
   void showCar(boolean isShow);
}
