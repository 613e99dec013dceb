/*
 * Pairs a main text with a secondary text, both defaulting to empty strings.
 */
package com.lorvovan.welou.models.atlas

data class StructuredFormatting(
    var main_text: String = "",
    var secondary_text: String = ""
)
