/*
 * Symbol layer for a driver icon that also disposes its Rx subscription container when destroyed.
 */
package com.lorvovan.welou.components.layer

import android.graphics.drawable.Drawable

import com.mapbox.mapboxsdk.maps.Style
import com.lorvovan.welou.activities.MapActivity

import io.reactivex.disposables.CompositeDisposable

class DriverAnimator( activity: MapActivity,mapStyle: Style, layerId: String, sourceId: String,
                     icon: String, drawable: Drawable) : CustomSymbolLayer(activity, mapStyle, layerId, sourceId, icon, drawable) {

    private var index = 0
    private var compositeDisposable: CompositeDisposable? = null

    /**
     * Cancels the inherited animator through the base destroy as well.
     */
    override fun destroy() {
        super.destroy()
        compositeDisposable?.dispose()
        // Clearing the field means a second destroy call skips the dispose step.
        compositeDisposable = null
    }
}
