/*
 * All four fields are nullable, yet default to empty strings or false.
 */
package com.lorvovan.welou.models.api

class ResendCode(
    var _id: String? = "",
    var reg_city: String? = "",
    var phone: String? = "",
    var op: Boolean? = false
)
