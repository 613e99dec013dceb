package com.lorvovan.welou.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.geometry.LatLng
import com.lorvovan.welou.components.layer.CustomSymbolLayer
import com.lorvovan.welou.models.Client
import com.lorvovan.welou.models.CurrentTrip
import com.lorvovan.welou.models.Driver
import com.lorvovan.welou.models.Place
import com.lorvovan.welou.models.Route
import com.lorvovan.welou.models.api.Bound
import com.lorvovan.welou.models.appEnum.AppState
import com.lorvovan.welou.utils.LimitedSizeQueue

class AppViewModel: ViewModel() {

    var sw: Bound? = null
    var ne: Bound? = null

    var driversFeatureCollection: FeatureCollection? = null
    var driversAroundLayer: CustomSymbolLayer? = null

    var _id = MutableLiveData<String>()
    var token = MutableLiveData<String>()
    var minPrice = MutableLiveData<String>()

    var appState = MutableLiveData<AppState>()
    /**
     * Holds the last three states; with the init fill, the queue never starts out empty.
     */
    var appStateHistory = LimitedSizeQueue<AppState>(3 )

    var phone = MutableLiveData<String>()

    var devicePlace = Place()

    var dropOffPlace = Place()
    var pickUpPlace = Place()

    var routeEncode= MutableLiveData<String>()
    var route = Route()

    var pickUpSearch = MutableLiveData<Boolean>()
    var dropOffSearch = MutableLiveData<Boolean>()

    var isFocused= MutableLiveData<Boolean>()

    var driver = MutableLiveData<Driver>()
    var driverPosition = MutableLiveData<LatLng>()

    var trip = MutableLiveData<CurrentTrip>()

    var client: Client = Client()

    var coordinates_origin = MutableLiveData<LatLng>()

    var secret = MutableLiveData<String>()
    var reg_city = MutableLiveData<String>()

    var cur_city = MutableLiveData<String>()

    var timeArrival = MutableLiveData<String>()

    var bannerWarnings = MutableLiveData<String>()

    /**
     * Uses value, so it must be called on the main thread. Reads null until the state is first set,
     * since init fills only the history, not appState.
     */
    var state: AppState?
        get() = appState.value
        set(value) {
            appState.value = value!!
        }

    init {
        // Start with a history filled with pick-up states
        appStateHistory.addAll(arrayListOf(AppState.SETTING_PICK_UP, AppState.SETTING_PICK_UP, AppState.SETTING_PICK_UP))
        // Every state, set here or posted by the socket, is recorded by this first observer, so the
        // observers after it already see the new state in appStateHistory.
        appState.observeForever { appStateHistory.add(it) }
        // Starts focused; set through value, so the view model must be created on the main thread.
        isFocused.value = true
    }

}
