// Stand-in for AMap's CameraUpdate: a change of the camera, made by CameraUpdateFactory and applied
// by AMap.moveCamera/animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

    /**
     * The camera after this change, for a view of the given size.
     */
    abstract CameraPosition apply(CameraPosition camera, int width, int height);
}
