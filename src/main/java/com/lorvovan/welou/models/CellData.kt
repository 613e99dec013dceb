/*
 * Device and app identifiers, each of which defaults to an empty string.
 */
package com.lorvovan.welou.models

class CellData(
        var imei: String = "",
        var os: String = "",
        var model: String = "",
        var app: String = ""
)
