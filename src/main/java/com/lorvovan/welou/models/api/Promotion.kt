/*
 * Mutable promotion record; numbers default to zero, strings empty, apply false.
 */
package com.lorvovan.welou.models.api

data class Promotion(
    var price: Double = 0.0,
    var truePrice:Double = 0.0,
    var discount: String = "",
    var welo_coins: Double = 0.0,
    var apply: Boolean = false,
    var emoji: String = "",
    var image: String = ""
)
