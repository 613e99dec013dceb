// Stand-in for the Google Places SDK 2.x (Autocomplete), which Maven Central does not serve: reads the
// Status that an activity put in its result intent.
package com.google.android.libraries.places.widget;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public final class Autocomplete {

    private Autocomplete() {
    }

    /** The first Status extra of the intent, or a plain error Status when it carries none. */
    public static Status getStatusFromIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            extras.setClassLoader(Status.class.getClassLoader());
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof Status) {
                    return (Status) value;
                }
            }
        }
        return new Status(CommonStatusCodes.ERROR, "No status in the result");
    }
}
