/*
 * Holds six profile strings, each mutable and defaulting to empty.
 */
package com.lorvovan.welou.models.api

class ClientProfile(var f_name: String = "", var l_name: String = "", var email: String = "", var phone: String = "", var photo: String = "", var birth_date: String = "")
