// Stand-in for the Mapbox Maps SDK for Android (Style): keeps the sources, layers (in the order
// added), images and transition of a loaded style in memory; nothing is drawn.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.TransitionOptions;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Style {

    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final Map<String, Layer> layers = new LinkedHashMap<>();
    private final Map<String, Bitmap> images = new HashMap<>();
    private TransitionOptions transition;

    Style() {
    }

    public void addSource(Source source) {
        // A duplicate source id raises IllegalStateException in this stub, whereas Mapbox throws
        // CannotAddSourceException.
        if (sources.containsKey(source.getId())) {
            throw new IllegalStateException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    public void addLayer(Layer layer) {
        // A duplicate layer id raises IllegalStateException in this stub, whereas Mapbox throws
        // CannotAddLayerException.
        if (layers.containsKey(layer.getId())) {
            throw new IllegalStateException("Layer " + layer.getId() + " already exists");
        }
        layers.put(layer.getId(), layer);
    }

    public Layer getLayer(String id) {
        return layers.get(id);
    }

    /** Keeps the drawable as a bitmap, as the real style does. */
    public void addImage(String name, Drawable drawable) {
        images.put(name, toBitmap(drawable));
    }

    public Bitmap getImage(String id) {
        return images.get(id);
    }

    public void setTransition(TransitionOptions transition) {
        this.transition = transition;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public interface OnStyleLoaded {

        void onStyleLoaded(Style style);
    }
}
