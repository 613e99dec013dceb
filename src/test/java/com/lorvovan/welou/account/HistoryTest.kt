/*
 * Tests the trip history, settings and profile screens against the test server. Trips are ridden
 * over the socket as a client rides them, then read back through the REST api to work out the text
 * each row must show. The tests cover the list with its summary and rating screens, screens closed
 * before the server answers, and the error toasts when no server is reachable. Every wait runs the
 * main looper until a condition holds, because network callbacks are delivered there.
 */
package com.lorvovan.welou.account

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorvovan.welou.*
import com.lorvovan.welou.activities.HistoricActivity
import com.lorvovan.welou.activities.ProfileActivity
import com.lorvovan.welou.activities.SettingsActivity
import com.lorvovan.welou.adapters.TripRecyclerViewAdapter
import com.lorvovan.welou.adapters.ViewHolder
import com.lorvovan.welou.fragments.historic.*
import com.lorvovan.welou.fragments.other.StarRatingFragment
import io.socket.client.IO
import okhttp3.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.net.ServerSocket
import kotlin.math.ceil

/** The image shows a loaded photo of that width (the server's driver photos are 96, the default 32). */
internal fun hasServerPhoto(image: ImageView, size: Int = 96) = (image.drawable as? BitmapDrawable)?.bitmap?.width == size

/**
 * Collects the text of every TextView under view, depth first in child order. EditText and Button
 * are TextViews, so their text is included too. Other leaves add nothing, and ProfileTest relies
 * on this order.
 */
internal fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

@RunWith(AppTestRunner::class)
class HistoryTest {

    /**
     * api sends an empty JSON object as a POST here, because it only makes a GET when the body is
     * null.
     */
    private fun trips(server: StubServer, token: String) = api(server, "client/getTrips", token)["trips"].asJsonArray

    /** Rides a trip through the socket as a client does, until it is in the history. */
    private fun rideTrip(server: StubServer, token: String) {
        val before = trips(server, token).size()
        // forceNew gives each ride its own connection instead of reusing one from an earlier ride.
        // The token goes in the query string.
        val socket = IO.socket(server.socketUrl, IO.Options().apply { forceNew = true; query = "token=$token"; transports = arrayOf("polling") })
        // Coordinates are in [longitude, latitude] order, the same order signedIn uses.
        socket.connect().emit("clientTripRequest", JSONObject("{org:{virtual:{coordinates:[$LNG,$LAT]}},dest:{virtual:{coordinates:[-110.9559,29.0729]}}}"))
        // Returns only once the server lists one more trip than before, so rides made one after
        // another each wait for their own trip.
        waitFor { trips(server, token).size() > before }
        socket.close()
    }

    private fun HistoricActivity.shown() = supportFragmentManager.findFragmentById(R.id.fragment_container)

    private fun HistoricActivity.rows(): RecyclerView {
        // Waits for the list fragment and both ridden trips to be laid out. A list with another
        // row count keeps waiting until waitFor times out.
        waitFor { shown() is HistoricFragment && findViewById<RecyclerView>(R.id.rv_trip_list)?.childCount == 2 }
        return findViewById(R.id.rv_trip_list)
    }

    /**
     * The cast fails if the adapter uses another holder type. binding gives access to the row's
     * views.
     */
    private fun RecyclerView.row(position: Int) = (findViewHolderForAdapterPosition(position) as ViewHolder).binding

