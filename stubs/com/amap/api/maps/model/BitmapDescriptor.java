// Stand-in for AMap's BitmapDescriptor: a marker or line image, kept as a bitmap or a drawable
// resource id (nothing is drawn).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /**
     * The bitmap given to fromBitmap; null for a resource image.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
