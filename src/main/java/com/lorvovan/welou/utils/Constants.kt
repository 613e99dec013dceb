/*
 * Holds app-wide mutable values in a companion object; its init block runs on first access, fills
 * towns with two entries and sets applicationName, so neither is empty when read.
 */
package com.lorvovan.welou.utils

import android.location.Location
import com.lorvovan.welou.models.Town

class Constants {
    companion object {
        var towns = arrayListOf<Town>()
        /**
         * Declared without a value; the init block below assigns it before any read.
         */
        var applicationName : String
        var isConnected = false

        init {
            val locationHermosillo = Location("1")
            val locationObregon = Location("2")

            locationHermosillo.latitude = 29.072968
            locationHermosillo.longitude = -110.955917
            locationObregon.latitude = 27.496031
            locationObregon.longitude = -109.932838

            towns.add(Town("1", "Hermosillo", locationHermosillo, 50000f))
            towns.add(Town("2", "Ciudad Obregon", locationObregon, 50000f))
            applicationName = "Movil"
        }

        fun userIsConnected() : Boolean {
            return this.isConnected
        }
    }
}
