// Stand-in for the Google Places SDK 2.x (AutocompleteActivityMode), which Maven Central does not serve.
package com.google.android.libraries.places.widget.model;

/**
 * The Places SDK also has FULLSCREEN; only OVERLAY exists in this stub.
 */
public enum AutocompleteActivityMode { OVERLAY }
