/*
 * Five-string profile update payload; every field defaults to empty.
 */
package com.lorvovan.welou.models.api

class UpdateProfile (
    var f_name: String = "",
    var l_name: String = "",
    var email: String = "",
    var photo: String = "",
    var birth_date: String = "",
)
