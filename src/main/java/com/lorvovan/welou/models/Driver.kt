/*
 * Driver profile with no defaults, where the map position may be null and the car is required.
 */
package com.lorvovan.welou.models

import com.mapbox.mapboxsdk.geometry.LatLng

class Driver(
        var f_name: String,
        var l_name: String,
        var phone: String,
        var latLng: LatLng?,
        var photo: String,
        var score: String,
        var car: Car
)
