/*
 * Serializable driver name and photo strings, each defaulting to empty.
 */
package com.lorvovan.welou.models.api

import java.io.Serializable

class DriverData : Serializable {
    var f_name: String = ""
    var l_name: String = ""
    var photo: String = ""

}
