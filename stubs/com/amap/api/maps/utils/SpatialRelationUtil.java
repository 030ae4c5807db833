// Stand-in for AMap's SpatialRelationUtil: the point of a polyline closest to a given point.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {

    /**
     * The index of the segment's first vertex and the closest point on that segment, worked out
     * on a local flat projection around the point (degrees of longitude shrunk by the latitude's
     * cosine).
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        if (points == null || points.isEmpty() || point == null) {
            return null;
        }
        double k = Math.cos(Math.toRadians(point.latitude));
        int bestIndex = 0;
        LatLng best = points.get(0);
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            LatLng a = points.get(i);
            LatLng b = i + 1 < points.size() ? points.get(i + 1) : a;
            double ax = a.longitude * k, ay = a.latitude;
            double dx = b.longitude * k - ax, dy = b.latitude - ay;
            double px = point.longitude * k, py = point.latitude;
            double len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len));
            double cx = ax + t * dx, cy = ay + t * dy;
            double d = (px - cx) * (px - cx) + (py - cy) * (py - cy);
            if (d < bestDistance) {
                bestDistance = d;
                bestIndex = i;
                best = new LatLng(cy, cx / k);
            }
        }
        return new Pair<Integer, LatLng>(bestIndex, best);
    }
}
