package com.lorvovan.welou

import android.Manifest
import android.content.Context
import android.location.Location
import android.os.Looper
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.location.LocationResult
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorvovan.welou.activities.MapActivity
import com.lorvovan.welou.viewmodel.AppViewModel
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import java.time.Duration

/** Runs the main looper (animations, posted work, network callbacks) until [done] holds. */
fun waitFor(seconds: Int = 20, done: () -> Boolean) {
    // The deadline is in real time, not looper time.
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done()) {
        // The check throws IllegalStateException once the deadline passes; the condition is tested
        // first, so a condition that already holds returns at once.
        check(System.currentTimeMillis() < end) { "condition not reached in $seconds s" }
        // Each round moves the looper clock 100 ms but sleeps only 20 ms, so main-thread delays
        // pass faster than real time while network threads still get time to deliver.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

/** Runs the main looper for [millis] of real time, so that answers on their way arrive and are handled. */
fun elapse(millis: Long) = (System.currentTimeMillis() + millis).let { end -> waitFor { System.currentTimeMillis() > end } }

/** The stand-in server, with the app's hosts pointed at it. */
fun startServer(stepMillis: Long = 1000): StubServer = StubServer.start(stepMillis).also { it.applySystemProperties() }

/** A place in Hermosillo, a city the server knows. */
const val LAT = 29.0892
/**
 * Requests send coordinates longitude first, as [LNG, LAT].
 */
const val LNG = -110.9613

fun location(lat: Double = LAT, lng: Double = LNG) = Location("fused").apply { latitude = lat; longitude = lng }

/** A backend call as the app makes it; a null body makes a GET. */
internal fun api(server: StubServer, path: String, token: String?, body: String? = "{}"): JsonObject {
    // Every call carries the application-name header, as the app sends it.
    val request = Request.Builder().url(server.apiUrl + path).header("application-name", "Movil")
    token?.let { request.header("Authorization", "JWT $it") }
    // Any non-null body makes this a JSON POST; the default "{}" is used when no body is given.
    body?.let { request.post(RequestBody.create(MediaType.parse("application/json"), it)) }
    // The response must have a body holding a JSON object, or this throws; use closes the
    // response.
    return OkHttpClient().newCall(request.build()).execute().use { JsonParser.parseString(it.body()!!.string()).asJsonObject }
}

/**
 * Signs a phone up through the server's REST api, as the log screens do, and stores its token in
 * the app's "credentials" preferences; with names the client is registered.
 */
fun signedIn(server: StubServer, phone: String, names: Boolean = true): String {
    val signup = api(server, "auth/signupClient", null, JsonObject().apply {
        addProperty("phone", phone)
        add("location", JsonParser.parseString("{coordinates:[$LNG,$LAT]}"))
    }.toString())
    // The code is the first four-digit run in the last SMS to this phone; the `!!` fails if no SMS
    // was sent.
    val code = Regex("\\d{4}").find(server.lastSms(phone)!!)!!.value
    // deepCopy leaves the signup answer unchanged while the code is added for checkCode.
    val token = api(server, "auth/checkCode", null, signup.deepCopy().apply { addProperty("client_code", code) }.toString())["token"].asString
    // Without names the profile is never updated, so the client stays unregistered.
    if (names) api(server, "client/updateProfile", token, JsonObject().apply {
        addProperty("f_name", "Ana"); addProperty("l_name", "López"); addProperty("email", "ana@correo.example")
    }.toString())
    RuntimeEnvironment.getApplication().getSharedPreferences("credentials", Context.MODE_PRIVATE).edit()
        .putString("token", token).putString("f_name", if (names) "Ana" else "").putString("phone", phone).commit()
    return token
}

/**
 * Starts MapActivity as the user allows the location permission and the device reports [at]
 * through the app's own LocationCallback; returns once the map is set up and the pick-up checked.
 */
fun startMap(at: Location = location()): MapActivity {
    // Granted before create, so the map never has to ask.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    val controller = Robolectric.buildActivity(MapActivity::class.java).create().start()
    val map = controller.get()
    // The location is delivered before postCreate and resume, so the map has a position when it
    // finishes setting up.
    map.locationCallback.onLocationResult(LocationResult.create(listOf(at)))
    controller.postCreate(null).resume().visible()
    val model = ViewModelProviders.of(map).get(AppViewModel::class.java)
    waitFor { model.pickUpPlace.requestStatus.value != null && model.state != null }
    return map
}

/**
 * The same activity-scoped model the map itself uses.
 */
fun MapActivity.model(): AppViewModel = ViewModelProviders.of(this).get(AppViewModel::class.java)
