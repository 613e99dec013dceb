/*
 * Connects the map screen to a Socket.IO trip server. It builds JSON requests from AppViewModel
 * state, emits them, and turns server events and acknowledgements back into LiveData posts for the
 * trip, driver, places, app state and connection. Construction reads the stored token and creates
 * a socket, but only connectSocket attaches the listeners and opens the connection, after tearing
 * down any previous socket. Socket callbacks run off the main thread, so they use postValue and
 * use runOnUiThread for direct view or layer work. The updateTrip listener switches on the
 * "status" field and maps each status to an AppState; manageAppState responds to the two rating
 * states by clearing the places and the route.
 */
package com.lorvovan.welou.components

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng
import com.lorvovan.welou.R
import com.lorvovan.welou.activities.MapActivity
import com.lorvovan.welou.helpers.ConnectivityHelper
import com.lorvovan.welou.models.AppStatus
import com.lorvovan.welou.models.Car
import com.lorvovan.welou.models.Connection
import com.lorvovan.welou.models.CurrentTrip
import com.lorvovan.welou.models.Driver
import com.lorvovan.welou.models.api.Promotion
import com.lorvovan.welou.models.appEnum.AppState
import com.lorvovan.welou.utils.Utils
import com.lorvovan.welou.viewmodel.AppViewModel
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber
import java.net.URISyntaxException

/**
 * mapActivity is a plain constructor parameter, not a property. The listener properties below
 * capture it in their initializers, so they keep using the activity passed here even when
 * connectSocket is later given another one.
 */
class TripSocket  constructor(mapActivity: MapActivity){

    //ViewModels
    lateinit var appViewModel: AppViewModel
    /**
     * Holds the connection LiveData. onConnect and onDisconnet write it, and checkConnected writes
     * it too.
     */
    lateinit var appStatus: AppStatus

    //getAllNearedDrivers
    var coordinatesDriver : com.mapbox.geojson.Feature? = null
    /**
     * The raw array from the last getClosetDriver acknowledgement. It stays at its earlier value
     * if the reply fails to parse.
     */
    var drivers: JSONArray? = null

    // Socket
    var mSocket: Socket? = null
    /**
     * Rebuilt by each ConnectionManagerSocket call and cleared by destroySocket.
     */
    var options : IO.Options? = null
    val tag = "TRIPSOCKET"

    /**
     * Both ViewModels are scoped to the activity, so every observer of that activity sees the same
     * instances. The observer is tied to the activity lifecycle and only gets values while the
     * activity is active.
     */
    init{
        //ViewModels
        appViewModel = ViewModelProviders.of(mapActivity)[AppViewModel::class.java]
        appStatus = ViewModelProviders.of(mapActivity)[AppStatus::class.java]
        appViewModel.appState.observe(mapActivity, object : Observer<AppState> {
            override fun onChanged(appState: AppState?) {
                // A null AppState posted to appState throws here because of the non-null
                // assertion.
                manageAppState(appState!!)
            }
        })

        //Socket
        getData(mapActivity)
        // Runs after getData because the socket options read the token that getData stores. The
        // socket exists after this line but has no listeners and is not connected until
        // connectSocket.
        ConnectionManagerSocket()
    }

    //Conect with socket
    fun connectSocket(mapActivity: MapActivity) {
        // Tearing down first stops the previous socket from keeping its listeners and connection.
        // Re-reading the token means a token saved since construction reaches the new query
        // string.
        destroySocket()
        getData(mapActivity)
        ConnectionManagerSocket()
        // Two EVENT_CONNECT listeners are registered, the activity's onConnection and onConnect,
        // and both fire on each connect. All listeners are attached before connect() so that no
        // early event is missed.
        mSocket?.on(Socket.EVENT_CONNECT,mapActivity.onConnection)
        mSocket?.on("updateTrip",updateTrip)
        mSocket?.on("aceptedTracking",aceptedTracking)
        mSocket?.on("noTrip",noTrip)
        mSocket?.on(Socket.EVENT_CONNECT,onConnect)
        mSocket?.on(Socket.EVENT_DISCONNECT,onDisconnet)
        mSocket?.on("error",onError)

        mSocket?.connect()
    }

