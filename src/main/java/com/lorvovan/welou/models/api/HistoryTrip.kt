/*
 * Serializable wrapper holding a nullable HistoryTimeDistance, null until assigned.
 */
package com.lorvovan.welou.models.api

import java.io.Serializable

class HistoryTrip : Serializable {
    var real: HistoryTimeDistance? = null
}
