/*
 * Pairs a text with an Int value; both required, no defaults.
 */
package com.lorvovan.welou.models.api

data class TimeDistance (
    var text: String,
    var value: Int
)
