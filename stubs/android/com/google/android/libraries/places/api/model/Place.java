// Stand-in for the Google Places SDK 2.x (Place), which Maven Central does not serve: the place an
// autocomplete result carries, with the members the app reads and the fields it asks for.
package com.google.android.libraries.places.api.model;

import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public abstract class Place implements Parcelable {

    public enum Field { NAME, LAT_LNG }

    public abstract String getName();

    public abstract LatLng getLatLng();
}
