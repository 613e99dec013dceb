// Stand-in for the Google Places SDK 2.x (Places), which Maven Central does not serve: keeps the API
// key given to initialize; no Places service is contacted.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static volatile String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        Places.apiKey = apiKey;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }
}
