// Stand-in for the Google Places SDK 2.x (AutocompleteActivity), which Maven Central does not serve.
// Google's autocomplete service cannot be had here, so this plain activity shows no search: it
// answers RESULT_ERROR with a Status saying that the Places service is not available.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Status status = new Status(CommonStatusCodes.API_NOT_CONNECTED, "The Places service is not available");
        setResult(RESULT_ERROR, new Intent().putExtra("status", status));
        finish();
    }
}
