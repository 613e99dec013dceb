/*
 * Serializable rating record with mutable stars, defaulting to zero, and comments.
 */
package com.lorvovan.welou.models.api

import java.io.Serializable

class Stars: Serializable {
    var stars: Int = 0
    var comments: String = ""
}
