// Stand-in for AMap's AMapOptions: the settings a SupportMapFragment's map starts with.
package com.amap.api.maps;

public class AMapOptions {
    private boolean zOrderOnTop;
    private boolean zoomGesturesEnabled = true;
    boolean scrollGesturesEnabled = true;

    public AMapOptions zOrderOnTop(boolean zOrderOnTop) {
        this.zOrderOnTop = zOrderOnTop;
        return this;
    }

    public AMapOptions zoomGesturesEnabled(boolean enabled) {
        this.zoomGesturesEnabled = enabled;
        return this;
    }

    public AMapOptions scrollGesturesEnabled(boolean enabled) {
        this.scrollGesturesEnabled = enabled;
        return this;
    }
}
