/*
 * Mutable data holder pairing a required Virtual with an address defaulting empty.
 */
package com.lorvovan.welou.models.atlas

data class PlaceData (
    var virtual: Virtual,
    var address: String = ""
)
