/*
 * Mutable data holder with empty-string defaults, and types defaulting to one null entry.
 */
package com.lorvovan.welou.models.atlas

data class AddressComponents (
    var long_name: String = "",
    var short_name: String= "",
    var types: List<String?> = listOf(null)
)
