/*
 * Mutable client record with a default for every field, so it can be built empty and filled in
 * later. The birth date defaults to the time the object is built.
 */
package com.lorvovan.welou.models

import java.util.Calendar

class Client(

        var _id: String = "",
        var f_name: String = "",
        var l_name: String = "",
        var phone: String = "",
        var location: Location? = null,
        var cell_data: CellData? = null,
        var reg_city: String = "",
        var cur_city: String = "",
        var secret: String = "",
        var token: String = "",
        var activity: String = "",
        var email: String = "",
        var status: String = "",
        var birthDate: Calendar = Calendar.getInstance(),
        var photo: String = "",
        var success: Boolean? = null,
        var message: String = "",
        var operation: Boolean? = false,
        var distance: String = "",
        var time: String = "",
        var client_code: String = ""
){
    /**
     * This is declared in the class body, not the constructor, so it always starts false and can
     * only be set after construction.
     */
    var wrongTown: Boolean = false
}
