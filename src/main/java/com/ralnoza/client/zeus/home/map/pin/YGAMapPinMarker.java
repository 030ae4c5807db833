/*
 * Creates and animates one pin marker held at a fixed screen pixel position on an AMap. The
 * constructor loads ten frame icons and adds the marker showing the first frame. startLoading
 * swaps in the frame list to animate the pin, stopLoading goes back to the single first frame, and
 * destory removes the pin from the map. Every method after the constructor acts on the same
 * pinMarker, and each null-checks it.
 */
package com.ralnoza.client.zeus.home.map.pin;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ralnoza.client.R;

import java.util.ArrayList;

public class YGAMapPinMarker {

    Marker pinMarker;

    /**
     * Animation frames in display order; frame one is also the still icon used by the constructor
     * and by stopLoading.
     */
    ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();

    //地图大头钉定位，恒定位
    private final static float anchorX  = 0.508F;
    /**
     * Anchor fractions of the icon size. A y value above 1 puts the anchor point below the icon's
     * bottom edge, so the icon is drawn slightly above the pixel position it is pinned to.
     */
    private final static float anchorY = 1.05F;

    AMap aMap;

    public YGAMapPinMarker(AMap aMap, int offScreenX, int offScreenY) {
        icons.add(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pin_1));
        icons.add(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pin_2));
        icons.add(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pin_3));
        icons.add(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pin_4));
        icons.add(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pin_5));
        icons.add(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pin_6));
        icons.add(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pin_7));
        icons.add(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pin_8));
        icons.add(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pin_9));
        icons.add(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pin_10));

        this.aMap = aMap;
        // The title equals YGAMapInfoWindow.TAG. zIndex 20 and setToTop draw the pin above markers
        // with a lower z-index.
        pinMarker = this.aMap.addMarker(new MarkerOptions()
                .anchor(anchorX, anchorY)
                .draggable(false)
                .title("Center_Marker_InfoWindow")
                .zIndex(20)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pin_1)));
        // Binds the marker to screen pixels instead of a coordinate, so it stays at the same spot
        // on screen while the map pans underneath.
        pinMarker.setPositionByPixels(offScreenX, offScreenY);
        pinMarker.setToTop();
    }


    public void startLoading() {
        if (pinMarker != null) {
            // Giving the marker the ten-frame list with a period makes it cycle through the
            // frames; setToTop reasserts the draw order after the icon change.
            pinMarker.setIcons(icons);
            pinMarker.setPeriod(10);
            pinMarker.setToTop();
        }
    }

    public void stopLoading() {
        if (pinMarker != null) {
            // Setting a single icon replaces the frame list, which ends the animation and leaves
            // frame one showing.
            pinMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pin_1));
            pinMarker.setToTop();
        }
    }

    public Marker getPinMarker() {
        return pinMarker;
    }

    public void destory() {
        if (pinMarker != null) pinMarker.destroy();
    }

}
