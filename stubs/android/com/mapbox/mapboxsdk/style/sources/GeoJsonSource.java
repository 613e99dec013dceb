// Stand-in for the Mapbox Maps SDK for Android (GeoJsonSource): keeps the last GeoJSON it was given,
// as a FeatureCollection, in memory; nothing is drawn. getFeatureCollection is the stand-in's own
// reader, so that tests can see what the app put on the map.
package com.mapbox.mapboxsdk.style.sources;

import com.google.gson.JsonParser;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.gson.GeometryGeoJson;

public class GeoJsonSource extends Source {

    private volatile FeatureCollection featureCollection = FeatureCollection.fromFeatures(new Feature[0]);

    public GeoJsonSource(String id) {
        super(id);
    }

    public GeoJsonSource(String id, FeatureCollection features) {
        super(id);
        setGeoJson(features);
    }

    public void setGeoJson(FeatureCollection features) {
        featureCollection = features;
    }

    public void setGeoJson(Geometry geometry) {
        featureCollection = FeatureCollection.fromFeature(Feature.fromGeometry(geometry));
    }

    /** Takes a FeatureCollection, a Feature or a bare geometry as JSON text. */
    public void setGeoJson(String json) {
        String type = JsonParser.parseString(json).getAsJsonObject().get("type").getAsString();
        if ("FeatureCollection".equals(type)) {
            featureCollection = FeatureCollection.fromJson(json);
        } else if ("Feature".equals(type)) {
            featureCollection = FeatureCollection.fromFeature(Feature.fromJson(json));
        } else {
            featureCollection = FeatureCollection.fromFeature(Feature.fromGeometry(GeometryGeoJson.fromJson(json)));
        }
    }

    public FeatureCollection getFeatureCollection() {
        return featureCollection;
    }
}
