// Stand-in for the Mapbox Maps SDK for Android (Layer): a style layer's id and its properties, kept
// in memory by name; nothing is drawn.
package com.mapbox.mapboxsdk.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {

    private final String id;
    private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();

    protected Layer(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            properties.put(value.name, value);
        }
    }

    /** "visible" unless set otherwise. */
    public PropertyValue<String> getVisibility() {
        PropertyValue<String> visibility = getProperty("visibility");
        return visibility != null ? visibility : new PropertyValue<>("visibility", Property.VISIBLE);
    }

    @SuppressWarnings("unchecked")
    protected <T> PropertyValue<T> getProperty(String name) {
        return (PropertyValue<T>) properties.get(name);
    }
}
