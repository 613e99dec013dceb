/*
 * Forwards each fused location fix to a map fragment that it holds only through a weak reference.
 */
package com.lorvovan.welou.listeners

import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationResult
import com.lorvovan.welou.fragments.map.MapFragment

import java.lang.ref.WeakReference

class LocationCallback(mapFragment: MapFragment) : com.google.android.gms.location.LocationCallback() {

    /**
     * A weak reference lets the fragment be collected while location updates are still registered,
     * and later results are then dropped without error.
     */
    private val mapFragmentWeakReference = WeakReference(mapFragment)

    override fun onLocationResult(locationResult: LocationResult?) {
        locationResult ?: return

        val mapFragment = mapFragmentWeakReference.get()

        mapFragment?.let { fragment ->
            for (location in locationResult.locations){
                fragment.updateDeviceLatLng(location)
            }
        }
    }

    override fun onLocationAvailability(locationAvailability: LocationAvailability?) {
        super.onLocationAvailability(locationAvailability)

        val mapFragment = mapFragmentWeakReference.get()

        mapFragment?.apply {

        }
    }
}
