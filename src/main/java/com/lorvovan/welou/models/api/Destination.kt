/*
 * Serializable holder for one nullable address that starts as an empty string.
 */
package com.lorvovan.welou.models.api

import java.io.Serializable

class Destination : Serializable {
    var address: String? = ""
}
