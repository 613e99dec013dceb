// Stand-in for the Mapbox Maps SDK for Android (MapboxMap): keeps the camera, padding, UI settings,
// gesture detectors (the real mapbox-android-gestures manager) and listeners in memory; no rendering.
// Camera moves take effect at once (no animation frames). Pixels are turned into map positions with
// Web Mercator: at zoom z the world is 512 * 2^z dp wide, as in Mapbox GL. No touch input reaches the
// map here, so scrollBy also stands for a user's one-finger drag (see there).
package com.mapbox.mapboxsdk.maps;

import android.util.DisplayMetrics;

import com.mapbox.android.gestures.AndroidGesturesManager;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.android.gestures.StandardScaleGestureDetector;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MapboxMap {

    private static final double TILE_SIZE = 512;
    private static final double MAX_ZOOM = 25.5;
    private static final double MAX_LATITUDE = 85.05112878;

    private final MapView mapView;
    private final AndroidGesturesManager gesturesManager;
    private final UiSettings uiSettings = new UiSettings();
    private final List<OnMoveListener> onMoveListeners = new CopyOnWriteArrayList<>();
    private final List<OnScaleListener> onScaleListeners = new CopyOnWriteArrayList<>();
    private final int[] padding = new int[4];
    private volatile CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0);

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.gesturesManager = new AndroidGesturesManager(mapView.getContext());
    }

    public AndroidGesturesManager getGesturesManager() {
        return gesturesManager;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void addOnMoveListener(OnMoveListener listener) {
        onMoveListeners.add(listener);
    }

    public void addOnScaleListener(OnScaleListener listener) {
        onScaleListeners.add(listener);
    }

    /** Loads an empty style (the URI is not fetched) and calls back on the main thread. */
    public void setStyle(String uri, final Style.OnStyleLoaded callback) {
        final Style style = new Style();
        mapView.postIfAlive(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStyleLoaded(style);
                }
                mapView.onStyleLoaded();
            }
        });
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * The stored padding moves no camera in this stub; in Mapbox it offsets the map's logical
     * centre.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    /** Moves the camera at once; the duration is not played out. */
    public void animateCamera(CameraUpdate update, int durationMs) {
        cameraPosition = update.getCameraPosition(this);
    }

    /**
     * The camera that shows the bounds as large as they fit in the map view minus the padding
     * (left, top, right, bottom, in px), with the bounds' centre at the centre of the padded area.
     */
    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding) {
        float density = density();
        double width = Math.max(1, (viewWidth() - padding[0] - padding[2]) / density);
        double height = Math.max(1, (viewHeight() - padding[1] - padding[3]) / density);
        double west = mercatorX(bounds.getLonWest());
        double east = mercatorX(bounds.getLonEast());
        double north = mercatorY(bounds.getLatNorth());
        double south = mercatorY(bounds.getLatSouth());

        double zoom = MAX_ZOOM;
        if (east > west) {
            zoom = Math.min(zoom, log2(width / ((east - west) * TILE_SIZE)));
        }
        if (south > north) {
            zoom = Math.min(zoom, log2(height / ((south - north) * TILE_SIZE)));
        }
        zoom = Math.max(0, zoom);

        double worldSize = TILE_SIZE * Math.pow(2, zoom);
        double centerX = (west + east) / 2 * worldSize - (padding[0] - padding[2]) / 2.0 / density;
        double centerY = (north + south) / 2 * worldSize - (padding[1] - padding[3]) / 2.0 / density;
        CameraPosition current = cameraPosition;
        return new CameraPosition(unproject(centerX / worldSize, centerY / worldSize), zoom, current.tilt, current.bearing);
    }

    /**
     * Drags the map content by x, y px (a drag to the right moves the camera west). While the move
     * gesture detector is enabled the drag is reported to the move listeners as a user's gesture
     * would be: onMoveBegin, onMove, onMoveEnd, with the manager's MoveGestureDetector.
     */
    public void scrollBy(float x, float y) {
        MoveGestureDetector detector = gesturesManager.getMoveGestureDetector();
        boolean gesture = detector.isEnabled();
        if (gesture) {
            for (OnMoveListener listener : onMoveListeners) {
                listener.onMoveBegin(detector);
            }
        }

        CameraPosition current = cameraPosition;
        float density = density();
        double worldSize = TILE_SIZE * Math.pow(2, current.zoom);
        double centerX = mercatorX(current.target.getLongitude()) * worldSize - x / density;
        double centerY = mercatorY(current.target.getLatitude()) * worldSize - y / density;
        cameraPosition = new CameraPosition(unproject(centerX / worldSize, centerY / worldSize),
                current.zoom, current.tilt, current.bearing);

        if (gesture) {
            for (OnMoveListener listener : onMoveListeners) {
                listener.onMove(detector);
            }
            for (OnMoveListener listener : onMoveListeners) {
                listener.onMoveEnd(detector);
            }
        }
    }

    private float density() {
        return mapView.getResources().getDisplayMetrics().density;
    }

    private int viewWidth() {
        DisplayMetrics metrics = mapView.getResources().getDisplayMetrics();
        return mapView.getWidth() > 0 ? mapView.getWidth() : metrics.widthPixels;
    }

    private int viewHeight() {
        DisplayMetrics metrics = mapView.getResources().getDisplayMetrics();
        return mapView.getHeight() > 0 ? mapView.getHeight() : metrics.heightPixels;
    }

    /** Longitude to the Mercator x of the world, 0 (west edge) to 1 (east edge). */
    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude to the Mercator y of the world, 0 (north edge) to 1 (south edge). */
    private static double mercatorY(double latitude) {
        double phi = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (1 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / Math.PI) / 2;
    }

    private static LatLng unproject(double x, double y) {
        double longitude = x * 360 - 180;
        longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
        double clampedY = Math.max(0, Math.min(1, y));
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * clampedY))));
        return new LatLng(latitude, longitude);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    public interface OnMoveListener {

        void onMoveBegin(MoveGestureDetector detector);

        void onMove(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public interface OnScaleListener {

        void onScaleBegin(StandardScaleGestureDetector detector);

        void onScale(StandardScaleGestureDetector detector);

        void onScaleEnd(StandardScaleGestureDetector detector);
    }
}
