// Stand-in for the Google Places SDK 2.x (Autocomplete), which Maven Central does not serve: builds the
// intent that starts AutocompleteActivity and reads the Place or Status of its result intent.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public final class Autocomplete {

    private Autocomplete() {
    }

    public static final class IntentBuilder {

        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class).putExtra("mode", mode).putExtra("fields", new ArrayList<>(fields));
        }
    }

    /** The Place extra of the intent, or null when it carries none. */
    public static Place getPlaceFromIntent(Intent intent) {
        return firstExtra(intent, Place.class);
    }

    /** The first Status extra of the intent, or a plain error Status when it carries none. */
    public static Status getStatusFromIntent(Intent intent) {
        Status status = firstExtra(intent, Status.class);
        return status != null ? status : new Status(CommonStatusCodes.ERROR, "No status in the result");
    }

    private static <T> T firstExtra(Intent intent, Class<T> type) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            extras.setClassLoader(type.getClassLoader());
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (type.isInstance(value)) {
                    return type.cast(value);
                }
            }
        }
        return null;
    }
}
