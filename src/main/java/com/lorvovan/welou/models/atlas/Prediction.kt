/*
 * Mutable record of one place suggestion.
 */
package com.lorvovan.welou.models.atlas

/**
 * Callers must pass structured_formatting and geometry, since neither has a default.
 */
data class Prediction(
    var description: String = "",
    var name: String = "",
    var id: String = "",
    var place_id: String = "",
    var reference: String = "",
    var structured_formatting: StructuredFormatting,
    var geometry: Geometry,
    var recentPlace: Boolean = false,
    var status: String = "",
)
