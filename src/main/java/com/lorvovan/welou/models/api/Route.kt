/*
 * Route data pairing Legs with an OverviewPolyline; both are required, no defaults.
 */
package com.lorvovan.welou.models.api

data class Route (
    var legs: List<Legs>,
    var overview_polyline: OverviewPolyline
)
