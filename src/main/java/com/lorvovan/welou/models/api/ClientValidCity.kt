/*
 * Mutable city check result; every field has a default, so a no-argument constructor exists.
 */
package com.lorvovan.welou.models.api

import com.lorvovan.welou.models.Location

data class ClientValidCity(
    var location: Location? = null,
    var message: String = "",
    var isChangedToken: Boolean = false,
    var token: String = "",
    var min: String = "",
    var bounds: Bounds? = null
)
