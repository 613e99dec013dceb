package com.lorvovan.welou.activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

/**
 * Base of the screens that follow the device position: while the activity is started, fused
 * location updates go to the subclass's locationCallback, once the location permission is granted.
 */
abstract class CustomLocationActivity : AppCompatActivity() {

    /**
     * The same instance must reach both requestLocationUpdates and removeLocationUpdates, or
     * removal leaves updates running.
     */
    abstract var locationCallback: LocationCallback

    private val fusedLocationClient by lazy { LocationServices.getFusedLocationProviderClient(this) }

    override fun onStart() {
        super.onStart()
        activateLocation()
    }

    override fun onStop() {
        super.onStop()
        // Updates stop while the activity is not visible; onStart requests them again.
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    /**
     * Requests updates again with the same callback, which replaces the previous request; without
     * the permission it asks for it and requests once it is granted.
     */
    fun activateLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // High accuracy, about every 5000 ms, and never faster than every 1000 ms.
            val locationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(5000)
                    .setFastestInterval(1000)
            // Results arrive on the main thread, so the callback may touch views.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_PERMISSION_REQUEST)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result, as from an interrupted request, counts as denied; after a denial the
        // next onStart asks again.
        if (requestCode == LOCATION_PERMISSION_REQUEST && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            activateLocation()
        }
    }

    companion object {
        private const val LOCATION_PERMISSION_REQUEST = 1
    }
}
