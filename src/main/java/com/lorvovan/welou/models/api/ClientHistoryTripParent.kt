/*
 * Serializable wrapper whose trips list stays null until it is assigned.
 */
package com.lorvovan.welou.models.api

import java.io.Serializable

class ClientHistoryTripParent : Serializable {
    var trips: ArrayList<ClientHistoryTrip>? = null
}
