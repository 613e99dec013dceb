/*
 * Describes a town by id, name, a location and a float range in meters.
 */
package com.lorvovan.welou.models

import android.location.Location

class Town(id:String, name:String, location: Location, var rangeInMeters: Float) {
    var id: String? = id
    var name: String? = name
    var location: Location? = location
}
