/*
 * Serializable time, distance and price, kept as strings defaulting to empty.
 */
package com.lorvovan.welou.models.api

import java.io.Serializable

class HistoryTimeDistance : Serializable {
    var time: String = ""
    var dist: String = ""
    var price: String = ""
}
