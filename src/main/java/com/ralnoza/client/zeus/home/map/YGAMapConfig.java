/*
 * Holds the six map settings described on its fields. The Builder supplies defaults so callers set
 * only what differs, and build passes all six values to the constructor. Fields are
 * package-private and mutable through setters, so classes in this package can read them directly,
 * and a built instance can still change later.
 */
package com.ralnoza.client.zeus.home.map;

public class YGAMapConfig {
    /**
     * 起始地图默认地图等级
     */
    float mapZoom;
    /**
     * 缩放 中心点，否缩放到地图中心
     */
    boolean zoomInCenter;
    /**
     * 手势能否旋转
     */
    boolean rotateEnable;
    /**
     * 自定义地图样式
     */
    boolean custonMapStyleEnable;
    /**
     * 拖动地图 吸附到某个推荐点的距离
     */
    int adsorptionDistanceHand;

    /**
     * 推荐点隐藏时的地图等级
     */
    float recommendMarkerHideZoomLevel;

    /**
     * Takes values in field order with no checks; zoom levels and distance are stored as given.
     */
    public YGAMapConfig(float mapZoom, boolean zoomInCenter, boolean rotateEnable, boolean custonMapStyleEnable, int adsorptionDistanceHand, float recommendMarkerHideZoomLevel) {
        this.mapZoom = mapZoom;
        this.zoomInCenter = zoomInCenter;
        this.rotateEnable = rotateEnable;
        this.custonMapStyleEnable = custonMapStyleEnable;
        this.adsorptionDistanceHand = adsorptionDistanceHand;
        this.recommendMarkerHideZoomLevel = recommendMarkerHideZoomLevel;
    }

    public float getMapZoom() {
        return mapZoom;
    }

    /**
     * Setters change this instance in place, so every holder of the same config sees the new
     * value.
     */
    public void setMapZoom(float mapZoom) {
        this.mapZoom = mapZoom;
    }

    public boolean isZoomInCenter() {
        return zoomInCenter;
    }

    public void setZoomInCenter(boolean zoomInCenter) {
        this.zoomInCenter = zoomInCenter;
    }

    public boolean isRotateEnable() {
        return rotateEnable;
    }

    public void setRotateEnable(boolean rotateEnable) {
        this.rotateEnable = rotateEnable;
    }

    public boolean isCustonMapStyleEnable() {
        return custonMapStyleEnable;
    }

    public void setCustonMapStyleEnable(boolean custonMapStyleEnable) {
        this.custonMapStyleEnable = custonMapStyleEnable;
    }

    public float getRecommendMarkerHideZoomLevel() {
        return recommendMarkerHideZoomLevel;
    }

    public void setRecommendMarkerHideZoomLevel(float recommendMarkerHideZoomLevel) {
        this.recommendMarkerHideZoomLevel = recommendMarkerHideZoomLevel;
    }

    public int getAdsorptionDistanceHand() {
        return adsorptionDistanceHand;
    }

    public void setAdsorptionDistanceHand(int adsorptionDistanceHand) {
        this.adsorptionDistanceHand = adsorptionDistanceHand;
    }

    /**
     * Defaults are zoom 14, zoom about the centre on, rotation off, custom style on, snap distance
     * 100, and recommended points hidden at zoom 12.
     */
    public static class Builder {
        private float mapZoom = 14f;
        private boolean zoomInCenter = true;
        private boolean rotateEnable = false;
        private boolean custonMapStyleEnable = true;
        private int adsorptionDistanceHand = 100;
        private float recommendMarkerHideZoomLevel = 12f;

        /**
         * Each setter returns this so calls chain; new Builder().mapZoom(16f).build() keeps the
         * other five defaults.
         */
        public Builder mapZoom(float mapZoom) {
            this.mapZoom = mapZoom;
            return this;
        }

        public Builder zoomInCenter(boolean zoomInCenter) {
            this.zoomInCenter = zoomInCenter;
            return this;
        }

        public Builder rotateEnable(boolean rotateEnable) {
            this.rotateEnable = rotateEnable;
            return this;
        }

        public Builder custonMapStyleEnable(boolean custonMapStyleEnable) {
            this.custonMapStyleEnable = custonMapStyleEnable;
            return this;
        }


        public Builder adsorptionDistanceHand(int adsorptionDistanceHand) {
            this.adsorptionDistanceHand = adsorptionDistanceHand;
            return this;
        }

        public Builder recommendMarkerHideZoomLevel(float recommendMarkerHideZoomLevel) {
            this.recommendMarkerHideZoomLevel = recommendMarkerHideZoomLevel;
            return this;
        }

        /**
         * Returns a new config on every call; later Builder changes leave configs already built
         * untouched.
         */
        public YGAMapConfig build() {
            return new YGAMapConfig(mapZoom, zoomInCenter, rotateEnable, custonMapStyleEnable, adsorptionDistanceHand, recommendMarkerHideZoomLevel);
        }
    }
}
