/*
 * Wraps a required list of Double coordinates, with no length or order enforced.
 */
package com.lorvovan.welou.models.atlas

data class Virtual(
    var coordinates: List<Double>
)
