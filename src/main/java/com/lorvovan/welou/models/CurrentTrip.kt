/*
 * Trip details whose fields are nullable, with empty-string defaults except promotion, which
 * defaults to null.
 */
package com.lorvovan.welou.models

import com.lorvovan.welou.models.api.Promotion

class CurrentTrip(
        var id: String? = "",
        var price: String? = "",
        var time: String? = "",
        var distance: String? = "",
        var city: String? = "",
        var promotion: Promotion? = null
)
