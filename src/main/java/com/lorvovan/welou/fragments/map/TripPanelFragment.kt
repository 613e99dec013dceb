/*
 * Runs the trip panel of the map screen, turning button taps into changes of the trip state held
 * in the activity-scoped AppViewModel. onCreateView watches that state and the AppStatus
 * connection, inflates the data-bound layout, builds the Notification helper and finds the sibling
 * MapFragment. onViewCreated then wires the buttons. The pick-up and drop-off buttons either
 * launch AtlasActivity for a result or move the state, and onActivityResult passes the chosen
 * place to MapFragment. The pickUpSearch and dropOffSearch flags record whether a place came from
 * that search, so the main button skips reverse geocoding the camera target when it did.
 */
package com.lorvovan.welou.fragments.map

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.mapbox.mapboxsdk.geometry.LatLng
import com.squareup.picasso.Picasso
import com.lorvovan.welou.R
import com.lorvovan.welou.activities.AtlasActivity
import com.lorvovan.welou.activities.MapActivity
import com.lorvovan.welou.components.Notification
import com.lorvovan.welou.databinding.FragmentMapTripPanelBinding
import com.lorvovan.welou.models.AppStatus
import com.lorvovan.welou.models.Connection
import com.lorvovan.welou.models.appEnum.AppState
import com.lorvovan.welou.models.appEnum.RequestStatus
import com.lorvovan.welou.utils.Utils
import com.lorvovan.welou.viewmodel.AppViewModel
import java.util.UUID
import timber.log.Timber

/**
 * Holds no trip data of its own. Every decision reads appViewModel.state, and every selected place
 * goes to MapFragment.
 */
class TripPanelFragment : Fragment() {

    private lateinit var appViewModel: AppViewModel
    private lateinit var mapActivity: MapActivity
    private lateinit var mapFragment: MapFragment
    private lateinit var appStatus: AppStatus
    lateinit var notification: Notification
    private lateinit var photoDriver: ImageView
    /**
     * Created once for each panel instance and reused by showDisconnect, whose isAdded checks keep
     * a second copy from being shown.
     */
    val disconnectFragment = DisconnectFragment()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Hosting this panel in any activity other than MapActivity throws ClassCastException
        // here.
        mapActivity = activity as MapActivity
        // Scoped to the activity, so this is the same AppViewModel instance that MapActivity and
        // the other fragments of that activity read and write.
        appViewModel = activity?.let { ViewModelProviders.of(it).get(AppViewModel::class.java) }!!
        // This observer and the one below are tied to this fragment's view, so they go with it
        // and get no value before the view is started, by which time notification, assigned
        // further down in this method, is set.
        appViewModel.appState.observe(viewLifecycleOwner, Observer<AppState> {
            // Only the two rating states swap in a rating screen. Every state, rating or not, is
            // still passed to the notification helper below.
            if (setOf(AppState.RATING_DRIVER, AppState.RATING_CANCEL).contains(it)) {
                displayRatingFragment(it)
            }
            notification.showNotifications(it)
        })

        appStatus = activity?.let { ViewModelProviders.of(it).get(AppStatus::class.java) }!!
        appStatus.connection.observe(viewLifecycleOwner, Observer<Connection> {
            // Only DISCONNECTED opens the dialog. Any other Connection value closes it if it is
            // open.
            if (setOf(Connection.DISCONNECTED).contains(it)) {
                showDisconnect(true)
            } else {
                showDisconnect(false)
            }
        })

