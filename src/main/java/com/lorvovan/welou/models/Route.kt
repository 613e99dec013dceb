/*
 * Holds one directions route and the LiveData status of its request, and reset() clears both but
 * not virtual. setRouteReStatus and setRequestStatus set the same status, while getRouteReStatus
 * returns the route.
 */
package com.lorvovan.welou.models

import androidx.lifecycle.MutableLiveData
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.lorvovan.welou.models.appEnum.RequestStatus

class Route {

    var directionsRoute: DirectionsRoute? = null
    var requestStatus = MutableLiveData<RequestStatus>()
    var virtual = MutableLiveData<String>()

    fun reset(){
        this.directionsRoute = null
        this.requestStatus.value =null
    }

    fun setRouteReStatus(requestStatus: RequestStatus) {
        this.requestStatus.value = requestStatus;
    }

    fun getRouteReStatus(): DirectionsRoute? {
        return this.directionsRoute;
    }
    fun setRequestStatus(requestStatus: RequestStatus) {
        this.requestStatus.value = requestStatus;
    }
}
