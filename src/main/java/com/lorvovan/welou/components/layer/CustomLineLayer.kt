/*
 * Draws a feature collection as a line with rounded caps and joins, width 5, in the route color.
 * Constructing it adds the source and the layer to the style right away. update replaces the
 * source data, and remove hides the layer and empties the source while keeping both in the style.
 */
package com.lorvovan.welou.components.layer

import androidx.core.content.ContextCompat

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.lorvovan.welou.R
import com.lorvovan.welou.activities.MapActivity

class CustomLineLayer(activity: MapActivity, mapStyle: Style, override val layerId:String,override val sourceId :String ,featureCollection: FeatureCollection) : CustomLayer(activity,mapStyle) {

    private val geoJsonSource = GeoJsonSource(sourceId,featureCollection)
    override fun getGeoJsonSource() = geoJsonSource
    private val layer = LineLayer(layerId, sourceId)
    override fun  getLayer(): LineLayer=layer

    /**
     * Runs after the property initializers above, so geoJsonSource and layer exist; the source is
     * added first because the layer reads from sourceId.
     */
    init {
        mapStyle.addSource(geoJsonSource)
        addLayer()
    }
    override fun addLayer() {
        // If a layer with this id is already in the style, the call returns, so repeated calls do
        // not add it twice.
        if (mapStyle.getLayer(layer.id) != null) {
            return
        }
        mapStyle.addLayer(
                layer.withProperties(
                        PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
                        PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
                        PropertyFactory.lineWidth(5f),
                        PropertyFactory.lineColor(ContextCompat.getColor(activity, R.color.route_color))
                )
        )
    }
    fun update(featureCollection: FeatureCollection) {
        geoJsonSource.setGeoJson(featureCollection)
    }

    /**
     * After remove, update alone leaves the line hidden; setVisibility(true) is needed to show it
     * again.
     */
    fun remove() {
        setVisibility(false)
        geoJsonSource.setGeoJson(FeatureCollection.fromFeatures(arrayOf<Feature>()))
    }

}
