// Stand-in for the Mapbox Maps SDK for Android (UiSettings): keeps the focal point and the compass
// image and margins in memory; nothing is drawn.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;

public final class UiSettings {

    private PointF focalPoint;
    private Drawable compassImage;
    private final int[] compassMargins = new int[4];

    UiSettings() {
    }

    public PointF getFocalPoint() {
        return focalPoint;
    }

    public void setFocalPoint(PointF focalPoint) {
        this.focalPoint = focalPoint;
    }

    public Drawable getCompassImage() {
        return compassImage;
    }

    public void setCompassImage(Drawable compass) {
        this.compassImage = compass;
    }

    public void setCompassMargins(int left, int top, int right, int bottom) {
        compassMargins[0] = left;
        compassMargins[1] = top;
        compassMargins[2] = right;
        compassMargins[3] = bottom;
    }
}
