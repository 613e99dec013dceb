/*
 * Data holder wrapping a required LocationDetails, with id defaulting to zero.
 */
package com.lorvovan.welou.models.atlas

data class LocaionDetails (
    var id: Int = 0,
    var place_id: String = "",
    var locaion_details: LocationDetails
)
