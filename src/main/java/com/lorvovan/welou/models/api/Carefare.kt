/*
 * Plain data holder with no behaviour; as a data class it gets equals, hashCode, toString and copy
 * over all seventeen properties.
 */
package com.lorvovan.welou.models.api

import com.lorvovan.welou.models.Location

/**
 * Every property is a mutable var with a default, so an instance can be built with no arguments;
 * only location and promotion may be null.
 */
data class Carefare(
    var location: Location? = null,
    var time: String = "",
    var distance: String = "",
    var operation: Boolean = false,
    var message: String = "",
    var by_distance: Double = 0.0,
    var unit_distance: String = "",
    var by_time: Double = 0.0,
    var unit_time: String = "",
    var min: Int = 0,
    var first_calculation: Double = 0.0,
    var estimated_price: String = "",
    var estimated_time: String = "",
    var estimated_distance: Double = 0.0,
    var currency: String = "",
    var tarifa: String = "",
    var promotion: Promotion? = null
)
