/*
 * Route leg with distances, durations and both endpoints; all seven constructor arguments are
 * required.
 */
package com.lorvovan.welou.models.api

data class Legs(
    var distance: TimeDistance,
    var duration: TimeDistance,
    var duration_in_traffic: TimeDistance,
    var end_address: String,
    var end_location: DirectionsLocation,
    var start_address: String,
    var start_location: DirectionsLocation
)
