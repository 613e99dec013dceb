/*
 * Base for map layers that pair a GeoJSON source with a style layer; subclasses supply the ids,
 * the source and the layer and put the layer into the style, while setVisibility here toggles it
 * by id.
 */
package com.lorvovan.welou.components.layer

import androidx.lifecycle.ViewModelProviders

import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.lorvovan.welou.activities.MapActivity
import com.lorvovan.welou.viewmodel.AppViewModel

abstract class CustomLayer(val activity: MapActivity,val mapStyle: Style) {
    protected  var  appViewModel : AppViewModel = ViewModelProviders.of(activity).get(AppViewModel::class.java)
    abstract val sourceId: String ;     abstract fun getGeoJsonSource(): GeoJsonSource
    abstract val layerId :String ;     abstract fun getLayer(): Layer

    abstract fun addLayer()
    /**
     * The layer must already be in mapStyle; if getLayer returns null, the !! throws.
     */
    fun setVisibility(visible :Boolean){
        if (visible)
            mapStyle.getLayer(layerId)!!.setProperties(PropertyFactory.visibility(Property.VISIBLE))
        else
            mapStyle.getLayer(layerId)!!.setProperties(PropertyFactory.visibility(Property.NONE))
    }

}
