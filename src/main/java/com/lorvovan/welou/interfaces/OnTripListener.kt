/*
 * Callback that delivers the trip history entry a user picked.
 */
package com.lorvovan.welou.interfaces

import com.lorvovan.welou.models.api.ClientHistoryTrip

interface OnTripListener {
    fun onTripClick(trip: ClientHistoryTrip)
}
