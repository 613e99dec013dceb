/*
 * Trip feedback; stars and comments are nullable, and operation starts null.
 */
package com.lorvovan.welou.models.api

class TripFeedback (

    var trip_id: String = "",
    var stars: Int? = 0,
    var comments: String? = "",
    var operation: Boolean? = null
)