    fun getAllNearedDrivers(latLng: LatLng,mapActivity: MapActivity) {

        // Coordinates go in longitude, latitude order. For example, LatLng(10.5, -66.9) produces
        // {'location': [-66.9,10.5]}. org.json accepts the single-quoted keys.
        val data = JSONObject("{'location': [" + latLng.longitude + "," + latLng.latitude + "]}")
        val driversArray = ArrayList<com.mapbox.geojson.Feature>()

        mSocket?.emit("getClosetDriver", data, Ack {
            try {
                // The second acknowledgement argument is expected to be an array of [lng, lat]
                // pairs.
                drivers = it[1] as JSONArray
                drivers!!.let {
                    for (i in 0..(it.length() - 1)) {
                        val driverPosition: JSONArray = it.get(i) as JSONArray
                        // An integer-valued coordinate arrives as an Integer, so this cast throws.
                        // The catch below then absorbs it and driversFeatureCollection keeps its
                        // previous value.
                        val lng: Double = driverPosition.get(0) as Double
                        val lat: Double = driverPosition.get(1) as Double

                        coordinatesDriver = com.mapbox.geojson.Feature.fromGeometry(
                            Point.fromLngLat(lng, lat)
                        )
                        driversArray.add(coordinatesDriver!!)
                    }
                    appViewModel.driversFeatureCollection =
                        FeatureCollection.fromFeatures(driversArray)

                }

                } catch (e: Exception) {
                    e.printStackTrace()
            }

            // The acknowledgement runs on a socket thread, so the layer is redrawn on the UI
            // thread. This happens even after a parse failure, in which case it redraws the
            // earlier collection.
            mapActivity.runOnUiThread(object : Runnable {
                override fun run() {

                    appViewModel.driversAroundLayer?.update(appViewModel.driversFeatureCollection)
                }
            })
        })
    }

    /**
     * Builds the request as single-quoted JSON text. The org part is always present. The trip,
     * route and promotion fragments are added only when they apply, and each starts with a comma
     * so it can follow org directly. The method then checks connectivity, connects if needed and
     * emits clientTripRequest.
     */
    fun callWelo(destAddress :String?, destLatLng :LatLng?, orgAddress :String?, orgLatLng :LatLng?, mapActivity: MapActivity) {

        var route = ""
        var trip =""
        var virtual = ""
        var promotion = ""

        //Add the route if a destination is already selected
        if(destLatLng !=null){
            // A missing time or distance ("null" or empty) becomes "0" so the virtual fragment
            // always carries a value.
            if(appViewModel.client.time == "null" || appViewModel.client.time == "")
                appViewModel.client.time = "0"
            if(appViewModel.client.distance == "null" || appViewModel.client.distance == "")
                 appViewModel.client.distance = "0"
            // Only an empty price is replaced. When trip has no value, the template below
            // interpolates null as the text null.
            if(appViewModel.trip.value?.price =="") {
                appViewModel.trip.value?.price = "0"
            }
            // JSONObject.quote escapes the address and wraps it in double quotes, so quote
            // characters in an address cannot break the parse. A null destAddress becomes the
            // quoted text "null".
            route = ",'dest':{'address':${JSONObject.quote(destAddress.toString())}, 'virtual':{'type':'Point','coordinates':[${destLatLng.longitude},${destLatLng.latitude}]}}"
            // This fragment has no leading comma because it is only used inside the trip object
            // below.
            virtual = "'virtual':{'time':'${appViewModel.client.time}','dist':'${appViewModel.client.distance}','price':'${appViewModel.trip.value?.price}'}"

            if(appViewModel.routeEncode.value != null){
                 route+= ",'route':{'virtual':'${appViewModel.routeEncode.value.toString()
                     .replace("\"","\\\"")
                     .replace("\\","\\\\")
                    
                 }'}"
            }
        }

        //If has a minPrice
        // The minimum price (real) and the quote (virtual) share one 'trip' object: org.json keeps
        // only the last of two 'trip' keys.
        if(appViewModel.minPrice.value != null)
            // Example: minPrice 12 with a quote present gives ",
            // 'trip':{'real':{'price':'12'},'virtual':{...}}". Without a quote, the comma and the
            // virtual part are both left out.
            trip = ", 'trip':{'real':{'price':'${appViewModel.minPrice.value}'}${if (virtual != "") "," else ""}${virtual}}"
        else if (virtual != "")
            // With neither a minimum price nor a quote, trip stays empty and the request has no
            // trip key.
            trip = ", 'trip':{${virtual}}"


