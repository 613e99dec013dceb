package com.lorvovan.welou.models.api

/**
 * origin and destination must be given; routes uses its default when omitted.
 */
data class Directions(
        var origin: List<Double>,
        var destination: List<Double>,
        // default is a single-element list holding null
        var routes: List<Route?> = listOf(null)
)
