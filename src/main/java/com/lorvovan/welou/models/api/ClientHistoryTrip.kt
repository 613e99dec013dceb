/*
 * Serializable history entry whose formatters turn the nested trip's real figures into display
 * strings, throwing NullPointerException when trip, real or the value is null.
 */
package com.lorvovan.welou.models.api

import com.lorvovan.welou.utils.Utils
import java.io.Serializable

class ClientHistoryTrip(
    var _id: String = "",
    var trip_id: String = "",
    var createdAt: String = "",
    var trip: HistoryTrip? = null,
    var score: HistoryStars? = null,
    var date: String = "",
    var driver: DriverData? = null,
    var org: Origin? = null,
    var dest: Destination? = null
) : Serializable {

    /**
     * The text comes from Utils.formatDate applied to createdAt, not to the date field.
     */
    fun setDateFormat(): String {
        return Utils.formatDate(createdAt)
    }

    // Distance in kilometres, one decimal
    fun setDistanceFormat(): String {
        // For example, 12345 gives "12.3", with the decimal separator taken from the default
        // locale.
        return String.format("%.1f", (trip?.real?.dist?.toDouble()!!) / 1000)
    }

    // Duration in whole minutes, rounded up
    fun setDurationFormat(): String {
        // The value is treated as milliseconds, so 150000 gives "3".
        return Math.ceil((trip?.real?.time?.toDouble()!!) / 60000).toInt().toString()
    }

    fun setPriceFormat(): String {
        // For example, 12.2 gives "13".
        return Math.ceil(trip?.real?.price?.toDouble()!!).toInt().toString()
    }
}
