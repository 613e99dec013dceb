/*
 * Holds one place record as mutable properties. Every property except geometry has a default, so
 * geometry must always be supplied. Text fields default to empty strings, including rating.
 */
package com.lorvovan.welou.models.atlas

data class Result(
    var address_components: List<AddressComponents> = listOf(null) as List<AddressComponents>,
    var adr_address: String = "",
    var formatted_address: String = "",
    var formatted_phone_number: String = "",
    var geometry: Geometry,
    var icon: String = "",
    var id: String = "",
    var international_phone_number: String = "",
    var name: String = "",
    var place_id: String = "",
    var rating: String = "",
    var reference: String = "",
    var types: List<String> = listOf(null) as List<String>
)
