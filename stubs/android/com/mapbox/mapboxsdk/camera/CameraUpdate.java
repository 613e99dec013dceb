// Stand-in for the Mapbox Maps SDK for Android (CameraUpdate): turns the map's current camera into
// the camera to move to.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {

    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
