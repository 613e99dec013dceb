/*
 * Declares Retrofit endpoints of the places service that RestClient binds to its second base URL;
 * each POST sends a model as JSON and expects that same type back.
 */
package com.lorvovan.welou.networking

import com.lorvovan.welou.models.api.Directions
import com.lorvovan.welou.models.atlas.Places
import com.lorvovan.welou.models.atlas.Predictions
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface AtlasService {

    @POST("predictions")
    fun predictions(@Body post: Predictions): Call<Predictions>

    @POST("place")
    fun place(@Body post: Places): Call<Places>

    @POST("directions")
    fun directions(@Body post: Directions): Call<Directions>

    @GET("googleToken")
    fun googleToken(): Call<Places>
}
