// Stand-in for the Mapbox Maps SDK for Android (SymbolLayer): an icon layer over a source, properties
// kept in memory; nothing is drawn.
package com.mapbox.mapboxsdk.style.layers;

public class SymbolLayer extends Layer {

    private final String sourceId;

    public SymbolLayer(String layerId, String sourceId) {
        super(layerId);
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public SymbolLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }

    /** The icon-image property; its value is null while unset. */
    public PropertyValue<String> getIconImage() {
        PropertyValue<String> iconImage = getProperty("icon-image");
        return iconImage != null ? iconImage : new PropertyValue<>("icon-image", null);
    }
}
