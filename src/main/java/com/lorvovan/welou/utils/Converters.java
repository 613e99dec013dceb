/*
 * Static data-binding converters, each pairing a text parser with a formatter as two-way inverses.
 */
package com.lorvovan.welou.utils;

import androidx.databinding.InverseMethod;

public class Converters {
    /**
     * Throws NumberFormatException when the text is not a plain number.
     */
    public static Double convertStringToTime(String value) {
        return Double.parseDouble(value);
    }

    // Formats a duration in seconds as rounded whole minutes.
    @InverseMethod("convertStringToTime")
    public static String convertTimeToString(Double value) {
        // For example, 150 seconds gives 2.5, which rounds to "3 min"; null gives an empty string.
        return (value != null) ? Integer.toString((int) Math.round(value / 60)) + " min" : "";
    }

    public static Double convertStringToDouble(String value) {
        return Double.parseDouble(value);
    }

    @InverseMethod("convertStringToDouble")
    public static String convertDoubleToString(Double value) {
        // A null value is unboxed here and throws NullPointerException.
        return Double.toString(value);
    }
}
