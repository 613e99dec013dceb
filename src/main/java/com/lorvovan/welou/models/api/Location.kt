package com.lorvovan.welou.models.api

/**
 * Equality and hashCode compare the contents of the coordinates list.
 */
data class Location(
        // default is a single-element list holding null
        var coordinates: List<Double> = listOf(null) as List<Double>
)