        //If contains a promotion
        if(appViewModel.trip.value?.promotion != null
            && appViewModel.trip.value!!.promotion!!.apply){

            // emoji and image each carry their own leading comma and are left out when blank.
            // Their values are put between single quotes without escaping.
            var emoji = if(appViewModel.trip.value!!.promotion!!.emoji != "") ", 'emoji':'${appViewModel.trip.value!!.promotion!!.emoji}'"
                        else ""
            var image = if(appViewModel.trip.value!!.promotion!!.image != "") ", 'image':'${appViewModel.trip.value!!.promotion!!.image}'"
                        else ""
            // price, truePrice, welo_coins and apply are left unquoted so they parse as numbers
            // and a boolean, while discount is sent as a string.
            promotion = ", 'promotion':{'virtual':{'price':${appViewModel.trip.value!!.promotion!!.price},'truePrice':${appViewModel.trip.value!!.promotion!!.truePrice},'discount':'${appViewModel.trip.value!!.promotion!!.discount}','welo_coins':${appViewModel.trip.value!!.promotion!!.welo_coins},'apply':${appViewModel.trip.value!!.promotion!!.apply} ${emoji} ${image}}}"
        }

        // A null orgLatLng gives coordinates [null,null], which org.json parses as JSON nulls.
        // Text that does not parse throws JSONException before the connectivity check runs.
        val data = JSONObject("{ 'org':{'address':${JSONObject.quote(orgAddress.toString())},'virtual':{'type':'Point','coordinates':[${orgLatLng?.longitude},${orgLatLng?.latitude}]}} ${trip} ${route} ${promotion}}")
        // When offline, the method shows a toast and returns without emitting anything or changing
        // ViewModel state.
        if (!ConnectivityHelper().IsConnectedToNetwork(mapActivity)) {
            Toast.makeText(mapActivity
                , "Hay problemas con su conexión a internet por favor vuelva a intentarlo"
                , Toast.LENGTH_LONG).show()
            return
        }
        // Requires mSocket to be non-null. A disconnected socket is told to connect just before
        // the emit.
        if (!mSocket?.connected()!!) {
            mSocket?.connect()
        }
        // The acknowledgement has three outcomes. A non-null second argument means the trip was
        // created. A null second argument means the third argument carries ban details. A single
        // argument is only logged.
        mSocket?.emit("clientTripRequest", data, object : Ack {
            override fun call(vararg args: Any?) {
                if (args.size > 1) {
                    if(args[1] !=null){
                        val datos = args[1] as JSONObject
                        var couponPrice =""
                        var duration = ""
                        // Price and duration are read only when a destination was sent; otherwise
                        // they stay empty. Duration converts seconds to whole minutes, e.g. "754"
                        // becomes 754.0/60 = 12.57, truncated to "12".
                        if(destLatLng != null){
                            couponPrice = datos.getJSONObject("trip").getJSONObject("virtual").getString("price")
                            duration = datos.getJSONObject("trip").getJSONObject("virtual").getString("time").toDouble()
                                .div(60).toInt().toString()
                        }
                        val timeArrival =  Utils.calculateHourArrival(duration)
                        appViewModel.trip.postValue(
                            CurrentTrip(
                                datos.getString("_id"),
                                couponPrice,
                                timeArrival,
                                city = datos.getString("city")
                            )
                        )
                        appViewModel.appState.postValue(AppState.LOOKING_FOR_DRIVER)
                    } else {
                        // out is the ban end value. byTime chooses between a live countdown and a
                        // fixed message.
                        val datos = args[2] as JSONObject
                        val out = datos.getString("out")
                        var timeBanned: String?
                        // Posted first, so the countdown below already sees BANNED on its first tick.
                        appViewModel.appState.postValue(AppState.BANNED)
                        if(datos.getBoolean("byTime")){
                            // A main-looper Handler runs the countdown, and each pass re-posts
                            // itself one second later.
                            val handler = Handler(Looper.getMainLooper())
                            handler.post(object : Runnable{
                                override fun run(){
                                    // Each tick derives its text from out again rather than
                                    // counting down locally.
                                    timeBanned = Utils.calculateTimeBanned(out,mapActivity)
                                    appViewModel.bannerWarnings.postValue(timeBanned)
                                    // The countdown ends once the state leaves BANNED or the map
                                    // screen is gone.
                                    if (appViewModel.appState.value == AppState.BANNED && !mapActivity.isDestroyed)
                                        handler.postDelayed(this,1000)
                                }
                            })
                        } else {
                            // Without byTime, no countdown runs and the banner shows a fixed text
                            // built from out.
                            appViewModel.bannerWarnings.postValue("Bloqueado: $out")
                        }
                    }
                } else {
                    Timber.d(args[0].toString())
                }
            }

        })
    }

    /**
     * Returns false only when offline. true means the cancel was emitted, because the
     * acknowledgement is ignored and the server's answer never reaches the caller.
     */
    fun cancelWelo(mapActivity: MapActivity) : Boolean {
        // The values are put between single quotes without escaping. A missing trip sends the text
        // null as _id and city.
        val data = JSONObject("{'_id':'${appViewModel.trip.value?.id }', 'client_phone':'${appViewModel.client.phone}', 'city':'${appViewModel.trip.value?.city}'}")
        if (!ConnectivityHelper().IsConnectedToNetwork(mapActivity)) {
            Toast.makeText(mapActivity, "Hay problemas con su conexión a internet por favor vuelva a intentarlo", Toast.LENGTH_LONG).show()
            return false
        }
        mSocket?.emit("cancel", data, object: Ack{
            override fun call(vararg args: Any?) {
            }
        })

    return true
    }
    /**
     * Only reports DISCONNECTED; CONNECTED is posted by onConnect. Requires mSocket to be
     * non-null.
     */
    fun checkConnected() {

        if (!mSocket?.connected()!!) {
            appStatus.connection.postValue(Connection.DISCONNECTED)
        }
    }

    // Private Methods
    private fun ConnectionManagerSocket() {
        // Builds fresh options on every call, and destroySocket clears them again.
        options = IO.Options()

        // Reads the token that getData just stored, so getData must run before this method.
        val token = appViewModel.token.value

        // forceNew makes IO.socket create a new Manager instead of reusing a cached one, so each
        // connectSocket gets its own connection.
        options?.forceNew = true
        options?.timeout = -1
        options?.query = "token=$token"

        try {
            // IO.socket only creates the client; the connection opens later through connect(). If
            // the URI fails to parse, mSocket keeps its prior value, which is null after
            // destroySocket.
            mSocket = IO.socket(System.getProperty("app.socket.url", "https://realtime.example/client"), options)
        } catch (e: URISyntaxException) {
            println(e);println(e)
            Log.d("ERROR", Unit.toString())
        }
    }
    /**
     * Called from the appState observer on the main thread. Both rating states clear the pickup,
     * drop-off and route, and every other state is ignored.
     */
    private fun manageAppState(state: AppState) {
        if (state === AppState.RATING_CANCEL) {
            appViewModel.pickUpPlace.reset()
            appViewModel.dropOffPlace.reset()
            appViewModel.route.reset()
        } else if(state === AppState.RATING_DRIVER) {
            appViewModel.pickUpPlace.reset()
            appViewModel.dropOffPlace.reset()
            appViewModel.route.reset()
        }
    }
    private fun getData(mapActivity: MapActivity) {
        val pref = mapActivity.getSharedPreferences("credentials", Context.MODE_PRIVATE)
        // Writes with setValue, so it must run on the main thread. A missing preference gives an
        // empty string.
        appViewModel.token.value = pref?.getString("token", "")
    }

    /**
     * The old socket loses its listeners and is disconnected before the references are dropped.
     */
    private fun destroySocket() {
        mSocket?.off()
        mSocket?.disconnect()
        mSocket = null
        options = null
    }

    /**
     * Runs on a socket thread, so the connection is posted with postValue rather than set.
     */
    private val onConnect = Emitter.Listener {
        Log.d(tag,"Conectado al socket "+tag)
        appStatus.connection.postValue(Connection.CONNECTED)
    }

    private val onDisconnet = Emitter.Listener {
        // it[0] is the reason passed with the disconnect event.
        Log.d(tag,"Se desconecto del socket ${it[0]}")
        appStatus.connection.postValue(Connection.DISCONNECTED)
    }

    /**
     * Logs on the UI thread. The try also catches a failure to read it[0].
     */
    private val onError = Emitter.Listener { mapActivity.runOnUiThread(object : Runnable{
        override fun run(){
            try {
                Log.d(tag, mapActivity.getString(R.string.on_error) + " "  +it[0] )
            }catch (e:java.lang.Exception) {
                Log.d(tag, "" + e)
                e.printStackTrace()
            }
        }
    })}

    /**
     * The status checks are separate ifs, but since status is one string, at most one block runs
     * per event. A missing key throws JSONException out of the listener.
     */
    private val updateTrip = Emitter.Listener {

        val jsonObj = it[0] as JSONObject

        //CurrentTrip la info del viaje a Mostrar
        if(jsonObj.getString("status") == "trip_looking_for") {

            // Android's getString returns the text null for a JSON null value, and that text is
            // mapped to "0" here.
            if (jsonObj.getJSONObject("trip").has("virtual")) {

                val couponePrice = if(jsonObj.getJSONObject("trip").getJSONObject("virtual").getString("price") != "null")
                                                jsonObj.getJSONObject("trip").getJSONObject("virtual").getString("price")
                                            else "0"

                val duration = if(jsonObj.getJSONObject("trip").getJSONObject("virtual").getString("time") != "null")
                                            jsonObj.getJSONObject("trip").getJSONObject("virtual").getString("time")
                                                .toDouble().div(60).toInt().toString()
                                            else "0"
                // duration is in whole minutes, e.g. a time of 1800 gives "30".
                val timeArriva =  Utils.calculateHourArrival(duration)
                val promotion = parsePromotion(jsonObj,"virtual")

                appViewModel.trip.postValue(
                    CurrentTrip(
                        jsonObj.getString("_id"),
                        couponePrice,
                        timeArriva,
                        city = jsonObj.getString("city"),
                        promotion = promotion
                    )
                )
            } else {

                // Without a quote, only the id and city are known.
                appViewModel.trip.postValue(
                    CurrentTrip(
                        jsonObj.getString("_id"),
                        city = jsonObj.getString("city")
                    )
                )
            }
            if (jsonObj.has("org")) {
                appViewModel.pickUpPlace.address.postValue(jsonObj.getJSONObject("org").getString("address"))
                val pickupCoordinate = jsonObj.getJSONObject("org").getJSONObject("virtual").getJSONArray("coordinates")
                // Coordinates are stored as [lng, lat] while LatLng takes (lat, lng), so index 1
                // comes first. For example, [-66.9, 10.5] becomes LatLng(10.5, -66.9).
                appViewModel.pickUpPlace.latLng.postValue(LatLng(pickupCoordinate[1] as Double, pickupCoordinate[0] as Double))
            }
            if (jsonObj.has("dest")) {
                appViewModel.dropOffPlace.address.postValue(jsonObj.getJSONObject("dest").getString("address"))
                val dropOffCoordinate = jsonObj.getJSONObject("dest").getJSONObject("virtual").getJSONArray("coordinates")
                appViewModel.dropOffPlace.latLng.postValue(LatLng(dropOffCoordinate[1] as Double, dropOffCoordinate[0] as Double))

                // Sets plain fields on the UI thread. The runnable is queued before the
                // LOOKING_FOR_DRIVER post below, so those fields are already set when observers
                // react to it.
                mapActivity.runOnUiThread(object : Runnable {
                override fun run() {
                    appViewModel.dropOffPlace.selected = true
                    appViewModel.state = AppState.SUMMARY
                }
            }) }

            appViewModel.appState.postValue(AppState.LOOKING_FOR_DRIVER)
        }

        // Unlike the other quote branches, duration here stays as raw minutes without
        // calculateHourArrival and no promotion is parsed. The flow goes back to SETTING_DROP_OFF.
        if(jsonObj.getString("status") == "trip_no_driver") {

            if (jsonObj.getJSONObject("trip").has("virtual")) {

                val couponePrice = if(jsonObj.getJSONObject("trip").getJSONObject("virtual").getString("price") != "null")
                                                jsonObj.getJSONObject("trip").getJSONObject("virtual").getString("price")
                                            else "0"

                val duration = if(jsonObj.getJSONObject("trip").getJSONObject("virtual").getString("time") != "null")
                                            jsonObj.getJSONObject("trip").getJSONObject("virtual").getString("time")
                                                .toDouble().div(60).toInt().toString()
                                            else "0"

                appViewModel.trip.postValue(
                    CurrentTrip(
                        jsonObj.getString("_id"),
                        couponePrice,
                        duration,
                        city = jsonObj.getString("city")
                    )
                )
            } else {

                appViewModel.trip.postValue(
                    CurrentTrip(
                        jsonObj.getString("_id"),
                        city = jsonObj.getString("city")
                    )
                )
            }
            if (jsonObj.has("org")) {
                appViewModel.pickUpPlace.address.postValue(jsonObj.getJSONObject("org").getString("address"))
                val pickupCoordinate = jsonObj.getJSONObject("org").getJSONObject("virtual").getJSONArray("coordinates")
                appViewModel.pickUpPlace.latLng.postValue(LatLng(pickupCoordinate[1] as Double, pickupCoordinate[0] as Double))
            }
            if (jsonObj.has("dest")) {
                appViewModel.dropOffPlace.address.postValue(jsonObj.getJSONObject("dest").getString("address"))
                val dropOffCoordinate = jsonObj.getJSONObject("dest").getJSONObject("virtual").getJSONArray("coordinates")
                appViewModel.dropOffPlace.latLng.postValue(LatLng(dropOffCoordinate[1] as Double, dropOffCoordinate[0] as Double))
            }
            appViewModel.appState.postValue(AppState.SETTING_DROP_OFF)
        }

        if(jsonObj.getString("status") == "trip_accepted" || jsonObj.getString("status") == "trip_waiting") {

            // The driver is posted before the trip so the panel can show driver details for an
            // accepted or waiting trip.
            appViewModel.driver.postValue(parseDriver(jsonObj))
            if (jsonObj.getJSONObject("trip").has("virtual")) {

                val couponePrice = if(jsonObj.getJSONObject("trip").getJSONObject("virtual").getString("price") != "null")
                                                    jsonObj.getJSONObject("trip").getJSONObject("virtual").getString("price")
                                                else "0"
                val duration = if(jsonObj.getJSONObject("trip").getJSONObject("virtual").getString("time") != "null")
                                            jsonObj.getJSONObject("trip").getJSONObject("virtual").getString("time")
                                                .toDouble().div(60).toInt().toString()
                                           else "0"
                val timeArriva =  Utils.calculateHourArrival(duration)
                val promotion = parsePromotion(jsonObj,"virtual")

                appViewModel.trip.postValue(
                    CurrentTrip(
                        jsonObj.getString("_id"),
                        couponePrice,
                        timeArriva,
                        city = jsonObj.getString("city"),
                        promotion = promotion,
                    )
                )
            } else {

                appViewModel.trip.postValue(
                    CurrentTrip(
                        jsonObj.getString("_id"),
                        city = jsonObj.getString("city")
                    )
                )
            }
            if (jsonObj.has("org")) {
                appViewModel.pickUpPlace.address.postValue(jsonObj.getJSONObject("org").getString("address"))
                val pickupCoordinate = jsonObj.getJSONObject("org").getJSONObject("virtual").getJSONArray("coordinates")


                appViewModel.pickUpPlace.latLng.postValue(LatLng(pickupCoordinate[1] as Double, pickupCoordinate[0] as Double))
            }
            if (jsonObj.has("dest")) {
                appViewModel.dropOffPlace.address.postValue(jsonObj.getJSONObject("dest").getString("address"))
                val dropOffCoordinate = jsonObj.getJSONObject("dest").getJSONObject("virtual").getJSONArray("coordinates")

                appViewModel.dropOffPlace.latLng.postValue(LatLng(dropOffCoordinate[1] as Double, dropOffCoordinate[0] as Double))
            }
            // The driver picture is loaded on the UI thread after the driver has been posted.
            mapActivity.runOnUiThread(object : Runnable{
                override fun run(){
                    mapActivity.tripPanelFragment.loadPictureDriver()
                }
            })

            // trip_waiting maps to DRIVER_BUSY and trip_accepted maps to WAITING_FOR_DRIVER.
            if(jsonObj.getString("status") == "trip_waiting") {
                appViewModel.appState.postValue(AppState.DRIVER_BUSY)
            } else {
                appViewModel.appState.postValue(AppState.WAITING_FOR_DRIVER)
            }

        }

        if(jsonObj.getString("status") == "trip_onboard") {

            appViewModel.driver.postValue(parseDriver(jsonObj))
            // The last element of route.real is taken as the driver's latest position, with lat
            // and lng stored as strings.
            val jsonArray = jsonObj.getJSONObject("route").getJSONArray("real")
            // The on-board trip shows the real price and the real time with a suffix, e.g. "600"
            // becomes "10 min".
            appViewModel.trip.postValue(
                CurrentTrip(jsonObj.getString("_id"),
                    jsonObj.getJSONObject("trip").getJSONObject("real").getString("price"),
                    jsonObj.getJSONObject("trip").getJSONObject("real").getString("time")
                        .toDouble().div(60).toInt().toString() + " min",
                    city = jsonObj.getString("city")
                )
            )

            if (jsonObj.has("org")) {
                appViewModel.pickUpPlace.address.postValue(jsonObj.getJSONObject("org").getString("address"))
                val pickupCoordinate = jsonObj.getJSONObject("org").getJSONObject("virtual").getJSONArray("coordinates")

                appViewModel.pickUpPlace.latLng.postValue(LatLng(pickupCoordinate[1] as Double, pickupCoordinate[0] as Double))
            }
            if (jsonObj.has("dest")) {
                appViewModel.dropOffPlace.address.postValue(jsonObj.getJSONObject("dest").getString("address"))
                val dropOffCoordinate = jsonObj.getJSONObject("dest").getJSONObject("virtual").getJSONArray("coordinates")

                appViewModel.dropOffPlace.latLng.postValue(LatLng(dropOffCoordinate[1] as Double, dropOffCoordinate[0] as Double))
            }

            mapActivity.runOnUiThread(object : Runnable{
                override fun run(){
                    // Reading value on the UI thread avoids posting ON_BOARD again on every
                    // position update.
                    if(appViewModel.appState.value != AppState.ON_BOARD) {
                        appViewModel.appState.postValue(AppState.ON_BOARD)
                    }

                    mapActivity.tripPanelFragment.loadPictureDriver()
                    appViewModel.driverPosition.postValue(LatLng(jsonArray!!.getJSONObject(jsonArray.length() -1).getString("lat").toDouble(),jsonArray.getJSONObject(jsonArray.length() -1).getString("lng").toDouble()))
                    appViewModel.driversAroundLayer?.animate(LatLng(jsonArray.getJSONObject(jsonArray.length() -1).getString("lat").toDouble(),jsonArray.getJSONObject(jsonArray.length() -1).getString("lng").toDouble()))
                    appViewModel.driversAroundLayer?.setVisibility(true)
                }
            })
        }

        // Uses the real price, the whole minutes without a suffix and the promotion from the real
        // branch. The RATING_DRIVER post makes manageAppState clear the places and route.
        if(jsonObj.getString("status") == "trip_finished") {

            appViewModel.driver.postValue(parseDriver(jsonObj))

            val price = jsonObj.getJSONObject("trip").getJSONObject("real").getString("price")
            val duration = jsonObj.getJSONObject("trip").getJSONObject("real").getString("time")
                .toDouble().div(60).toInt().toString()
            val promotion = parsePromotion(jsonObj,"real")

            appViewModel.trip.postValue(
                CurrentTrip(
                    jsonObj.getString("_id"),
                    price,
                    duration,
                    city = jsonObj.getString("city"),
                    promotion = promotion
                )
            )
            appViewModel.appState.postValue(AppState.RATING_DRIVER)
        }
    }

    /**
     * Kept as a field so the UI runnable in aceptedTracking can read it. If parsing fails before
     * it is assigned, the previous sample is animated instead.
     */
    var trackingDriverJSONObject: JSONObject? = null
    private val aceptedTracking = Emitter.Listener {
        try {
            // The event's first argument is an array whose first element is the latest sample,
            // with lat and lng stored as strings.
            val jsonArray = it[0] as JSONArray
            trackingDriverJSONObject = jsonArray.get(0) as JSONObject
            appViewModel.driverPosition.postValue(LatLng(trackingDriverJSONObject?.getString("lat")?.toDouble()!!, trackingDriverJSONObject?.getString("lng")?.toDouble()!!))

            // Distance from the pickup point to the driver, used for the arrival estimate and the
            // closeness check below.
            val distance = Utils.calculateDistance(
                LatLng(appViewModel.pickUpPlace.getLatLng()!!),
                LatLng(
                    trackingDriverJSONObject?.getString("lat")?.toDouble()!!,
                    trackingDriverJSONObject?.getString("lng")?.toDouble()!!
                )
            )
            appViewModel.timeArrival.postValue(Utils.calculateTimeArrival(distance))
            // appState.value is read on a socket thread and postValue applies later. On the first
            // sample after another state, the check below still sees the old state and skips the
            // notification.
            if(appViewModel.appState.value != AppState.WAITING_FOR_DRIVER){
                appViewModel.appState.postValue(AppState.WAITING_FOR_DRIVER)
            }
            // Notifies once the distance is at or below 500 while waiting for the driver. This can
            // repeat for every later sample that stays within range.
            if(distance <= 500 && appViewModel.appState.value == AppState.WAITING_FOR_DRIVER){
                mapActivity.tripPanelFragment.notification.showNotifications(AppState.CLOSE_DRIVER)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Always scheduled, even after an exception above, and moves the driver marker on the
        // layer.
        mapActivity.runOnUiThread(object : Runnable{
            override fun run(){
                appViewModel.driversAroundLayer?.animate(LatLng(trackingDriverJSONObject?.getString("lat")?.toDouble()!!, trackingDriverJSONObject?.getString("lng")?.toDouble()!!))
                appViewModel.driversAroundLayer?.setVisibility(true)
            }
        })
    }

    private val noTrip = Emitter.Listener {
        // The server reports no active trip, so the flow returns to choosing a drop-off.
        appViewModel.appState.postValue(AppState.SETTING_DROP_OFF)
    }

    /**
     * The trip's driver. Only the first word of each name is kept, e.g. "  Ana Maria " becomes "Ana".
     */
    private fun parseDriver(jsonObj: JSONObject): Driver {
        val driverJson = jsonObj.getJSONObject("driver")

        val driverFName = driverJson.getString("f_name").trim().split(" ")[0]
        val driverLName = driverJson.getString("l_name").trim().split(" ")[0]
        val phoneNum = driverJson.getString("phone")
        val urlPicture = driverJson.getString("photo")
        val score = driverJson.getString("score")
        // The nested car object and all four of its keys are required; any missing one throws
        // JSONException.
        val car = Car(
            brand = driverJson.getJSONObject("car").getString("brand"),
            model = driverJson.getJSONObject("car").getString("model"),
            plate= driverJson.getJSONObject("car").getString("plate"),
            color = driverJson.getJSONObject("car").getString("color")
        )
        return Driver(driverFName, driverLName, phoneNum,null, urlPicture, score, car)
    }

    /**
     * Returns Promotion(apply = false) when there is no promotion key or its type branch has apply
     * false. When promotion exists, the type sub-object is required. emoji and image are optional
     * and default to empty, while price, truePrice and welo_coins must parse as numbers.
     */
    internal  fun parsePromotion(jsonObj: JSONObject,type: String) : Promotion{
        var promotion = Promotion(apply = false)
        if(jsonObj.has("promotion") && jsonObj.getJSONObject("promotion").getJSONObject(type).getBoolean("apply")){
            val emoji = if(  jsonObj.getJSONObject("promotion").getJSONObject(type).has("emoji")) jsonObj.getJSONObject("promotion").getJSONObject(type).getString("emoji") else ""
            val image = if(jsonObj.getJSONObject("promotion").getJSONObject(type).has("image"))jsonObj.getJSONObject("promotion").getJSONObject(type).getString("image") else ""
            promotion = Promotion(
                jsonObj.getJSONObject("promotion").getJSONObject(type).getDouble("price"),
                jsonObj.getJSONObject("promotion").getJSONObject(type).getDouble("truePrice"),
                jsonObj.getJSONObject("promotion").getJSONObject(type).getString("discount"),
                jsonObj.getJSONObject("promotion").getJSONObject(type).getDouble("welo_coins"),
                jsonObj.getJSONObject("promotion").getJSONObject(type).getBoolean("apply"),
                emoji,
                image
            )
        }
        return promotion

    }
}
