/*
 * Serializable wrapper whose only field, a nullable Stars, starts as null.
 */
package com.lorvovan.welou.models.api

import java.io.Serializable

class HistoryStars: Serializable {
    var driver: Stars? = null
}
