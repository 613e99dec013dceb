// Stand-in for the Google Places SDK 2.x (AutocompleteActivity), which Maven Central does not serve:
// only the result code the app checks; no autocomplete screen.
package com.google.android.libraries.places.widget;

public final class AutocompleteActivity {

    public static final int RESULT_ERROR = 2;

    private AutocompleteActivity() {
    }
}
