/*
 * Photo upload payload; type defaults to "client", and the OkHttp multipart file is optional.
 */
package com.lorvovan.welou.models.api

import okhttp3.MultipartBody

class  UploadPhoto (
    var type: String = "client",
    var file: MultipartBody.Part? = null,
    var photo: String = "",
)
