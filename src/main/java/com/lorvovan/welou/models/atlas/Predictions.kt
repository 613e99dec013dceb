/*
 * Bundles a search input with its Prediction results.
 */
package com.lorvovan.welou.models.atlas

/**
 * Both lists default to a single null element, not to an empty list.
 */
data class Predictions(
    var input: String = "",
    var googleToken: String = "",
    var location: List<Double?> = listOf(null),
    var predictions: List<Prediction?> = listOf(null),
    var status: String = "",
)
