/*
 * Every field has a default, so Places() needs no arguments and result starts null.
 */
package com.lorvovan.welou.models.atlas

data class Places (
    var placeid: String = "",
    var googleToken: String = "",
    var result: Result? = null,
    var status: String = ""
)
