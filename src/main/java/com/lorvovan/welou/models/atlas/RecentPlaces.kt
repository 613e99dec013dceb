/*
 * Pairs a PlaceData list with a type string; the list has no default.
 */
package com.lorvovan.welou.models.atlas

data class RecentPlaces(
    var recentPlaces: List<PlaceData>,
    var type: String = "",
)