        val binding: FragmentMapTripPanelBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_map_trip_panel, container, false
        )

        // Lets LiveData bound in the layout update the views while this fragment is alive.
        binding.lifecycleOwner = this
        val view = binding.root
        binding.appViewModel = appViewModel

        notification = Notification(mapActivity, context!!)

        // MapFragment must be registered under fragment_map in the same fragment manager as this
        // panel, otherwise the cast of the lookup result throws.
        mapFragment = fragmentManager!!.findFragmentById(R.id.fragment_map) as MapFragment

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        photoDriver = requireView().findViewById(R.id.img_driver_photo)

        // With a repeat limit of -1, a marquee label keeps scrolling with no end, so long
        // addresses stay on one line.
        requireView().findViewById<Button>(R.id.btn_pick_up).ellipsize = TextUtils.TruncateAt.MARQUEE
        requireView().findViewById<Button>(R.id.btn_pick_up).isSingleLine = true
        requireView().findViewById<Button>(R.id.btn_pick_up).marqueeRepeatLimit = -1

        requireView().findViewById<Button>(R.id.btn_drop_off).ellipsize = TextUtils.TruncateAt.MARQUEE
        requireView().findViewById<Button>(R.id.btn_drop_off).isSingleLine = true
        requireView().findViewById<Button>(R.id.btn_drop_off).marqueeRepeatLimit = -1

        requireView().findViewById<Button>(R.id.btn_pick_up).setOnClickListener { onPickUpButtonClick() }
        requireView().findViewById<Button>(R.id.btn_drop_off).setOnClickListener { onDropOffButtonClick() }
        requireView().findViewById<Button>(R.id.btn_main).setOnClickListener { onMainButtonClick() }
        requireView().findViewById<ImageView>(R.id.btn_focus).setOnClickListener { onFocusButtonCLick() }

        requireView().findViewById<ImageView>(R.id.img_back).setOnClickListener { mapActivity.onBackPressed() }
        requireView().findViewById<Button>(R.id.btn_small_cancel).setOnClickListener {
            // Opens the same CancelFragment as the main button does in LOOKING_FOR_DRIVER, but
            // without cancelling notifications.
            fragmentManager!!.beginTransaction().replace(R.id.fragment_container, CancelFragment.newInstance(), "CANCEL_FRAGMENT").commit() }

        requireView().findViewById<Button>(R.id.btn_call_driver).setOnClickListener {callDriver() }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // A successful search returns the place name under "name" and its coordinates as a double
        // array under "latLng".
        if (resultCode == RESULT_OK) {

            val displayName = intent?.getStringExtra("name")
            val coordinates = intent?.getDoubleArrayExtra("latLng")
            val latLng = Utils.carmenToLatLng(coordinates)!!

            if (displayName != null) {
                Timber.tag("PLACE_AUTOCOMPLETE").i("Place: $displayName")
            }

            when (requestCode) {
                REQUEST_PICK_UP -> {

                    // Marking the pick-up as searched makes the main button skip reverse
                    // geocoding, so the searched name is kept.
                    appViewModel.pickUpSearch.value = true
                    mapFragment.locationSelected(latLng, "$displayName", "pickUp")

                }
                REQUEST_DROP_OFF -> {

                    appViewModel.dropOffSearch.value = true
                    mapFragment.locationSelected(latLng, "$displayName", "dropOff")

                }
                else -> Utils.displaySnackBar(requireView(), context!!, "ERROR")
            }

            // Runs after every successful result, including an unknown request code: the marker is
            // shown and the map zooms to the returned point.
            mapFragment.hoveringMarker.visibility = View.VISIBLE
            mapFragment.zoom(latLng)

        } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
            val status = intent?.let { Autocomplete.getStatusFromIntent(it) }
            Timber.tag("PLACE_AUTOCOMPLETE").i(status?.statusMessage)
        }

        // Runs for every result code, including cancel and error.
        Utils.hideKeyboardFrom(context!!, mapActivity.findViewById(R.id.layout_trip_panel))

    }

    private fun geoSearchActivity(): Intent {
        return Intent(mapActivity, AtlasActivity::class.java)
    }

    /**
     * Clears both search flags first. In SETTING_PICK_UP it opens the search; in SETTING_DROP_OFF
     * it steps back to pick-up and clears the drop-off place. Every other state ignores the tap.
     */
    private fun onPickUpButtonClick() {

        appViewModel.pickUpSearch.value = false
        appViewModel.dropOffSearch.value = false

        appViewModel.state?.let {
            when (it) {
                AppState.SETTING_PICK_UP -> {

                    val intent = geoSearchActivity()
                    // A fresh random UUID is made for each launch and sent as the "googleToken"
                    // extra.
                    val uuid = UUID.randomUUID()

                    intent.putExtra("request", REQUEST_PICK_UP)
                    intent.putExtra("googleToken", uuid.toString())
                    startActivityForResult(intent, REQUEST_PICK_UP)

                    // Called right after starting the activity, so the search screen slides in and
                    // out vertically.
                    mapActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)

                }
                AppState.SETTING_DROP_OFF -> {

                    appViewModel.state = AppState.SETTING_PICK_UP
                    appViewModel.dropOffPlace.reset()

                }
                else -> { }
            }
        }
    }

    /**
     * Clears only the drop-off search flag. While a trip is active (LOOKING_FOR_DRIVER,
     * WAITING_FOR_DRIVER, ON_BOARD), the first tap saves the current drop-off and enters
     * UPDATING_DROP_OFF. A second tap, now in that state, opens the search.
     */
    private fun onDropOffButtonClick() {

        appViewModel.dropOffSearch.value = false

        appViewModel.state?.let {
            when (it) {

                //GEO SEARCH: SETTING OR UPDATING DROP OFF
                AppState.SETTING_DROP_OFF, AppState.UPDATING_DROP_OFF -> {

                    val intent = geoSearchActivity()
                    val uuid = UUID.randomUUID()

                    intent.putExtra("request", REQUEST_DROP_OFF)
                    intent.putExtra("googleToken", uuid.toString())
                    startActivityForResult(intent, REQUEST_DROP_OFF)

                    mapActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)

                }
                //GEO SEARCH: UPDATE DROP OFF
                AppState.LOOKING_FOR_DRIVER, AppState.WAITING_FOR_DRIVER, AppState.ON_BOARD -> {

                    appViewModel.dropOffPlace.save()
                    appViewModel.state = AppState.UPDATING_DROP_OFF

                }
                else -> { }
            }
        }
    }

    /**
     * Advances the trip flow one step, depending on the current state. Most branches return
     * without a change until the place's geocoding requestStatus is SUCCESS.
     */
    private fun onMainButtonClick() {

        appViewModel.state?.let {
            when (it) {

                AppState.SETTING_PICK_UP -> {

                    // Stops only when the pick-up is already selected and its request has not
                    // succeeded. For example, LOADING with selected false still continues.
                    if (appViewModel.pickUpPlace.requestStatus.value != RequestStatus.SUCCESS && appViewModel.pickUpPlace.selected ) return

                    // The pick-up point is the map's current camera target.
                    val lat = mapFragment.mapBoxMap?.cameraPosition?.target!!.latitude
                    val lng = mapFragment.mapBoxMap?.cameraPosition?.target!!.longitude
                    val latLng = LatLng(lat,lng)

                    if (appViewModel.pickUpSearch.value != true) {
                        mapFragment.reverseGeocodingRequest(latLng, "pickUp")
                    }

                    // Marking the pick-up as selected also makes the next tap in this state wait
                    // for a successful request.
                    appViewModel.pickUpPlace.selected = true
                    appViewModel.state = AppState.SETTING_DROP_OFF
                }

                //MAIN BUTTON: SETTING DROP OFF
                AppState.SETTING_DROP_OFF -> {

                    // On SUCCESS, a pick-up that was never confirmed falls back to the device
                    // location before the route is requested and the state moves to SUMMARY.
                    if (appViewModel.dropOffPlace.requestStatus.value == RequestStatus.SUCCESS) {

                        if (!appViewModel.pickUpPlace.selected) {
                            mapFragment.setDeviceLatLngAsPickUpLatLng()
                        }

                        mapFragment.routeGeocodingRequest()
                        appViewModel.dropOffPlace.selected = true
                        appViewModel.state = AppState.SUMMARY

                    } else if (appViewModel.dropOffPlace.requestStatus.value == null) {

                        if (!appViewModel.pickUpPlace.selected) {
                            mapFragment.setDeviceLatLngAsPickUpLatLng()
                        }

                        mapActivity.mapFragment.tripSocket.callWelo(
                            "",
                            null,
                            appViewModel.pickUpPlace.address.value!!,
                            appViewModel.pickUpPlace.getLatLng(),
                            mapActivity
                        )

                        val lat = mapFragment.mapBoxMap?.cameraPosition?.target!!.latitude
                        val lng = mapFragment.mapBoxMap?.cameraPosition?.target!!.longitude
                        val latLng = LatLng(lat, lng)

                        // As with pick-up, the camera target is reverse geocoded only when the
                        // drop-off did not come from search.
                        if (appViewModel.dropOffSearch.value != true) {
                            mapFragment.reverseGeocodingRequest(latLng, "dropOff")
                        }

                    }
                }
                // Needs both addresses to be non-null. The state is not changed in this branch.
                AppState.SUMMARY -> {

                    mapActivity.mapFragment.tripSocket.callWelo(
                        appViewModel.dropOffPlace.address.value!!,
                        appViewModel.dropOffPlace.getLatLng(),
                        appViewModel.pickUpPlace.address.value!!,
                        appViewModel.pickUpPlace.getLatLng(),
                        mapActivity
                    )
                }
                //MAIN BUTTON: LOOKING FOR DRIVER
                AppState.LOOKING_FOR_DRIVER -> {

                    fragmentManager!!
                        .beginTransaction()
                        .replace(R.id.fragment_container, CancelFragment.newInstance(), "CANCEL_FRAGMENT")
                        .commit()

                    notification.cancelNotifications()

                }
                //MAIN BUTTON: UPDATING DROP OFF
                AppState.UPDATING_DROP_OFF -> {

                    // Until the new drop-off request succeeds, the tap does nothing. After it
                    // succeeds, the old route is cleared and a new one requested, and the state
                    // returns to the one held in appStateHistory.previous. For example, ON_BOARD
                    // becomes UPDATING_DROP_OFF and then ON_BOARD again.
                    if (appViewModel.dropOffPlace.requestStatus.value == RequestStatus.SUCCESS) {

                        appViewModel.dropOffPlace.selected = true
                        appViewModel.route.reset()
                        mapFragment.routeGeocodingRequest()
                        appViewModel.state = appViewModel.appStateHistory.previous

                    }
                }
                else -> { }
            }
        }
    }

    //FOCUS BUTTON
    fun onFocusButtonCLick() {

        // Re-centres the map on the device and clears both search flags. In SETTING_PICK_UP it
        // clears the pick-up place; in SETTING_DROP_OFF it clears both places, so selection starts
        // again from the new focus.
        mapActivity.activateLocation()
        appViewModel.isFocused.value = true
        appViewModel.pickUpSearch.value = false
        appViewModel.dropOffSearch.value = false


        mapFragment.focus()

        if (appViewModel.state == AppState.SETTING_PICK_UP) {
            appViewModel.pickUpPlace.reset()
        } else if (appViewModel.state == AppState.SETTING_DROP_OFF) {
            appViewModel.pickUpPlace.reset()
            appViewModel.dropOffPlace.reset()
        }
    }

    /**
     * Only the appState observer calls this, and only with RATING_DRIVER or RATING_CANCEL, so the
     * else branch means RATING_CANCEL. If fragmentManager is null, nothing is replaced, but
     * notifications are still cancelled.
     */
    private fun displayRatingFragment(appState: AppState) {
        if (appState == AppState.RATING_DRIVER) {
            fragmentManager?.beginTransaction()?.replace(R.id.fragment_container, RatingFragment.newInstance(), "RATING_DRIVER")?.commit()
        } else {
            fragmentManager?.beginTransaction()?.replace(R.id.fragment_container, RatingCancelFragment.newInstance(), "RATING_CANCEL")?.commit()
        }
        notification.cancelNotifications()
    }

    /**
     * Needs photoDriver, which is set in onViewCreated, so this must not be called before the view
     * exists. A failed load shows ic_default_photo.
     */
    fun loadPictureDriver(){
        // An empty or null photo selects the default image URL.
        if(!appViewModel.driver.value?.photo.isNullOrEmpty()){

            Picasso.with(context)
                .load(appViewModel.driver.value?.photo)
                .error(R.drawable.ic_default_photo)
                .into(photoDriver)

        }else{
            Picasso.with(context)
                .load("https://media-bucket.example/clients/default.jpeg")
                .placeholder(R.drawable.ic_default_photo)
                .error(R.drawable.ic_default_photo)
                .into(photoDriver)
        }
    }

    /**
     * ACTION_CALL needs the call permission. Without it startActivity throws, and the catch shows
     * a toast instead of crashing.
     */
    private fun callDriver(){
        try {
            var llamada = Intent(Intent.ACTION_CALL)
            llamada.data = Uri.parse("tel:"+ appViewModel.driver.value?.phone)
            startActivity(llamada)
        } catch (ex: Exception) {
            Toast.makeText(context, "Error al llamar", Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * The dialog is shown for a DISCONNECTED value unless it is already added. Dismissing happens
     * only when the dialog is currently added, so repeated "connected" values do nothing.
     */
    fun showDisconnect(show: Boolean) {
        if (show) {
            if (disconnectFragment.isAdded) return
            // DialogFragment.show commits this transaction itself, so there is no separate commit
            // call.
            val ft = fragmentManager!!.beginTransaction()
            disconnectFragment.show(ft, "Connection Fragment")
        } else if (disconnectFragment.isAdded) {
            disconnectFragment.dismiss()
        }
    }


    companion object {
        /**
         * Each value is used as both the startActivityForResult request code and the "request"
         * extra, and onActivityResult uses it to pick which place to update.
         */
        const val REQUEST_PICK_UP = 1
        const val REQUEST_DROP_OFF = 2

        fun newInstance() = TripPanelFragment()
    }

    override fun onDestroy() {
        super.onDestroy()

        // notification is assigned in onCreateView, so this relies on that method having run
        // before the fragment is destroyed.
        notification.cancelNotifications()

    }
}