    @Test
    fun historyListsTripsOpensTheSummaryAndRatesAnUnratedTrip() {
        val server = startServer(20)
        try {
            val token = signedIn(server, "6621000013")
            repeat(2) { rideTrip(server, token) }
            val served = trips(server, token)
            // Only the second trip is rated, with 4 stars, so row 0 stays unrated for the rating
            // flow below.
            api(server, "client/feedback", token, "{trip_id:'${served[1].asJsonObject["_id"].asString}',stars:4}")
            val history = Robolectric.buildActivity(HistoricActivity::class.java).setup().get()
            assertEquals("Historial", history.title)
            var list = history.rows()
            val real = served[0].asJsonObject["trip"].asJsonObject["real"].asJsonObject
            with(list.row(0)) {
                // Expected texts are derived from the server's real values. For example dist 1500
                // gives "1.5 MTS", time 150000 ms gives ceil(2.5) = "3 MIN", and price 42.1 gives
                // "$43".
                assertEquals(String.format("%.1f MTS", real["dist"].asDouble / 1000), tvTripDistance.text)
                assertEquals("${ceil(real["time"].asDouble / 60000).toInt()} MIN", tvTripTime.text)
                assertEquals("$${ceil(real["price"].asDouble).toInt()}", tvTripePrice.text)
                // Only the day is compared: characters 8 and 9 of an ISO createdAt timestamp are
                // the day of the month.
                assertTrue(tvTripDate.text.startsWith(served[0].asJsonObject["createdAt"].asString.substring(8, 10) + " de "))
                // The evaluate label shows only on the unrated trip.
                assertEquals(View.VISIBLE, tvEvaluate.visibility)
            }
            assertEquals(View.GONE, list.row(1).tvEvaluate.visibility)
            // Photos load asynchronously, so both rows must end with the server's photo and not
            // the default one.
            waitFor { (0..1).all { hasServerPhoto(list.row(it).imgDriverPicture) } }
            // A row bound again after other rows were made, as when the list scrolls, gets its own photo.
            val adapter = list.adapter as TripRecyclerViewAdapter
            // Two fresh holders are made and the first is bound, so a holder created before
            // another still gets its photo.
            val reused = adapter.onCreateViewHolder(list, 0).also { adapter.onCreateViewHolder(list, 0) }
            adapter.onBindViewHolder(reused, 1)
            waitFor { hasServerPhoto(reused.binding.imgDriverPicture) }

            // A rated trip opens its summary: its stars, and the "forgot an item" e-mail.
            list.getChildAt(1).performClick()
            waitFor { history.shown() is TripSummaryFragment }
            val summary = history.shown()!!
            // The stars live in a child fragment of the summary and show the 4 posted earlier.
            assertEquals(4, (summary.childFragmentManager.findFragmentById(R.id.fragment_star_rating) as StarRatingFragment).score)
            summary.requireView().findViewById<View>(R.id.btn_forget_article).performClick()
            // The e-mail is wrapped in a chooser, so the ACTION_SEND intent is the chooser's
            // EXTRA_INTENT.
            val mail = shadowOf(history).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, mail.action)
            assertEquals("soporte@correo.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
            assertEquals("Olvidé un artículo", mail.getStringExtra(Intent.EXTRA_SUBJECT))
            // Going back returns to the list, so rows() can wait for it again.
            history.onBackPressedDispatcher.onBackPressed()

            // An unrated trip opens the rating; with no star nothing is sent, five stars are posted.
            history.rows().getChildAt(0).performClick()
            waitFor { history.shown() is RatingFragment }
            val rating = history.shown()!!.requireView()
            rating.findViewById<View>(R.id.btn_send_rating).performClick()
            // With no star chosen, sending does nothing: the spinner stays hidden.
            assertEquals(View.GONE, rating.findViewById<View>(R.id.progressBar).visibility)
            rating.findViewById<View>(R.id.star5).performClick()
            rating.findViewById<View>(R.id.tv_add_comment).performClick()
            rating.findViewById<EditText>(R.id.et_custom_comment).setText("Muy amable")
            rating.findViewById<View>(R.id.btn_send_rating).performClick()
            // Taken again through rows(), which also waits for the list fragment and its two rows
            // after the rating screen closes.
            list = history.rows()
            waitFor { list.row(0).tvEvaluate.visibility == View.GONE }
            val stored = trips(server, token)[0].asJsonObject["score"].asJsonObject["driver"].asJsonObject
            // The stars and comment are read from the trip as the server stored it, not from the
            // screen.
            assertEquals(5 to "Muy amable", stored["stars"].asInt to stored["comments"].asString)
        } finally {
            server.stop()
        }
    }

    @Test
    fun screensLeftBeforeTheServerAnswersTakeNoAnswer() {
        val server = startServer(20)
        try {
            val token = signedIn(server, "6621000017")
            rideTrip(server, token)
            // Each screen closed while the server is held up answers after it.
            for (screen in listOf(HistoricActivity::class.java, SettingsActivity::class.java, ProfileActivity::class.java)) {
                // Holding server.lock keeps the server's answers back while the screen runs its
                // whole lifecycle. elapse then lets each answer reach a destroyed screen.
                synchronized(server.lock) { Robolectric.buildActivity(screen).setup().pause().stop().destroy() }
                elapse(1000)
            }
            // A rating sent and left at once, whether its request fails or is answered.
            val history = Robolectric.buildActivity(HistoricActivity::class.java).setup().get()
            // Two passes: first the api points at a closed port so the rating fails, then at the
            // server so it is answered. In both, the rating screen is popped right after sending.
            for (api in listOf("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/api/", server.apiUrl)) {
                // One trip was ridden, so the list holds one row.
                waitFor { history.shown() is HistoricFragment && history.findViewById<RecyclerView>(R.id.rv_trip_list)?.childCount == 1 }
                System.setProperty("app.api.url", api)
                history.findViewById<RecyclerView>(R.id.rv_trip_list).getChildAt(0).performClick()
                waitFor { history.shown() is RatingFragment }
                // Restores the server URL once the rating screen is open, so the list shown after
                // each pop can load its trip for the next pass.
                server.applySystemProperties()
                val rating = history.shown()!!.requireView()
                rating.findViewById<View>(R.id.star3).performClick()
                rating.findViewById<View>(R.id.btn_send_rating).performClick()
                history.supportFragmentManager.popBackStackImmediate()
                elapse(1000)
            }
            // The answered pass stored its 3 stars even though its screen was gone by then.
            assertEquals(3, trips(server, token)[0].asJsonObject["score"].asJsonObject["driver"].asJsonObject["stars"].asInt)
        } finally {
            server.stop()
        }
    }

    @Test
    fun accountScreensWithTheServerDownShowTheErrorAndStopTheSpinner() {
        // A port just released means every account request fails.
        System.setProperty("app.api.url", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/api/")
        for ((screen, error) in listOf(HistoricActivity::class.java to "Error de conexión, Intenta de nuevo",
                SettingsActivity::class.java to "Error al traer datos", ProfileActivity::class.java to "Error al traer datos")) {
            // Reset so that a toast from an earlier screen cannot satisfy the wait.
            ShadowToast.reset()
            val activity = Robolectric.buildActivity(screen).setup().get()
            waitFor { ShadowToast.getTextOfLatestToast() == error }
            // The spinner is hidden once the error shows.
            assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)
        }
    }
}
