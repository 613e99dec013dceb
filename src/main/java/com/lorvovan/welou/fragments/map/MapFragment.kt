/*
 * Shows the trip map and keeps its markers, route, camera and focal point in step with the shared
 * AppViewModel's state. Setup runs across the fragment lifecycle. First the view and map view are
 * prepared. Then the map style loads asynchronously, and only after that are the route, client,
 * driver, pick-up and drop-off layers built, the state observer attached and the trip socket
 * connected. Each observed state goes through updateMap, which refreshes focal point and padding
 * before a per-state setter toggles layers and moves the camera. A camera drag resets the place
 * being chosen, half a second after the drag ends a new one is taken from the camera target, and
 * focus re-frames the trip for the current state.
 */
package com.lorvovan.welou.fragments.map

import android.animation.Animator
import android.graphics.PointF
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.TransitionOptions
import com.lorvovan.welou.R
import com.lorvovan.welou.activities.MapActivity
import com.lorvovan.welou.components.TripPanelShape
import com.lorvovan.welou.components.TripSocket
import com.lorvovan.welou.components.layer.CustomLineLayer
import com.lorvovan.welou.components.layer.CustomSymbolLayer
import com.lorvovan.welou.components.layer.DriverAnimator
import com.lorvovan.welou.databinding.FragmentMapBinding
import com.lorvovan.welou.models.appEnum.AppState
import com.lorvovan.welou.models.appEnum.RequestStatus
import com.lorvovan.welou.models.appEnum.SettingTrip
import com.lorvovan.welou.utils.Utils
import com.lorvovan.welou.viewmodel.AppViewModel

/**
 * The view model, map, layer and marker properties used below belong to CustomMapBoxFragment,
 * which this class extends.
 */
class MapFragment : CustomMapBoxFragment(), MapboxMap.OnMoveListener {
    /**
     * Points the base class's move-listener property at this fragment, so onMoveBegin, onMove and
     * onMoveEnd below are the callbacks it carries.
     */
    override var onMoveListener: MapboxMap.OnMoveListener = this

    private lateinit var btnPickUp: Button
    private lateinit var btnDropOff: Button
    private lateinit var btnFocus: ImageView
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var mapActivity: MapActivity
    /**
     * Created in onViewCreated; as with every lateinit here, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tripSocket: TripSocket
    /**
     * Supplies the panel size and height that drive map padding, focal point and two-point
     * framing; it is initialized only once the style has loaded.
     */
    lateinit var tripPanelShape: TripPanelShape

