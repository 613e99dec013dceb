/*
 * Mutable data holder with a required Result and status defaulting empty.
 */
package com.lorvovan.welou.models.atlas

data class LocationDetails (
    var result: Result,
    var status: String= ""
)
