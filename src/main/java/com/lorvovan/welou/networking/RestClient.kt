/*
 * Builds two Retrofit clients with Gson conversion, one for the app backend and one for the places
 * service, and exposes each client together with the service interface created from it. Each base
 * URL is read from a system property and falls back to a built-in default when that property is
 * unset.
 */
package com.lorvovan.welou.networking

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RestClient {

    private val retrofit: Retrofit
    private val service: WebService
    private val atlasfit: Retrofit
    private val atlasService: AtlasService

    init {

        retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("app.api.url", "https://backend.example/api/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        service = retrofit.create(WebService::class.java)


        atlasfit = Retrofit.Builder()
            .baseUrl(System.getProperty("app.atlas.url", "https://balancer.atlasplaces.com/api/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        atlasService = atlasfit.create(AtlasService::class.java)

    }

    val retrofitInstance: WebService
        get() = service

    val restClient: Retrofit
        get() = retrofit

    val atlasInstance: AtlasService
        get() = atlasService

    val atlasClient: Retrofit
        get() = atlasfit

}
