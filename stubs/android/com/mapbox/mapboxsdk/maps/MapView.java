// Stand-in for the Mapbox Maps SDK for Android (MapView): a plain FrameLayout that owns one
// in-memory MapboxMap; no surface, no rendering. The map is handed out once the view is attached to
// a window (as the real map needs its surface), and "rendering finished" is reported once a style
// has loaded.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final MapboxMap mapboxMap;
    private final List<OnDidFinishRenderingMapListener> onDidFinishRenderingMapListeners = new ArrayList<>();
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapboxMap = new MapboxMap(this);
    }

    /**
     * This stub always posts the callback; Mapbox calls back at once when the map is already
     * ready.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        postIfAlive(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mapboxMap);
            }
        });
    }

    public void addOnDidFinishRenderingMapListener(OnDidFinishRenderingMapListener listener) {
        onDidFinishRenderingMapListeners.add(listener);
    }

    /** Runs the action on the main thread once the view is attached, unless onDestroy came first. */
    void postIfAlive(final Runnable action) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    action.run();
                }
            }
        });
    }

    /** Nothing is drawn, so the map counts as fully rendered as soon as its style has loaded. */
    void onStyleLoaded() {
        for (OnDidFinishRenderingMapListener listener : new ArrayList<>(onDidFinishRenderingMapListeners)) {
            listener.onDidFinishRenderingMap(true);
        }
    }

    // The lifecycle calls have nothing to start or release without a renderer.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
        onDidFinishRenderingMapListeners.clear();
    }

    public interface OnDidFinishRenderingMapListener {

        void onDidFinishRenderingMap(boolean fullyRendered);
    }
}
