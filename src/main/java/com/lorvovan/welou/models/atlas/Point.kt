/*
 * Mutable pair of Double coordinates, lat and lng, both required with no defaults.
 */
package com.lorvovan.welou.models.atlas

data class Point (
    var lat: Double,
    var lng: Double
)
