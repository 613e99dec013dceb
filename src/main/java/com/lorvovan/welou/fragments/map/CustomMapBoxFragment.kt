/*
 * Base map fragment that holds the Mapbox map, its route, driver and place layers, and the network
 * calls that fill in the pick-up and drop-off places of a trip request. Results flow into the
 * activity-scoped AppViewModel: reverse geocoding and the city check write a place together with a
 * request status. routeGeocodingRequest chains into drawnRoute, then getCarFare, then
 * showDataTrip, which publishes a CurrentTrip. mapView, appViewModel, the layers, mapStyle and
 * onMoveListener are lateinit and never assigned here, so they must be set before the lifecycle or
 * map callbacks reach them. The overrides from onStart to onDestroyView forward to the MapView,
 * and pending geocoding calls are cancelled when the view is destroyed.
 */
package com.lorvovan.welou.fragments.map

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.mapbox.android.gestures.StandardScaleGestureDetector
import com.mapbox.api.directions.v5.MapboxDirections
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.geocoding.v5.GeocodingCriteria
import com.mapbox.api.geocoding.v5.MapboxGeocoding
import com.mapbox.api.geocoding.v5.models.GeocodingResponse
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.MapboxMap.OnMoveListener
import com.mapbox.mapboxsdk.maps.MapboxMap.OnScaleListener
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.lorvovan.welou.R
import com.lorvovan.welou.activities.MapActivity
import com.lorvovan.welou.components.layer.CustomLineLayer
import com.lorvovan.welou.components.layer.CustomSymbolLayer
import com.lorvovan.welou.components.layer.DriverAnimator
import com.lorvovan.welou.models.CurrentTrip
import com.lorvovan.welou.models.Location
import com.lorvovan.welou.models.api.Carefare
import com.lorvovan.welou.models.api.ClientValidCity
import com.lorvovan.welou.models.api.Directions
import com.lorvovan.welou.models.appEnum.RequestStatus
import com.lorvovan.welou.networking.AtlasService
import com.lorvovan.welou.networking.RestClient
import com.lorvovan.welou.networking.WebService
import com.lorvovan.welou.utils.Constants
import com.lorvovan.welou.utils.Utils
import com.lorvovan.welou.viewmodel.AppViewModel

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

const val LOCATION_COMPONENT_ICON_PADDING = 20
const val HOVERING_MARKER_ICON_PADDING = 30

open class CustomMapBoxFragment : Fragment(), OnMapReadyCallback, OnScaleListener {

    /**
     * Must be assigned before onStart, the first override here that calls it.
     */
    protected lateinit var mapView: MapView
    private lateinit var mapActivity: MapActivity
    /**
     * Null until onMapReady, so camera calls such as zoom made before the map is ready do nothing.
     */
    var mapBoxMap: MapboxMap? = null
    protected lateinit var mapStyle: Style
    protected lateinit var appViewModel: AppViewModel


    // MapBox layers
    lateinit var routeLayer: CustomLineLayer
    /**
     * Destroyed unconditionally in onDestroyView, so it must be set before the view is torn down;
     * clientLayer is optional and skipped when null.
     */
    lateinit var driverLayer: DriverAnimator
    var clientLayer: CustomSymbolLayer? = null

    // hovering marker
    lateinit var hoveringMarker: ImageView
    /**
     * Pixel bottom padding applied by updateHoveringMarker; it stays 0 unless a subclass changes
     * it.
     */
    protected var hoveringMarkerBottomPadding: Int = 0

    // mapBox map padding
    protected var mapBoxMapBottomPadding: Int = 0

    // Backend Webservice
    private lateinit var service: WebService

