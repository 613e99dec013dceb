/*
 * Shows a point icon on a map style and can glide it between positions. Construction registers one
 * GeoJSON source and the icon image with the style, then adds a symbol layer bound to that source,
 * so the source and image exist before the layer draws. After that, update replaces the source
 * data, animate rewrites it on every frame, setIcon swaps the layer's image and destroy stops any
 * running animation.
 */
package com.lorvovan.welou.components.layer

import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable

import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.lorvovan.welou.activities.MapActivity

open class CustomSymbolLayer(activity: MapActivity, mapStyle: Style,
                             final override val layerId: String, final override val sourceId: String,
                             private val icon: String, drawable: Drawable,
                             private var bottomPadding: Float = 0f) : CustomLayer(activity, mapStyle) {

    private val geoJsonSource: GeoJsonSource = GeoJsonSource(sourceId)
    private val layer: SymbolLayer = SymbolLayer(layerId, sourceId)
    /**
     * Holds the latest animation so a later animate call or destroy can cancel it.
     */
    private var animator: ValueAnimator? = null
    /**
     * The target of the previous animate call, used as the start of the next one; it is null until
     * animate first runs.
     */
    private var oldAnimatorPosition: LatLng? = null

    final override fun getGeoJsonSource(): GeoJsonSource {
        return geoJsonSource
    }

    final override fun getLayer(): SymbolLayer {
        return layer
    }

    /**
     * This runs after the field initializers above, so geoJsonSource and layer already exist here.
     */
    init {
        mapStyle.addSource(geoJsonSource)
        mapStyle.addImage(icon, drawable)
        addLayer()
    }

    final override fun addLayer() {
        mapStyle.let {
            // Returns early when the style already holds this layer id, so a repeated call adds
            // nothing.
            if (it.getLayer(this.layer.id) != null) return

            // The icon is shifted vertically by bottomPadding and is drawn even where it collides
            // with other symbols.
            it.addLayer(this.layer.withProperties(
                    iconImage(icon),
                    iconOffset(arrayOf(0f, bottomPadding)),
                    iconAllowOverlap(true)
            ))
        }

    }

    fun update(json: String?){
        if(json == null) return
        geoJsonSource.setGeoJson(json)
    }

    fun update(featureCollection: FeatureCollection?){
        if(featureCollection == null) return
        geoJsonSource.setGeoJson(featureCollection)
    }

    fun animate(newLatLng: LatLng) {
        // On the first call there is no previous target, so start and end are both newLatLng and
        // the icon simply appears there.
        var oldPosition = oldAnimatorPosition ?: newLatLng

        // A running animation is stopped and the new one continues from its current position
        animator?.apply {
            if (this.isStarted) {
                oldPosition = this.animatedValue as LatLng
                animator?.cancel()
            }
        }

        val updateLocationListener = ValueAnimator.AnimatorUpdateListener { valueAnimator ->
            val newLatLng = valueAnimator.animatedValue as LatLng
            // Each frame replaces all source data with a single Point, so features set through
            // update are dropped while animating.
            geoJsonSource.setGeoJson(Point.fromLngLat(newLatLng.longitude, newLatLng.latitude))
        }

        val latLngEvaluator: TypeEvaluator<LatLng> = object : TypeEvaluator<LatLng> {
            private val interpolatedLatLng: LatLng = LatLng()
            override fun evaluate(fraction: Float, startValue: LatLng, endValue: LatLng): LatLng {
                // This is linear interpolation on each axis: start latitude 10, end latitude 20
                // and fraction 0.5 give 10 + 10 * 0.5 = 15.
                interpolatedLatLng.latitude = startValue.latitude + (endValue.latitude - startValue.latitude) * fraction.toDouble()
                interpolatedLatLng.longitude = startValue.longitude + (endValue.longitude - startValue.longitude) * fraction.toDouble()
                return interpolatedLatLng
            }
        }

        animator = ObjectAnimator.ofObject(latLngEvaluator, oldPosition, newLatLng)
        animator?.apply {
            duration = 1000L
            addUpdateListener(updateLocationListener)
            start()
        }

        // This stores the target rather than the drawn position, so the next call starts from
        // where this move ends.
        oldAnimatorPosition = newLatLng
    }

    fun setIcon(name: String){
        mapStyle.apply {
            // The !! throws if the style holds no layer with layerId.
            this.getLayer(layerId)!!.apply {
                this.setProperties(iconImage(name))
            }
        }
    }

    open fun destroy() {
        animator?.cancel()
    }
}
