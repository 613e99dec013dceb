/*
 * Passes each fused location fix to a login activity, held only weakly, through
 * setCoordinatesOrigin.
 */
package com.lorvovan.welou.listeners

import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationResult
import com.lorvovan.welou.activities.LogActivity

import java.lang.ref.WeakReference

class LoginLocationCallback(logActivity: LogActivity) : com.google.android.gms.location.LocationCallback() {

    /**
     * A weak reference keeps this callback from holding the activity alive after it finishes, and
     * fixes that arrive after that are dropped.
     */
    private val logActivityWeakReference = WeakReference(logActivity)

    override fun onLocationResult(locationResult: LocationResult?) {
        locationResult ?: return

        val logActivity = logActivityWeakReference.get()

        logActivity?.let {activity ->
            for (location in locationResult.locations){
                activity.setCoordinatesOrigin(location)
            }
        }
    }

    override fun onLocationAvailability(locationAvailability: LocationAvailability?) {
        super.onLocationAvailability(locationAvailability)
    }
}