    // Navigate Mapbox Waypoints
    protected lateinit var pickUpLayer: CustomSymbolLayer
    protected lateinit var dropOffLayer: CustomSymbolLayer
    private var route: DirectionsRoute? = null
    /**
     * Kept so a new reverse-geocoding request for the same place can cancel the previous one;
     * there is one slot for pick-up and one for drop-off.
     */
    private var reversePickUpGeoCodingClient: MapboxGeocoding? = null
    private var reverseDropOffGeoCodingClient: MapboxGeocoding? = null
    private var routeGeocodingClient: MapboxDirections? = null

    // Atlas Service Api
    private lateinit var atlasService: AtlasService

    /**
     * Registered in onMapReady, so it has to be set before the map becomes ready or the lateinit
     * access throws.
     */
    open lateinit var onMoveListener: OnMoveListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mapActivity = activity as MapActivity

        // Both clients are built here; if either throws, the error is printed and shown as a
        // toast, and the service fields stay unset.
        try {
            this.atlasService = RestClient().atlasInstance
            this.service = RestClient().retrofitInstance
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "Error de conexión, intente de nuevo", Toast.LENGTH_LONG).show()
        }
    }

    override fun onMapReady(mapboxMap: MapboxMap) {
        this.mapBoxMap = mapboxMap

        // Rotation, shove (tilt) and multi-finger tap gestures are turned off, so the user cannot
        // rotate or tilt the map by touch.
        this.mapBoxMap?.gesturesManager?.rotateGestureDetector?.isEnabled = false

        this.mapBoxMap?.gesturesManager?.shoveGestureDetector?.isEnabled = false

        this.mapBoxMap?.gesturesManager?.multiFingerTapGestureDetector?.isEnabled = false

        // This fragment is its own scale listener, which pauses panning during a pinch zoom.
        this.mapBoxMap?.addOnScaleListener(this)

        // The !! requires the fragment to be attached and the drawable to exist.
        this.mapBoxMap?.uiSettings?.compassImage =
            ContextCompat.getDrawable(activity!!, R.drawable.ic_navigation)!!
        this.mapBoxMap?.uiSettings?.setCompassMargins(0, 20, 20, 0)
        this.mapBoxMap?.addOnMoveListener(onMoveListener)


    }

    /**
     * Requires mapView to be set. The marker is centred in the MapView's frame and starts
     * invisible, and updateHoveringMarker needs this to have run first.
     */
    fun addHoveringMarker() {
        hoveringMarker = ImageView(activity)
        hoveringMarker.setImageResource(R.drawable.ic_location_destination)
        hoveringMarker.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER
        )
        hoveringMarker.visibility = View.INVISIBLE
        mapView.addView(hoveringMarker)
    }

    override fun onScale(detector: StandardScaleGestureDetector) {
    }

    override fun onScaleBegin(detector: StandardScaleGestureDetector) {
        // Panning is off for the length of a pinch so the zoom does not drag the map; onScaleEnd
        // turns it back on.
        mapBoxMap?.gesturesManager?.moveGestureDetector?.isEnabled = false
    }

    override fun onScaleEnd(detector: StandardScaleGestureDetector) {
        mapBoxMap?.gesturesManager?.moveGestureDetector?.isEnabled = true

    }

    /**
     * Sets the place's status to WAITING, asks Mapbox for an address at latLng, and on success
     * stores a shortened address with status SUCCESS. "dropOff" selects the drop-off place and any
     * other value selects pick-up for the status, but only "pickUp" and "dropOff" start a call.
     */
    fun reverseGeocodingRequest(latLng: LatLng, btnName: String) {

        // getString below needs an attached context, so a detached fragment makes no request and
        // leaves the status unchanged.
        if (context == null) {
            return
        }


        if (btnName == "dropOff") {
            appViewModel.dropOffPlace.setRequestStatus(RequestStatus.WAITING)

        } else {
            appViewModel.pickUpPlace.setRequestStatus(RequestStatus.WAITING)
        }

        val mapboxGeocoding = MapboxGeocoding.builder()
            .accessToken(getString(R.string.mapbox_access_token))
            .baseUrl(System.getProperty("app.geocoding.url", com.mapbox.core.constants.Constants.BASE_API_URL))
            .query(Point.fromLngLat(latLng.longitude, latLng.latitude))
            .geocodingTypes(GeocodingCriteria.TYPE_ADDRESS)
            .build()

        val callback = object : Callback<GeocodingResponse> {
            override fun onResponse(
                call: Call<GeocodingResponse>,
                response: Response<GeocodingResponse>
            ) {

                val features = response.body()!!.features()

                if (features.size > 0) {

                    val myAddress = features[0].placeName()!!
                    // Keeps the first two comma-separated parts; for example, "Av. Central 10,
                    // Centro, City, Country" becomes "Av. Central 10, Centro".
                    val addressSplit = myAddress.split(",")
                    val myAddressFormat = addressSplit[0] + ", " + addressSplit[1]

                    if (btnName == "dropOff") {
                        setDropOffPlace(latLng, myAddressFormat)
                        appViewModel.dropOffPlace.setRequestStatus(RequestStatus.SUCCESS)

                    } else {
                        setPickUpPlace(latLng, myAddressFormat)
                        appViewModel.pickUpPlace.setRequestStatus(RequestStatus.SUCCESS)
                    }
                } else {
                    // With no features, the status stays WAITING and only a snack bar is shown.
                    Utils.displaySnackBar(
                        view!!,
                        context!!,
                        getString(R.string.no_direction)
                    )
                }
            }

            override fun onFailure(call: Call<GeocodingResponse>, t: Throwable) {
                // Only unknown-host and timeout failures set ERROR; other failures are printed and
                // the status stays WAITING.
                if (t is UnknownHostException || t is SocketTimeoutException) {
                    if (btnName == "dropOff") {
                        appViewModel.dropOffPlace.setRequestStatus(RequestStatus.ERROR)

                    } else {
                        appViewModel.pickUpPlace.setRequestStatus(RequestStatus.ERROR)
                    }

                } else {
                    println(t)
                }
            }
        }

        // The previous call for the same place is cancelled first, so only the latest request per
        // place can deliver an address.
        when (btnName) {
            "pickUp" -> {
                cancelReverseGeocodingPickUpRequest()
                reversePickUpGeoCodingClient = mapboxGeocoding
                reversePickUpGeoCodingClient?.enqueueCall(callback)
            }
            "dropOff" -> {
                cancelReverseGeocodingDropOffRequest()
                reverseDropOffGeoCodingClient = mapboxGeocoding
                reverseDropOffGeoCodingClient?.enqueueCall(callback)
            }
        }
    }

    /**
     * Applies an address already chosen elsewhere, with no geocoding call, and marks that place
     * SUCCESS.
     */
    fun locationSelected(latLng: LatLng, address: String, btnName: String) {

        if (btnName == "dropOff") {
            setDropOffPlace(latLng, address)
            appViewModel.dropOffPlace.setRequestStatus(RequestStatus.SUCCESS)

        } else {
            setPickUpPlace(latLng, address)
            appViewModel.pickUpPlace.setRequestStatus(RequestStatus.SUCCESS)
        }
    }


    /**
     * Runs when the pick-up pin settles. It clears the pick-up search flag, asks the trip socket
     * for nearby drivers, and asks the backend whether latLng lies in a served city. btnName only
     * decides which place a network failure marks as ERROR.
     */
    fun MoveEndPickUp(latLng: LatLng, btnName: String) {

        appViewModel.pickUpSearch.value = false

        // Location coordinates are ordered longitude, then latitude.
        var post: ClientValidCity? = ClientValidCity(Location(listOf(latLng.longitude, latLng.latitude)))


        mapActivity.mapFragment.tripSocket.getAllNearedDrivers(latLng, activity as MapActivity)

        // The !! requires a token in the view model, which is sent as "JWT <token>".
        this.service.ValidCity("JWT " + appViewModel.token.value!!, Constants.applicationName, post!!)
            .enqueue(object : Callback<ClientValidCity> {
                override fun onResponse(
                    call: Call<ClientValidCity>,
                    response: Response<ClientValidCity>
                ) {

                    // A non-successful HTTP response falls through with no state change.
                    if (response.isSuccessful) {

                        post = response.body()
                        // Only this exact message counts as a valid city; any other body replaces
                        // the main container with ValidCityFragment.
                        if (post?.message == "Ciudad válida") {

                            appViewModel.minPrice.value = post?.min
                            appViewModel.ne = post?.bounds?.ne
                            appViewModel.sw = post?.bounds?.sw

                            // The city bounds are saved as strings in the "credentials"
                            // preferences, next to the token.
                            val preferences = activity?.getSharedPreferences("credentials", Context.MODE_PRIVATE)
                            val editor = preferences?.edit()
                            editor?.putString("ne.lat", post?.bounds?.ne?.lat.toString())
                            editor?.putString("ne.lng", post?.bounds?.ne?.lng.toString())
                            editor?.putString("sw.lat", post?.bounds?.sw?.lat.toString())
                            editor?.putString("sw.lng", post?.bounds?.sw?.lng.toString())
                            editor?.apply()

                            // When the backend issues a new token, it is stored first and the
                            // socket is reconnected afterwards, so the new connection starts after
                            // the update.
                            if (post?.isChangedToken!!) {

                                updateToken(post)
                                mapActivity.mapFragment.tripSocket.mSocket?.disconnect()
                                mapActivity.mapFragment.tripSocket.connectSocket(activity as MapActivity)
                            }

                            // The pick-up is set with an empty address; routeGeocodingRequest can
                            // fill it in later because pickUpSearch was set to false above.
                            setPickUpPlace(latLng, "")
                            appViewModel.pickUpPlace.setRequestStatus(RequestStatus.SUCCESS)

                        } else {

                            fragmentManager?.beginTransaction()?.replace(
                                R.id.fragment_container,
                                ValidCityFragment.newInstance()
                            )?.commit()
                        }
                    }
                }

                override fun onFailure(call: Call<ClientValidCity>, t: Throwable) {
                    t.printStackTrace()

                    if (t is UnknownHostException || t is SocketTimeoutException) {
                        if (btnName == "dropOff") {

                            appViewModel.dropOffPlace.setRequestStatus(RequestStatus.ERROR)
                        } else {

                            appViewModel.pickUpPlace.setRequestStatus(RequestStatus.ERROR)
                        }

                    } else {
                        println(t)
                    }
                    Toast.makeText(
                        context,
                        "Error de conexión, Intenta de nuevo",
                        Toast.LENGTH_LONG
                    ).show()

                }
            })



    }

    /**
     * Drop-off needs no city check: the place is set with an empty address and marked SUCCESS at
     * once, and btnName is not used.
     */
    fun MoveEndDropOff(latLng: LatLng, btnName: String) {

        setDropOffPlace(latLng, "")
        appViewModel.dropOffSearch.value = false
        appViewModel.dropOffPlace.setRequestStatus(RequestStatus.SUCCESS)
    }


    /**
     * Writes the new token both to the view model and to the "token" key of the "credentials"
     * preferences, so it outlives the process.
     */
    fun updateToken(post: ClientValidCity?) {

        appViewModel.token.value = post?.token

        val preferences = activity?.getSharedPreferences("credentials", Context.MODE_PRIVATE)
        val editor = preferences?.edit()
        editor?.putString("token", post?.token)
        editor?.apply()
    }

    /**
     * duration and distance come from the directions leg; the same strings are copied into
     * appViewModel.client and the backend quote is published through showDataTrip.
     */
    fun getCarFare(duration: String, distance: String) {

        // Requires a pick-up point; the !! throws otherwise.
        val location = Location(
            listOf(
                appViewModel.pickUpPlace.toPoint()!!.longitude(),
                appViewModel.pickUpPlace.toPoint()!!.latitude()
            )
        )
        var post: Carefare? = Carefare(location, duration, distance)

        this.service.CalculateTrip("JWT " + appViewModel.token.value!!, Constants.applicationName, post!!)
            .enqueue(object : Callback<Carefare> {
                override fun onResponse(
                    call: Call<Carefare>,
                    response: Response<Carefare>
                ) {
                    post = response.body()
                    appViewModel.client.time =
                        duration.toString()
                    appViewModel.client.distance =
                        distance.toString()
                    showDataTrip(post)

                }

                override fun onFailure(call: Call<Carefare>, t: Throwable) {
                    t.printStackTrace()
                    Toast.makeText(
                        context,
                        "Error de conexión, Intenta de nuevo",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }

    /**
     * Requests directions from pick-up to drop-off through the Atlas service. It then draws the
     * route, may replace both places with the first leg's ends, and asks for a fare using that
     * leg's duration and distance. Both places must have points or the !! throws.
     */
    fun routeGeocodingRequest() {

        // Unlike Location, these lists hold latitude first, then longitude.
        val origin: MutableList<Double> = ArrayList()
        val dest: MutableList<Double> = ArrayList()

        origin.add(appViewModel.pickUpPlace.toPoint()!!.latitude())
        origin.add(appViewModel.pickUpPlace.toPoint()!!.longitude())

        dest.add(appViewModel.dropOffPlace.toPoint()!!.latitude())
        dest.add(appViewModel.dropOffPlace.toPoint()!!.longitude())

        var post: Directions? = Directions(origin, dest)

        atlasService.directions(post!!)
            .enqueue(object : Callback<Directions> {
                override fun onResponse(call: Call<Directions>, response: Response<Directions>) {

                    post = response.body()
                    // Only the first route and its first leg are read; the encoded overview
                    // polyline is kept in the view model and drawn, and an empty string is drawn
                    // when it is absent.
                    appViewModel.routeEncode.value = post?.routes?.get(0)?.overview_polyline?.points
                    drawnRoute(appViewModel.routeEncode.value ?: "")

                    val pickUpAddress = post?.routes?.get(0)?.legs?.get(0)?.start_address
                    val dropOffAddress = post?.routes?.get(0)?.legs?.get(0)?.end_address

                    val pickUpLatLng = post?.routes?.get(0)?.legs?.get(0)?.start_location?.let {
                        LatLng(
                            it.lat,
                            it.lng
                        )
                    }
                    val dropOffLatLng = post?.routes?.get(0)?.legs?.get(0)?.end_location?.let {
                        LatLng(
                            it.lat,
                            it.lng
                        )
                    }

                    // A place is overwritten with the leg's position and address only when its
                    // search flag is false or unset; when the flag is true, the current place is
                    // left as it is.
                    if (pickUpLatLng != null && pickUpAddress != null) {
                        if (appViewModel.pickUpSearch.value != null && !appViewModel.pickUpSearch.value!!) {
                            setPickUpPlace(pickUpLatLng, pickUpAddress)
                        } else if (appViewModel.pickUpSearch.value == null) {
                            setPickUpPlace(pickUpLatLng, pickUpAddress)
                        }
                    }

                    if (dropOffLatLng != null && dropOffAddress != null) {
                        if (appViewModel.dropOffSearch.value != null && !appViewModel.dropOffSearch.value!!) {
                            setDropOffPlace(dropOffLatLng, dropOffAddress)
                        } else if (appViewModel.dropOffSearch.value == null) {
                            setDropOffPlace(dropOffLatLng, dropOffAddress)
                        }
                    }

                    // The leg's duration and distance values become strings and go to getCarFare,
                    // which prices the trip.
                    val time: String = post?.routes?.get(0)?.legs?.get(0)?.duration?.value.toString()
                    val distance: String =
                        post?.routes?.get(0)?.legs?.get(0)?.distance?.value.toString()
                    getCarFare(time, distance)
                }

                override fun onFailure(call: Call<Directions>, t: Throwable) {
                    t.printStackTrace()
                    Toast.makeText(
                        context,
                        "Algo salió mal al obtener la ruta, por favor vuelva a intentarlo",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }

    /**
     * Turns an encoded polyline into a single LineString feature and replaces the route layer's
     * data with it; an empty string yields a line with no points.
     */
    fun drawnRoute(routeEncode: String){

        val pointAllLatLng: List<com.google.android.gms.maps.model.LatLng> = decodePoly(routeEncode)
        val points = ArrayList<Point>()

        pointAllLatLng.forEach {
            // Mapbox Point takes longitude first.
            points.add(Point.fromLngLat(it.longitude,it.latitude))
        }

        val lineString = LineString.fromLngLats(points)
        val featureCollection: FeatureCollection = FeatureCollection.fromFeature(Feature.fromGeometry(lineString))

        routeLayer.update(featureCollection)
    }

    fun showDataTrip(post: Carefare?) {

        // The arrival hour is computed only when the quote has an estimated time; otherwise it is
        // null.
        val hourArrival = post?.estimated_time?.let { Utils.calculateHourArrival(it) }
        // A new quote during a trip (UPDATING_DROP_OFF) keeps the trip's id and city for cancel.
        val trip = CurrentTrip(
            appViewModel.trip.value?.id ?: "",
            post?.estimated_price,
            hourArrival,
            post?.estimated_distance.toString(),
            appViewModel.trip.value?.city ?: "",
            post?.promotion
        )

        // Publishing the trip notifies every observer of appViewModel.trip.
        appViewModel.trip.value = trip
    }


    fun setDeviceLatLngAsPickUpLatLng() {
        // Both !! require that the device location and the resulting pick-up position are set.
        appViewModel.pickUpPlace.setLatLng(appViewModel.devicePlace.getLatLng()!!)
        // Once the pick-up position equals the device position, its address is looked up in the
        // background.
        reverseGeocodingRequest(appViewModel.pickUpPlace.getLatLng()!!, "pickUp")
    }

    /**
     * Writes position and address as separate LiveData values and flags the place as chosen;
     * observers receive the position before the address.
     */
    fun setDropOffPlace(latLng: LatLng, address: String) {
        appViewModel.dropOffPlace.latLng.value = latLng
        appViewModel.dropOffPlace.address.value = address
        appViewModel.dropOffPlace.selected = true
    }

    fun setPickUpPlace(latLng: LatLng, address: String) {
        appViewModel.pickUpPlace.latLng.value = latLng
        appViewModel.pickUpPlace.address.value = address
        appViewModel.pickUpPlace.selected = true
    }


    /**
     * Zoom is defaultZoom plus offset, with offset 1 when none is given: zoom(p) animates to 14.0
     * and zoom(p, 13.0, 2f) to 15.0, over 2000 ms. The bottom map padding keeps the target centred
     * in the area above mapBoxMapBottomPadding pixels.
     */
    fun zoom(target: LatLng?, defaultZoom: Double = 13.0, offset: Float? = null) {

        val mOffset = offset?.toDouble() ?: 1.0
        val zoom = defaultZoom + mOffset

        this.mapBoxMap?.setPadding(0, 0, 0, mapBoxMapBottomPadding)
        this.mapBoxMap?.animateCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition.Builder()
                    .target(target)
                    .zoom(zoom)
                    .build()
            )
            , 2000
        )
    }

    /**
     * Frames both points with 100 px left and right, 150 px at the top and 100 plus
     * boundsBottomPadding at the bottom, so 200 gives 300. The map padding is reset to 0 first so
     * it does not add to these insets.
     */
    fun zoomTwoPoints(target1: LatLng, target2: LatLng, boundsBottomPadding: Int) {

        val latLngBounds = LatLngBounds.Builder()
            .include(target1)
            .include(target2)
            .build()

        this.mapBoxMap?.setPadding(0, 0, 0, 0)
        this.mapBoxMap?.animateCamera(
            CameraUpdateFactory.newLatLngBounds(
                latLngBounds, 100, 150, 100, 100 + boundsBottomPadding
            ),
            2000
        )
    }

    /**
     * Requires addHoveringMarker to have run; the bottom padding lifts the icon within its centred
     * view.
     */
    protected fun updateHoveringMarker(resourceId: Int) {
        hoveringMarker.setImageResource(resourceId)
        hoveringMarker.setPadding(0, 0, 0, hoveringMarkerBottomPadding)
    }

    // Decodes an encoded polyline string into a list of coordinates
    private fun decodePoly(encoded: String): List<com.google.android.gms.maps.model.LatLng> {

        val poly = ArrayList<com.google.android.gms.maps.model.LatLng>()
        // index walks the string; lat and lng persist across points because each encoded pair is a
        // delta from the previous point.
        var index = 0
        val len = encoded.length
        var lat = 0
        var lng = 0

        while (index < len) {
            var b: Int
            var shift = 0
            var result = 0
            do {
                // Each character minus 63 gives a 6-bit value: the low 5 bits are data, placed
                // least-significant chunk first, and bit 0x20 means another chunk follows.
                b = encoded[index++].toInt() - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)
            // The low bit marks a negative value: a result of 4 gives 2, and a result of 3 gives
            // (3 shr 1).inv() = -2.
            val dlat = if (result and 1 != 0) (result shr 1).inv() else result shr 1
            lat += dlat

            shift = 0
            result = 0
            do {
                b = encoded[index++].toInt() - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)
            val dlng = if (result and 1 != 0) (result shr 1).inv() else result shr 1
            lng += dlng

            // Values are in units of 1e-5 degrees, so an accumulated 1234567 becomes 12.34567.
            val p = com.google.android.gms.maps.model.LatLng(
                lat.toDouble() / 1E5,
                lng.toDouble() / 1E5
            )
            poly.add(p)
        }
        return poly
    }


    /**
     * Requires mapStyle to be set; the image can then be referenced by name from the style's
     * layers.
     */
    fun addImage(name: String, drawable: Drawable) {
        mapStyle.addImage(name, drawable)
    }

    /**
     * After cancelling, the slot is cleared, so a later cancel does nothing until a new request is
     * stored.
     */
    protected fun cancelReverseGeocodingPickUpRequest() {
        if (reversePickUpGeoCodingClient != null) {
            reversePickUpGeoCodingClient?.cancelCall()
        }
        reversePickUpGeoCodingClient = null
    }

    protected fun cancelReverseGeocodingDropOffRequest() {
        if (reverseDropOffGeoCodingClient != null) {
            reverseDropOffGeoCodingClient?.cancelCall()
        }
        reverseDropOffGeoCodingClient = null
    }

    protected fun cancelReverseGeocodingRequests() {
        cancelReverseGeocodingPickUpRequest()
        cancelReverseGeocodingDropOffRequest()
    }

    protected fun cancelRouteGeocodingRequest() {
        if (routeGeocodingClient != null) {
            routeGeocodingClient?.cancelCall()
        }
        routeGeocodingClient = null
    }


    /**
     * Forwarding each fragment lifecycle call keeps the MapView's own lifecycle in step with the
     * fragment.
     */
    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }


    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    /**
     * Pending geocoding calls are cancelled first, then the layers are destroyed, and the MapView
     * goes last.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        cancelReverseGeocodingRequests()
        cancelRouteGeocodingRequest()
        clientLayer?.destroy()
        driverLayer.destroy()
        mapView.onDestroy()
    }
}
