/*
 * Latitude and longitude pair, both required since neither has a default.
 */
package com.lorvovan.welou.models.api

data class DirectionsLocation(
    var lat: Double,
    var lng: Double
)
