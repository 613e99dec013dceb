/*
 * Three-string registration payload; every field defaults to empty so no-arg construction works.
 */
package com.lorvovan.welou.models.api

class RegisterClient(
        var f_name: String = "",
        var l_name: String = "",
        var email: String = ""

)
