// Stand-in for the Mapbox Maps SDK for Android (OnMapReadyCallback): called back by MapView.getMapAsync.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {

    void onMapReady(MapboxMap mapboxMap);
}
