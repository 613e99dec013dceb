/*
 * Holds one map location as observable LiveData for address, coordinates and request status, plus
 * a plain selected flag. Coordinates convert to a geocoding feature JSON or a GeoJSON point, both
 * null until a LatLng is set. save() copies the current fields into a separate Place and restore()
 * writes them back, so restore() throws unless save() ran first.
 */
package com.lorvovan.welou.models

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.mapbox.api.geocoding.v5.models.CarmenFeature
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng
import com.lorvovan.welou.models.appEnum.RequestStatus

class Place {
    var address = MutableLiveData<String>()
    var latLng = MutableLiveData<LatLng>()
    var requestStatus = MutableLiveData<RequestStatus>()
    var selected: Boolean = false
    // Snapshot taken by save() and applied again by restore()
    var save: Place? = null
    init {
        address.value = ""
    }

    fun toJson(): String? {
        if (latLng.value == null)
            return null
        // Point.fromLngLat takes longitude first, so the order is the reverse of LatLng's latitude
        // then longitude.
        return CarmenFeature.builder().geometry(Point.fromLngLat(latLng.value!!.longitude,latLng.value!!.latitude)).properties(JsonObject()).build().toJson()
    }
    fun toPoint(): Point? {
        if (latLng.value == null)
            return null
        return Point.fromLngLat(latLng.value!!.longitude,latLng.value!!.latitude)
    }

    fun setLatLng(latLng: LatLng, selected : Boolean = false) {
        this.latLng.value = latLng
        this.selected = selected
    }
    /**
     * Unlike the overload above, which resets selected to false by default, this one leaves
     * selected unchanged.
     */
    fun setLatLng(lat: Double, lng: Double) {
        this.latLng.value = LatLng(lat,lng)
    }
    fun getLatLng(): LatLng? {
        return this.latLng.value
    }

    fun setRequestStatus(requestStatus:RequestStatus) {
        this.requestStatus.value = requestStatus
    }
    fun reset(){
        this.address.value = ""
        this.latLng.value = null
        this.requestStatus.value = null
        this.selected = false
    }

    fun save(){
        // A fresh Place holds the copy, so later changes to this Place leave the snapshot as it
        // was.
        this.save = Place()
        this.save!!.address.value = this.address.value
        this.save!!.latLng.value = this.latLng.value
        this.save!!.requestStatus.value = this.requestStatus.value
        this.save!!.selected = this.selected
    }
    fun restore(){
        this.address.value = this.save!!.address.value
        this.latLng.value = this.save!!.latLng.value
        this.requestStatus.value = this.save!!.requestStatus.value
        this.selected = this.save!!.selected
    }
}