    companion object {
        /**
         * Plain factory with no arguments or Bundle, equivalent to calling the constructor.
         */
        fun newInstance() : MapFragment {
            return MapFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scoping the view model to the activity means this fragment reads the same places, state
        // and layers as anything else that fetches AppViewModel from that activity.
        appViewModel = ViewModelProviders.of(activity!!).get(AppViewModel::class.java)
        val binding: FragmentMapBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_map, container, false)
        val rootView = binding.root
        // Hands the view model's client to the layout's data-binding variable.
        binding.client = appViewModel.client
        mapView = rootView.findViewById(R.id.mapView)
        // The location client is used only as a fallback in onStyleLoaded, when the view model has
        // no device coordinates yet.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity!!)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapActivity = activity as MapActivity
        // The socket is created here so it already exists when onStyleLoaded calls connectSocket.
        tripSocket = TripSocket(mapActivity)
        // MapView needs its lifecycle forwarded, and onCreate must come before getMapAsync, whose
        // callback onMapReady builds the rest of the map.
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync(this)
        tripPanelShape = TripPanelShape(mapActivity)

        // Once the map reports it has finished rendering, the activity's splash layout fades from
        // opaque to transparent over 300 ms. It is then set to GONE, so it stops covering the map
        // and takes no layout space.
        mapView.addOnDidFinishRenderingMapListener(object : MapView.OnDidFinishRenderingMapListener {
            override fun onDidFinishRenderingMap(fullyRendered: Boolean) {
                val splashLayout = mapActivity.findViewById<View>(R.id.splash_layout)

                splashLayout.alpha = 1.0f
                splashLayout.animate()
                    .alpha(0.0f)
                    .setDuration(300)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {}

                        override fun onAnimationEnd(animation: Animator?) {
                            splashLayout.visibility = View.GONE
                        }

                        override fun onAnimationCancel(animation: Animator?) {}

                        override fun onAnimationStart(animation: Animator?) {}
                    })

            }
        })

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These views live in the activity layout, not this fragment's, so they are looked up
        // through mapActivity, which onViewCreated has already set.
        btnDropOff = mapActivity.findViewById(R.id.btn_drop_off)
        btnPickUp = mapActivity.findViewById(R.id.btn_pick_up)
        btnFocus = mapActivity.findViewById(R.id.btn_focus)
    }

    override fun onMapReady(mapboxMap: MapboxMap) {
        // The style loads asynchronously. Every layer, the first camera move, the state observer
        // and the socket connection wait inside its callback, because layers need a loaded Style.
        super.onMapReady(mapboxMap)

        mapBoxMap?.setStyle("mapbox://styles/mapbox/streets-v11", object: Style.OnStyleLoaded {
            override fun onStyleLoaded(style: Style) {
                mapStyle = style

                // The route layer starts with an empty collection of features.
                val emptyFeatureCollection = FeatureCollection.fromFeatures(arrayOf())
                routeLayer = CustomLineLayer(mapActivity, mapStyle, "route-layer-id", "route-source-id", emptyFeatureCollection)

                val clientIconGreen = ContextCompat.getDrawable(mapActivity, R.drawable.ic_client_green)!!
                // Each symbol layer gets its own layer id, source id and image id; the green
                // client image id given here is what setIcon("clientIconGreen") switches back to.
                clientLayer = CustomSymbolLayer(mapActivity, mapStyle, "client-layer-id", "client-source-id", "clientIconGreen", clientIconGreen)

                val driverIcon = ContextCompat.getDrawable(mapActivity, R.drawable.ic_car_chip)!!
                driverLayer = DriverAnimator(mapActivity, mapStyle, "driver-layer-id", "driver-source-id", "driverIcon", driverIcon)

                val driversAroundIcon = ContextCompat.getDrawable(mapActivity, R.drawable.ic_car_chip)!!
                // The nearby-drivers layer is stored on the view model and filled at once with the
                // collection already held there, so drivers known before the map was ready get
                // drawn.
                appViewModel.driversAroundLayer = CustomSymbolLayer(mapActivity, mapStyle, "drivers-around-layer-id", "drivers-around-source-id", "driversAroundIcon", driversAroundIcon)
                appViewModel.driversAroundLayer?.update(appViewModel.driversFeatureCollection)


                val pickUpIcon = ContextCompat.getDrawable(mapActivity, R.drawable.ic_location_origin)!!
                pickUpLayer = CustomSymbolLayer(mapActivity, mapStyle, "pickUp-layer-id", "pickUp-source-id", "pickUpIcon", pickUpIcon, -20f)

                val dropOffIcon = ContextCompat.getDrawable(mapActivity, R.drawable.ic_location_destination)!!
                dropOffLayer = CustomSymbolLayer(mapActivity, mapStyle, "dropOff-layer-id", "dropOff-source-id", "dropOffIcon", dropOffIcon, -20f)

                val clientIconGrey = ContextCompat.getDrawable(mapActivity, R.drawable.ic_client_grey)!!
                // The grey client image is registered on its own so clientLayer.setIcon can swap
                // to it while a pick-up is being moved or is already selected.
                addImage("clientIconGrey", clientIconGrey)

                addHoveringMarker()

                // Disable style transitions
                style.setTransition(TransitionOptions(0, 0, false))

                // The panel shape must be initialized before updateBottomPadding, which reads its
                // size.
                tripPanelShape.initialize()
                updateBottomPadding()

                // The flow starts by choosing a drop-off, with the client marker shown at the
                // device position.
                appViewModel.state = AppState.SETTING_DROP_OFF
                clientLayer?.setVisibility(true)
                clientLayer?.update(appViewModel.devicePlace.toJson())

                // With device coordinates in the view model, the pick-up is set there directly.
                // Otherwise the last known location is requested, and a null result leaves the
                // pick-up unset.
                if (appViewModel.devicePlace.latLng.value?.latitude != null && appViewModel.devicePlace.latLng.value?.longitude != null) {
                    this@MapFragment.MoveEndPickUp(LatLng(appViewModel.devicePlace.latLng.value?.latitude!!, appViewModel.devicePlace.latLng.value?.longitude!!), "pickUp")
                } else {
                    fusedLocationClient.lastLocation.addOnSuccessListener(
                        object : OnSuccessListener<Location> {
                            override fun onSuccess(location: Location?) {
                                if (location != null) {
                                    val latLng = LatLng(location.latitude ,location.longitude)
                                    MoveEndPickUp(latLng, "pickUp")
                                }
                            }
                        })
                }

                // The observer is tied to the activity's lifecycle, and every state value goes
                // through updateMap; the !! expects no null state to be posted.
                appViewModel.appState.observe(activity!!, object: Observer<AppState> {
                    override fun onChanged(appState: AppState?) {
                        updateMap(appState!!)
                    }
                })
                // The socket connects only after all layers and the observer are in place.
                tripSocket.connectSocket(mapActivity)


            }
        })
    }

    override fun onMoveBegin(detector: MoveGestureDetector) {
        // Any drag leaves the camera unfocused, so the focus button appears and isFocused turns
        // false.
        btnFocus.visibility = View.VISIBLE
        appViewModel.isFocused.value = false

        when (appViewModel.state) {
            // Dragging while choosing a place discards that place. The hovering marker takes over,
            // pending reverse geocoding is cancelled, and the place is reset and marked SELECTING
            // until onMoveEnd picks the new camera target.
            AppState.SETTING_PICK_UP -> {
                hoveringMarker.visibility = View.VISIBLE
                cancelReverseGeocodingPickUpRequest()
                appViewModel.pickUpPlace.reset()
                appViewModel.pickUpPlace.setRequestStatus(RequestStatus.SELECTING)
                // The client marker turns grey only when the pick-up is the place being moved.
                clientLayer?.setIcon("clientIconGrey")
            }
            AppState.SETTING_DROP_OFF, AppState.UPDATING_DROP_OFF -> {
                hoveringMarker.visibility = View.VISIBLE
                cancelReverseGeocodingDropOffRequest()
                appViewModel.dropOffPlace.reset()
                appViewModel.dropOffPlace.setRequestStatus(RequestStatus.SELECTING)
            }
            else -> {
                // Do not handle other cases
            }
        }
    }

    override fun onMoveEnd(detector: MoveGestureDetector) {
        // The camera target is read 500 ms after the gesture ends, on the UI thread, so any fling
        // settles first. The state is checked when the delay ends, not when the gesture ended, so
        // a state change in the meantime decides which place is updated.
        Handler().postDelayed({
            // The double-bang throws if the map or its camera target is null at that moment.
            val latLng = LatLng(mapBoxMap?.cameraPosition?.target?.latitude!!, mapBoxMap?.cameraPosition?.target?.longitude!!)

            when (appViewModel.state) {
                AppState.SETTING_PICK_UP -> {
                    MoveEndPickUp(latLng, "pickUp")
                }
                AppState.SETTING_DROP_OFF, AppState.UPDATING_DROP_OFF -> {
                    MoveEndDropOff(latLng, "dropOff")
                }
                else -> {
                    // Do not handle other cases
                }
            }
        }, 500)
    }

    /**
     * Required by the listener interface; movement between begin and end needs no handling.
     */
    override fun onMove(detector: MoveGestureDetector) {
    }

    /**
     * Re-frames the camera for appViewModel.state; states not listed leave the camera as it is.
     */
    fun focus() {
        when (appViewModel.state) {
            // While a place is being chosen, focusing abandons the drag: pending geocoding stops,
            // the hovering marker hides, the client icon turns green and the camera returns to the
            // device.
            AppState.SETTING_PICK_UP -> {
                cancelReverseGeocodingPickUpRequest()
                hoveringMarker.visibility = View.INVISIBLE
                clientLayer?.setIcon("clientIconGreen")
                zoom(appViewModel.devicePlace.getLatLng())
            }

            AppState.SETTING_DROP_OFF -> {
                cancelReverseGeocodingDropOffRequest()
                hoveringMarker.visibility = View.INVISIBLE
                clientLayer?.setIcon("clientIconGreen")
                // In drop-off mode the pick-up pin is hidden as well.
                pickUpLayer.setVisibility(false)
                zoom(appViewModel.devicePlace.getLatLng())
            }

            // SUMMARY throws if a place has no coordinates. A trip requested without a drop-off
            // frames what it has instead.
            AppState.SUMMARY -> {
                zoomTwoPoints(
                    appViewModel.pickUpPlace.getLatLng()!! ,
                    appViewModel.dropOffPlace.getLatLng()!!,
                    tripPanelShape.getSize()
                )
            }

            // Without a selected drop-off, only the pick-up is framed.
            AppState.LOOKING_FOR_DRIVER -> {
                if (appViewModel.dropOffPlace.selected) {
                    zoomTwoPoints(
                        appViewModel.pickUpPlace.getLatLng()!!,
                        appViewModel.dropOffPlace.getLatLng()!!,
                        tripPanelShape.getSize()
                    )
                } else {
                    zoom(appViewModel.pickUpPlace.getLatLng())
                }
            }

            // A chosen drop-off is centred, otherwise the pick-up.
            AppState.UPDATING_DROP_OFF -> {
                if (appViewModel.dropOffPlace.selected) {
                    zoom(appViewModel.dropOffPlace.getLatLng())
                } else {
                    zoom(appViewModel.pickUpPlace.getLatLng())
                }
            }

            AppState.WAITING_FOR_DRIVER -> {
                // When the driver position is unknown, the trip endpoints are framed instead, or
                // the pick-up alone when there is no drop-off.
                if (appViewModel.driverPosition.value != null) {
                    zoomTwoPoints(
                        appViewModel.driverPosition.value!!,
                        appViewModel.pickUpPlace.getLatLng()!!,
                        tripPanelShape.getSize()
                    )
                } else if (appViewModel.dropOffPlace.getLatLng() != null) {
                    zoomTwoPoints(
                        appViewModel.dropOffPlace.getLatLng()!!,
                        appViewModel.pickUpPlace.getLatLng()!!,
                        tripPanelShape.getSize()
                    )
                } else {
                    zoom(appViewModel.pickUpPlace.getLatLng())
                }
            }

            AppState.ON_BOARD -> zoomOnBoard(tripPanelShape.getSize())

            else -> {
                // Do not handle other cases
            }
        }
    }

    /**
     * Frames a trip on board, for the focus button and the panel slide alike: driver and
     * drop-off, else device and driver, else pick-up and drop-off.
     */
    fun zoomOnBoard(boundsBottomPadding: Int) {
        // When neither the driver position nor the drop-off is known, no branch matches and the
        // camera stays put.
        if (appViewModel.driverPosition.value != null && appViewModel.dropOffPlace.getLatLng() != null) {
            zoomTwoPoints(
                appViewModel.driverPosition.value!!,
                appViewModel.dropOffPlace.getLatLng()!!,
                boundsBottomPadding
            )
        } else if (appViewModel.driverPosition.value != null) {
            zoomTwoPoints(
                appViewModel.devicePlace.getLatLng()!!,
                appViewModel.driverPosition.value!!,
                boundsBottomPadding
            )
        } else if (appViewModel.dropOffPlace.getLatLng() != null) {
            zoomTwoPoints(
                appViewModel.pickUpPlace.getLatLng()!!,
                appViewModel.dropOffPlace.getLatLng()!!,
                boundsBottomPadding
            )
        }
    }

    /**
     * Called by the state observer. Focal point and padding are refreshed first, so the camera
     * moves made by the setters use the new panel layout.
     */
    fun updateMap(appState: AppState) {
        updateFocalPoint()
        updateBottomPadding()

        when (appState) {
            AppState.SETTING_PICK_UP -> setSettingPickUpState()
            AppState.SETTING_DROP_OFF -> setSettingDropOffState()
            AppState.SUMMARY -> setSummaryState()
            AppState.UPDATING_DROP_OFF -> setUpdatingDropOffState()
            AppState.LOOKING_FOR_DRIVER -> setLookingForDriverState()
            AppState.WAITING_FOR_DRIVER -> setWaitingForDriverState()
            AppState.ON_BOARD -> setOnBoardState()
            // Both rating states share one map layout.
            AppState.RATING_DRIVER, AppState.RATING_CANCEL -> setRatingState()

            else -> {
                // Do not handle the other cases
            }
        }
    }

    private fun setSettingPickUpState() {
        // The hovering marker shows the origin icon while a pick-up is being chosen.
        updateHoveringMarker(R.drawable.ic_location_origin)
        pickUpLayer.setVisibility(false)

        // With no pick-up yet, the marker hides and the camera goes to the device; with one
        // selected, the marker shows and the camera goes to the pick-up.
        if (!appViewModel.pickUpPlace.selected) {
            hoveringMarker.visibility = INVISIBLE
            zoom(appViewModel.devicePlace.getLatLng())
        } else {
            hoveringMarker.visibility = VISIBLE
            zoom(appViewModel.pickUpPlace.getLatLng())
        }

        // Cancels every pending lookup, unlike the single-place cancels that the gesture and focus
        // handlers use.
        cancelReverseGeocodingRequests()
    }

    fun setSettingDropOffState() {
        updateHoveringMarker(R.drawable.ic_location_destination)

        // A selected pick-up is drawn as a pin and the client icon turns grey; otherwise the
        // pick-up data is cleared and the client icon stays green.
        if (appViewModel.pickUpPlace.selected) {
            pickUpLayer.update(appViewModel.pickUpPlace.toJson())
            pickUpLayer.setVisibility(true)
            clientLayer?.setIcon("clientIconGrey")
        } else {
            appViewModel.pickUpPlace.reset()
            pickUpLayer.setVisibility(false)
            clientLayer?.setIcon("clientIconGreen")
        }

        // Preparing for new drop off request, so we reset any drop off derivative
        if (appViewModel.dropOffPlace.selected) {
            hoveringMarker.visibility = VISIBLE
            dropOffLayer.setVisibility(false)
            appViewModel.route.reset()
            routeLayer.remove()
            cancelRouteGeocodingRequest()
        } else {
            hoveringMarker.visibility = INVISIBLE
        }

        // The camera goes to the drop-off first, else the pick-up, else the device; for example,
        // with only a pick-up selected it centres on the pick-up.
        if (appViewModel.dropOffPlace.selected) {
            zoom(appViewModel.dropOffPlace.getLatLng())
        } else if (appViewModel.pickUpPlace.selected) {
            zoom(appViewModel.pickUpPlace.getLatLng())
        } else {
            zoom(appViewModel.devicePlace.getLatLng())
        }

        // Nearby drivers show again after being hidden in the summary state.
        appViewModel.driversAroundLayer?.setVisibility(true)
    }

    private fun setSummaryState() {
        // Pins for both places are drawn from the view model's JSON, the hovering marker hides and
        // the route shows, while nearby drivers are hidden.
        pickUpLayer.update(appViewModel.pickUpPlace.toJson())
        pickUpLayer.setVisibility(true)
        clientLayer?.setIcon("clientIconGrey")

        dropOffLayer.update(appViewModel.dropOffPlace.toJson())
        dropOffLayer.setVisibility(true)
        hoveringMarker.visibility = INVISIBLE

        routeLayer.setVisibility(true)
        appViewModel.driversAroundLayer?.setVisibility(false)

        // This state assumes both places have coordinates. If either position is null, it throws.
        zoomTwoPoints(
            appViewModel.pickUpPlace.getLatLng()!!,
            appViewModel.dropOffPlace.getLatLng()!!,
            tripPanelShape.getSize()
        )
    }

    private fun setUpdatingDropOffState() {
        updateHoveringMarker(R.drawable.ic_location_destination)

        // When editing a chosen drop-off, its pin and the route hide so the hovering marker stands
        // in for it. With none chosen, the camera goes to the pick-up and the marker's visibility
        // is left unchanged.
        if (appViewModel.dropOffPlace.selected) {
            hoveringMarker.visibility = VISIBLE
            dropOffLayer.setVisibility(false)
            routeLayer.setVisibility(false)
            zoom(appViewModel.dropOffPlace.getLatLng())
        } else {
            zoom(appViewModel.pickUpPlace.getLatLng())
        }
    }

    private fun setLookingForDriverState() {
        hoveringMarker.visibility = INVISIBLE

        // Both pins stay on screen while a driver is sought, and the route too when a drop-off
        // exists.
        pickUpLayer.update(appViewModel.pickUpPlace.toJson())
        pickUpLayer.setVisibility(true)
        clientLayer?.setIcon("clientIconGrey")

        if (appViewModel.dropOffPlace.selected) {
            dropOffLayer.update(appViewModel.dropOffPlace.toJson())
            dropOffLayer.setVisibility(true)
            routeLayer.setVisibility(true)

            zoomTwoPoints(
                appViewModel.pickUpPlace.getLatLng()!!,
                appViewModel.dropOffPlace.getLatLng()!!,
                tripPanelShape.getSize()
            )
        } else {
            zoom(appViewModel.pickUpPlace.getLatLng())
        }
    }

    /**
     * Only layer visibility changes here; focus frames the camera, pairing driver and pick-up once
     * the driver position is known.
     */
    private fun setWaitingForDriverState() {
        hoveringMarker.visibility = INVISIBLE
        pickUpLayer.setVisibility(true)
        dropOffLayer.setVisibility(false)
        routeLayer.setVisibility(false)
        driverLayer.setVisibility(true)
    }

    private fun setOnBoardState() {
        hoveringMarker.visibility = INVISIBLE
        // The client marker hides on board; without a selected drop-off, no other layer or the
        // camera changes here.
        clientLayer?.setVisibility(false)

        if (appViewModel.dropOffPlace.selected) {
            dropOffLayer.setVisibility(true)
            driverLayer.setVisibility(true)
            routeLayer.setVisibility(true)

            zoomTwoPoints(
                appViewModel.pickUpPlace.getLatLng()!!,
                appViewModel.dropOffPlace.getLatLng()!!,
                tripPanelShape.getSize()
            )
        }
    }

    private fun setRatingState() {
        // Trip graphics are cleared: the route is removed, the driver layer is hidden and then
        // destroyed, and the client marker returns with its green icon.
        routeLayer.remove()
        driverLayer.setVisibility(false)
        driverLayer.destroy()
        dropOffLayer.setVisibility(false)
        clientLayer?.setVisibility(true)
        clientLayer?.setIcon("clientIconGreen")
        pickUpLayer.setVisibility(false)
    }

    /**
     * Called with a new device location: stores it in devicePlace and animates the client marker
     * to it.
     */
    fun updateDeviceLatLng(location: Location) {
        val latLng = LatLng(location.latitude, location.longitude)
        appViewModel.devicePlace.setLatLng(latLng)
        clientLayer?.animate(latLng)
        var isIconVisible = false

        // isIconVisible turns true only when some SettingTrip entry's name equals the state's
        // string form; for example, state SUMMARY counts only if SettingTrip has an entry named
        // SUMMARY.
        for (item in SettingTrip.values()) {
            if (item.name.equals(appViewModel.state.toString())) {
                isIconVisible = true
                break
            }
        }

        // The camera follows the device only in those states and only while the hovering marker is
        // hidden, so a place being chosen is not pulled away by a location update.
        if (isIconVisible && this.hoveringMarker.visibility == View.INVISIBLE) {
            zoom(latLng)
        }
    }

    fun updateBottomPadding(slideOffset: Float? = null) {
        // slideOffset goes straight to tripPanelShape.getSize. For a size S, the map's bottom
        // padding is S − HOVERING_MARKER_ICON_PADDING − LOCATION_COMPONENT_ICON_PADDING, and the
        // hovering marker's is S + HOVERING_MARKER_ICON_PADDING.
        mapBoxMapBottomPadding = tripPanelShape.getSize(slideOffset) - HOVERING_MARKER_ICON_PADDING - LOCATION_COMPONENT_ICON_PADDING

        hoveringMarkerBottomPadding = tripPanelShape.getSize(slideOffset) + HOVERING_MARKER_ICON_PADDING
    }

    fun updateFocalPoint(slidingOffset: Float? = null) {
        // The focal point should be the center of the visible map area
        // In this case, the top of the slideable panel marks the boundary of the visible map
        // and the hoveringMarker over the bottom edge of the slideable panel
        val visibleMapHeight = tripPanelShape.getHeight(appViewModel.state)
        // The horizontal focus is always the middle of the screen width.
        val xFocus = resources.displayMetrics.widthPixels.toFloat() / 2
        val yFocus1 = visibleMapHeight / 2f
        val yFocus2 = (resources.displayMetrics.heightPixels - Utils.pxFromDp(220f)) / 2 // When BottomPanel is in expanded state

        // The vertical focal point is interpolated between the expanded and collapsed
        // state of the bottom panel
        val yFocus = if (slidingOffset != null) yFocus2 + slidingOffset * (yFocus1 - yFocus2) else yFocus1
        // Worked example: a width of 1080 px gives xFocus 540, and a visible height of 1200 gives
        // yFocus1 600. If the screen is 2000 px high and pxFromDp(220f) is 660, yFocus2 is 670. An
        // offset of 0.5 then gives 670 + 0.5 × (600 − 670) = 635; offset 0 lands on yFocus2 and
        // offset 1 on yFocus1.
        mapBoxMap?.uiSettings?.setFocalPoint(PointF(xFocus, yFocus))

        when (appViewModel.state) {
                AppState.SETTING_PICK_UP,
                AppState.SETTING_DROP_OFF,
                AppState.SUMMARY,
                AppState.UPDATING_DROP_OFF,
                AppState.LOOKING_FOR_DRIVER -> {
                    // In pre-trip states, nearby drivers are requested for the device position one
                    // second later on the UI thread, and nothing is sent without device
                    // coordinates. Each call posts its own delayed request, so rapid state changes
                    // queue several.
                    Handler().postDelayed({
                        appViewModel.devicePlace.getLatLng()?.let {
                            mapActivity.mapFragment.tripSocket.getAllNearedDrivers(
                                it,
                                activity as MapActivity)
                        }
                    }, 1000)
                }

            else -> {
                // Do not handle other cases
            }
        }
    }
}
