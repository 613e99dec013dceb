/*
 * Declares the Retrofit endpoints of the app backend, which RestClient turns into its WebService
 * instance. Every call sends the application-name header; all except the sign-up, code check and
 * resend calls also send an Authorization header supplied by the caller. Bodies and responses go
 * through the client's Gson converter, and nothing is sent until the returned Call is executed or
 * enqueued.
 */
package com.lorvovan.welou.networking

import com.lorvovan.welou.models.Client
import com.lorvovan.welou.models.api.Carefare
import com.lorvovan.welou.models.api.ClientHistoryTripParent
import com.lorvovan.welou.models.api.ClientProfile
import com.lorvovan.welou.models.api.ClientValidCity
import com.lorvovan.welou.models.api.Directions
import com.lorvovan.welou.models.api.RegisterClient
import com.lorvovan.welou.models.api.ResendCode
import com.lorvovan.welou.models.api.TripFeedback
import com.lorvovan.welou.models.api.UpdateProfile
import com.lorvovan.welou.models.api.UploadPhoto
import com.lorvovan.welou.models.atlas.Predictions
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface WebService {

    @POST("auth/signupClient")
    fun LoginUser(@Header("application-name") applicationName: String,@Body post: Client): Call<Client>

    @POST("auth/checkCode")
    fun VerifyCode(@Header("application-name") applicationName: String,@Body post: Client): Call<Client>

    /**
     * RegisterUser and UpdateProfile share one path and differ only in the body model they
     * serialize.
     */
    @POST("client/updateProfile")
    fun RegisterUser(@Header("Authorization") authorization: String, @Header("application-name") applicationName: String,@Body post: RegisterClient): Call<RegisterClient>

    @POST("client/updateProfile")
    fun UpdateProfile(@Header("Authorization") authorization: String, @Header("application-name") applicationName: String,@Body post: UpdateProfile): Call<UpdateProfile>

    @POST("city/isValid")
    fun ValidCity(@Header("Authorization") authorization: String, @Header("application-name") applicationName: String,@Body post: ClientValidCity): Call<ClientValidCity>

    @POST("city/getCarfare")
    fun CalculateTrip(@Header("Authorization") authorization: String, @Header("application-name") applicationName: String,@Body post: Carefare): Call<Carefare>

    /**
     * Sends no body, only the two headers, and reads the response as a Client.
     */
    @POST("auth/splashScreenFromClient")
    fun VerifyToken(@Header("Authorization") authorization: String, @Header("application-name") applicationName: String): Call<Client>

    @POST("city/directions")
    fun Directions(@Header("Authorization") authorization: String, @Header("application-name") applicationName: String,@Body post: Directions): Call<Directions>

    @GET("client/getProfile")
    fun GetProfile(@Header("Authorization") authorization: String, @Header("application-name") applicationName: String): Call<ClientProfile>

    @POST("client/getTrips")
    fun GetHistoryTrip(@Header("Authorization") authorization: String, @Header("application-name") applicationName: String): Call<ClientHistoryTripParent>

    /**
     * FeedBackTrip and QualificationStars hit the same path with the same TripFeedback model, so
     * for equal arguments both produce the same request.
     */
    @POST("client/feedback")
    fun FeedBackTrip(@Header("Authorization") authorization: String, @Header("application-name") applicationName: String,@Body post: TripFeedback): Call<TripFeedback>

    @POST("client/feedback")
    fun QualificationStars(@Header("Authorization") authorization: String, @Header("application-name") applicationName: String,@Body post: TripFeedback): Call<TripFeedback>

    /**
     * The type argument replaces the {type} segment of the path, URL-encoded by Retrofit; the
     * response uses the Predictions model of the places service.
     */
    @GET("client/recentPlaces/{type}")
    fun recentPlaces(@Header("Authorization") authorization: String, @Header("application-name") applicationName: String, @Path("type") type: String) : Call<Predictions>

    /**
     * Like the sign-up and code check calls, this one needs no Authorization header.
     */
    @POST("auth/resendCode")
    fun resendCode(@Header("application-name") applicationName: String,@Body post: ResendCode): Call<ResendCode>

    /**
     * Sends a multipart form with a type part and the file part; the file part must carry its own
     * form-data name, because its annotation gives none.
     */
    @Multipart
    @POST("client/uploadPhoto")
    fun UploadPhoto(@Header("Authorization") authorization: String, @Header("application-name") applicationName: String,
                    @Part("type") type: RequestBody,
                    @Part file: MultipartBody.Part) : Call<UploadPhoto>

}
