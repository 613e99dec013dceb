/*
 * Gathers stateless helpers in a companion object: form checks that report failure as true and put
 * the validator's message on the field, a styled snackbar and keyboard hiding, conversions from
 * coordinate arrays and encoded polylines to Mapbox types, and geometry and clock arithmetic for
 * distances, headings, arrival estimates and a block countdown. No helper keeps state between
 * calls. Each works only from its arguments plus the clock, system display metrics or app
 * resources, and the time helpers return strings ready for display, mostly in Spanish.
 */
package com.lorvovan.welou.utils

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.mapbox.core.constants.Constants.PRECISION_6
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.mapboxsdk.geometry.LatLng
import com.wajahatkarim3.easyvalidation.core.view_ktx.validator
import com.lorvovan.welou.R
import com.lorvovan.welou.activities.MapActivity
import com.lorvovan.welou.models.appEnum.AppState
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class Utils {
    companion object {
        /**
         * The check result is inverted, so true means the field is empty and has just been given
         * an error message.
         */
        fun emptyForm(editText: EditText): Boolean =
            !editText.validator().nonEmpty().addErrorCallback { editText.error = it }.check()

        fun invalidCheckBox(checkBox: CheckBox) = !checkBox.isChecked

        /**
         * Only length is tested: any text of 10 or more characters passes, digits or not, and true
         * means the check failed.
         */
        fun invalidPhone(editText: EditText): Boolean =
            !editText.validator().minLength(10).addErrorCallback { editText.error = it }.check()

        fun displaySnackBar(view: View, context: Context, text: String) {
            val snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT)
            // Fetches the snackbar's own message view by its library id so the text can be made
            // white against the green background.
            val textView =
                snackbar.view.findViewById<TextView>(R.id.snackbar_text)
            textView.setTextColor(ContextCompat.getColor(context, R.color.white))
            snackbar.view.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.main_green
                )
            )
            snackbar.show()
        }

        fun hideKeyboardFrom(context: Context, view: View) {
            val imm: InputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Only the view's window token is used, so any view attached to the same window can be
            // passed.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * Matches by constant name alone, so this is true when enum T has a constant spelled
         * exactly like the given AppState value.
         */
        inline fun <reified T : Enum<T>> enumContains(name: AppState): Boolean {
            return enumValues<T>().any { it.name == name.name }
        }

        fun carmenToLatLng(carmenFeature: DoubleArray?): LatLng? {
            carmenFeature ?: return null
            // Index 0 is read as latitude and index 1 as longitude; an array with fewer than two
            // items throws.
            return LatLng(carmenFeature[0], carmenFeature[1])
        }

        fun geometryToFeatureCollection(geometry: String): FeatureCollection {
            // Decodes the string as a polyline at six-digit precision and wraps the single
            // LineString in a one-feature collection.
            return FeatureCollection.fromFeature(
                Feature.fromGeometry(
                    LineString.fromPolyline(
                        geometry,
                        PRECISION_6
                    )
                )
            )
        }

        fun pxFromDp(dp: Float): Float {
            // Uses system display metrics rather than a context, e.g. 16 dp at density 2.0 gives
            // 32 px.
            return dp * Resources.getSystem().displayMetrics.density
        }

        fun angleFromCoordinate(
            lat1: Double,
            long1: Double,
            lat2: Double,
            long2: Double
        ): Double {
            // Longitude difference is the y argument and latitude difference the x argument; a
            // point due east gives atan2(1, 0) = 90 degrees, minus 90 = 0, while due north gives 0
            // - 90 = -90.
            return (atan2((long2 - long1), (lat2 - lat1)) * (180 / kotlin.math.PI)) - 90
            //90 en caso me esté guiando de acuerdo al carro solamente si no es el caso
            //ponerle menos 90 para que gire de acuerdo al camino
        }

        fun formatDate(dateTrip: String): String {
            // The input has no zone or fraction, and both formats use the device zone, so the time
            // is only reshaped, not shifted; parse throws if the text does not match.
            val output = SimpleDateFormat("dd 'de' MMM',' yyyy '-' hh':'mmaaa", Locale("es", "ES"))
            val input = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val d = input.parse(dateTrip)
            return output.format(d)
        }

        fun formatCalendar(dateCalendar: String): String {
            // Turns day/month/year text into year-month-day.
            val input = SimpleDateFormat("dd/MM/yyyy")
            val output = SimpleDateFormat("yyyy-MM-dd", Locale("es", "ES"))
            val d = input.parse(dateCalendar)
            return output.format(d)
        }

        fun calculateDistance(
            point1: LatLng,
            point2: LatLng,
        ): Double {
            val Radius = 6371 // radius of earth in Km
            val lat1 = point1.latitude
            val lat2 = point2.latitude
            val lon1 = point1.longitude
            val lon2 = point2.longitude
            val dLat = Math.toRadians(lat2 - lat1)
            val dLon = Math.toRadians(lon2 - lon1)
            // Haversine formula: a is the squared half-chord and c the central angle in radians;
            // points one degree of latitude apart give c ≈ 0.01745 and about 111,195 m.
            val a = sin(dLat / 2) * sin(dLat / 2) +
                    cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
                    sin(dLon / 2) * sin(dLon / 2)
            val c = 2 * atan2(sqrt(a), sqrt(1 - a))
            return Radius * c * 1000 //Distancia en metros
        }

        fun calculateHourArrival(minutes: String, extraTime: String = "3"): String {
            var newTime = ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Empty or "null" input returns an empty string; other non-numeric text makes
                // toLong throw.
                if (minutes == "" || minutes == "null") return newTime
                val currentTime = LocalDateTime.now()
                val newTimeOutput =
                    currentTime.plusMinutes((minutes.toLong() + extraTime.toLong()))
                val formatter: DateTimeFormatter =
                    DateTimeFormatter.ofPattern("hh:mm a")
                newTime = newTimeOutput.format(formatter)
            } else {
                if (minutes == "" || minutes == "null") return newTime
                val simpleDateFormat: DateFormat = SimpleDateFormat("hh:mm a")
                val newTimeMilliSecondsArrival =
                    Calendar.getInstance().timeInMillis + ((minutes.toLong() + extraTime.toLong()) * 60 * 1000)
                val dateArrival = Date(newTimeMilliSecondsArrival)
                newTime = simpleDateFormat.format(dateArrival)
            }
            return newTime
        }

        fun calculateTimeArrival(distance: Double): String {
            val sin = sin(Math.toRadians(45.0))
            // Distance in metres becomes kilometres, times sin 45° times 2 (about 1.414), times 60
            // / 50; 5,000 m gives 8.49.
            var time = ((((distance / 1000) * sin) * 2) * 60) / 50
            time = time.toInt().toDouble()
            // The value is truncated, so 8.49 becomes "8", and anything below 1 is raised to "1".
            return if (time.toInt() >= 1) {
                time.toInt().toString()
            } else {
                "1"
            }
        }

        fun calculateTimeBanned(date: String, activity: MapActivity): String {
            val input = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            // The trailing Z marks UTC, so the end time is read in UTC, not in the device's zone.
            input.timeZone = TimeZone.getTimeZone("UTC")
            val endTime = input.parse(date)
            var timeText = ""
            val now = Date()
            val diff = endTime.time - now.time
            // Each modulo keeps only the part inside the next larger unit, so whole days are
            // dropped: 26 hours left shows as 2 hours; 3,725,000 ms gives 1 h, 2 min, 5 s.
            val hours = TimeUnit.MILLISECONDS.toHours(diff) % 24
            val minutes = TimeUnit.MILLISECONDS.toMinutes(diff) % 60
            val seconds = TimeUnit.MILLISECONDS.toSeconds(diff) % 60
            // Picks the shortest format that fits: seconds only when under a minute, minutes and
            // seconds when under an hour, otherwise all three.
            if (hours == 0L && minutes == 0L) {
                timeText = "Tiempo de Bloqueo " + activity.resources.getString(
                        R.string.time_seconds_formatter,
                        seconds
                    )
            }else if (hours == 0L && minutes > 0L) {
                    // Here the raw format string is fetched and filled by String.format with the
                    // default locale, while the other branches pass the values to getString.
                    timeText = String.format(
                        "Tiempo de Bloqueo " + activity.resources.getString(
                            R.string.time_minutes_seconds_formatter
                        ),
                        minutes,
                        seconds
                    )
            } else {
                timeText = "Tiempo de Bloqueo " + activity.resources.getString(
                        R.string.time_hours_minutes_seconds_formatter,
                        hours,
                        minutes,
                        seconds
                    )
            }
            return timeText
        }
    }
}
