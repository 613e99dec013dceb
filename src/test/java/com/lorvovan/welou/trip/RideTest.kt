/*
 * Drives whole rides on the map screen against a stub server: requesting from the summary or with
 * no destination, following the trip states pushed over the trip socket, cancelling, changing the
 * destination and rating the driver. withServer starts the server with a per-test step in
 * milliseconds and always stops it. Server events either come from the server itself or are
 * injected by calling the socket's own listeners with JSON. The tests read the model's state and
 * LiveData, the trip panel's views, the fragment in fragment_container and the trip notification.
 * They also check what the server recorded in tripRequests.
 */
package com.lorvovan.welou.trip

import android.app.NotificationManager
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorvovan.welou.AppTestRunner
import com.lorvovan.welou.LAT
import com.lorvovan.welou.LNG
import com.lorvovan.welou.elapse
import com.lorvovan.welou.R
import com.lorvovan.welou.activities.MapActivity
import com.lorvovan.welou.databinding.FragmentMapTripPanelBinding
import com.lorvovan.welou.fragments.map.CancelFragment
import com.lorvovan.welou.fragments.map.RatingFragment
import com.lorvovan.welou.map.socketSettled
import com.lorvovan.welou.model
import com.lorvovan.welou.models.appEnum.AppState
import com.lorvovan.welou.models.appEnum.RequestStatus
import com.lorvovan.welou.networking.RestClient
import com.lorvovan.welou.utils.Utils
import com.mapbox.mapboxsdk.geometry.LatLng
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.lorvovan.welou.signedIn
import com.lorvovan.welou.startMap
import com.lorvovan.welou.startServer
import com.lorvovan.welou.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.TimeZone

/** Request a ride, follow it live, cancel it, rate the driver. */
@RunWith(AppTestRunner::class)
class RideTest {

    /**
     * Reads the Robolectric application on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The server is stopped even when block throws, so a failing test cannot leave it running.
     */
    private fun withServer(stepMillis: Long, block: (StubServer) -> Unit) {
        val server = startServer(stepMillis)
        try { block(server) } finally { server.stop() }
    }

    /**
     * Reads the binding from the trip panel fragment's view. requireView throws if that fragment
     * has no view yet.
     */
    private fun MapActivity.panel() = DataBindingUtil.getBinding<FragmentMapTripPanelBinding>(tripPanelFragment.requireView())!!

    /**
     * The fragment now in the dialog container, or null when none is shown. The tests use it to
     * see the cancel and rating dialogs.
     */
    private fun MapActivity.dialog() = supportFragmentManager.findFragmentById(R.id.fragment_container)

    /**
     * Records every appState value from now on. LiveData hands the current value to a new observer
     * first, so the list opens with the present state.
     */
    private fun MapActivity.states() = mutableListOf<AppState>().also { l -> model().appState.observeForever { l += it } }

    /** Pans to a drop-off and confirms it: route and fare give SUMMARY. */
    private fun MapActivity.toSummary() {
        val m = model()
        socketSettled()
        // The point under the camera after this scroll becomes the drop-off.
        mapFragment.mapBoxMap!!.scrollBy(0f, 500f)
        // The drop-off is confirmed only after its lookup reports SUCCESS.
        waitFor { m.dropOffPlace.requestStatus.value == RequestStatus.SUCCESS }
        panel().btnMain.performClick()
        // Both conditions are needed, because SUMMARY alone does not prove the price has been set.
        waitFor { m.state == AppState.SUMMARY && !m.trip.value?.price.isNullOrEmpty() }
    }

    /** The text of the app's trip notification (id 1), if one is shown. */
    private fun notice(): String? {
        // Returns null when notification 1 is not showing.
        val n = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1) ?: return null
        // The notification's text lives only in its custom RemoteViews. Applying them into a
        // throwaway FrameLayout makes the text view readable.
        return n.contentView.apply(app, FrameLayout(app)).findViewById<TextView>(R.id.tvNotification).text.toString()
    }

    /**
     * Indexes a parsed JSON object. The cast throws, and so fails the test, if the value is not a
     * map.
     */
    private fun Any?.at(key: String) = (this as Map<*, *>)[key]

    /** A driver as the server's trip updates carry it. */
    private fun driver(server: StubServer) = "driver:{f_name:'Luis', l_name:'Ruiz', phone:'6620000000', photo:'${server.httpUrl}photos/driver-d1.png'," +
        "score:'5', car:{brand:'Nissan', model:'Versa', plate:'ABC123', color:'gris'}}"

    @Test
    fun requestFromSummarySendsDestinationRouteAndPrice() = withServer(60_000) { server ->
        signedIn(server, "6621110001")
        val map = startMap()
        val m = map.model()
        map.toSummary()
        // The quote is saved before requesting, to compare with what gets sent.
        val quoted = m.trip.value!!.price

        map.panel().btnMain.performClick()
        waitFor { m.state == AppState.LOOKING_FOR_DRIVER }

        // single() requires that exactly one trip request reached the server.
        val sent = server.tripRequests.single()
        assertEquals(m.dropOffPlace.address.value, sent.at("dest").at("address"))
        assertTrue((sent.at("route").at("virtual") as String).isNotEmpty())
        // one "trip" object holds both the quote and the city's minimum price
        assertEquals(quoted, sent.at("trip").at("virtual").at("price"))
        // The real price sent is the city's minimum price, not the quote.
        assertEquals(m.minPrice.value, sent.at("trip").at("real").at("price"))
        // After the request the trip keeps the quoted price, compared as numbers.
        assertEquals(quoted!!.toDouble(), m.trip.value!!.price!!.toDouble(), 0.001)
        assertEquals(app.getString(R.string.looking_for_driver), map.panel().tvStatus.text.toString())
        assertEquals(app.getString(R.string.notifications_looking_for_driver), notice())
    }

    @Test
    fun withoutDestinationOnlyThePickUpIsSentAndABannedClientGetsTheBanner() = withServer(60_000) { server ->
        signedIn(server, "6621110002")
        val map = startMap()
        // Requests straight away, before any drop-off has been chosen.
        map.panel().btnMain.performClick()
        waitFor { map.model().state == AppState.LOOKING_FOR_DRIVER }
        val sent = server.tripRequests.single()
        // Neither a destination nor a route is sent.
        assertFalse(sent.containsKey("dest") || sent.containsKey("route"))
        // The origin's coordinates list the longitude before the latitude.
        assertEquals(listOf(LNG, LAT), sent.at("org").at("virtual").at("coordinates"))
        // The trip part holds only the real price at the minimum, with no quote.
        assertEquals(mapOf("real" to mapOf("price" to map.model().minPrice.value)), sent["trip"])

        // Opened again, the screen takes up the trip, which has no drop-off: waiting for the driver
        // and on board, the focus button and a panel slide frame the places there are.
        val again = startMap()
        // A new map screen on the same signed-in session must take up the open trip from the
        // server.
        val m = again.model()
        waitFor { m.state == AppState.LOOKING_FOR_DRIVER && m.pickUpPlace.getLatLng() != null }
        assertNull(m.dropOffPlace.getLatLng())
        // From here, socket events are injected by calling the registered listeners directly with
        // a server-shaped payload.
        val socket = again.mapFragment.tripSocket.mSocket!!
        // An empty trip object and no route: the trip is accepted with no drop-off.
        socket.listeners("updateTrip").forEach { it.call(JSONObject("{status:'trip_accepted', _id:'${m.trip.value!!.id}', city:'hmo', trip:{}, ${driver(server)}}")) }
        waitFor { m.state == AppState.WAITING_FOR_DRIVER }
        again.findViewById<View>(R.id.btn_focus).performClick()
        // With no drop-off, focus frames the pick-up alone: the camera lands within 1 of it.
        assertTrue(Utils.calculateDistance(m.pickUpPlace.getLatLng()!!, again.mapFragment.mapBoxMap!!.cameraPosition.target) < 1)
        again.slidingUpPanelLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        // computeScroll is called on every poll to advance the slide until the panel settles as
        // COLLAPSED.
        waitFor { again.slidingUpPanelLayout.computeScroll(); again.slidingUpPanelLayout.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED }
        // The on-board event carries a one-point route just north of the start, which is enough to
        // set a driver position.
        socket.listeners("updateTrip").forEach { it.call(JSONObject("{status:'trip_onboard', _id:'${m.trip.value!!.id}', city:'hmo', trip:{real:{price:'80', time:'754'}}," +
            "route:{real:[{lat:'${LAT + 0.01}', lng:'$LNG'}]}, ${driver(server)}}")) }
        waitFor { m.state == AppState.ON_BOARD && m.driverPosition.value != null }
        // This focus click has no assertion. It only has to run with a driver position and no
        // drop-off.
        again.findViewById<View>(R.id.btn_focus).performClick()

        // The ban's end comes in UTC, whatever the device's zone; the countdown stops with the ban.
        val zone = TimeZone.getDefault()
        // The device zone is set to a fixed zone other than UTC, so reading the ban's end as local
        // time would shift it by hours.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Hermosillo"))
        // The ban ends five minutes from now, in UTC with a literal Z. The time that passes before
        // the banner shows leaves, for example, 4 min 59 s, so the banner is expected to read 4
        // min.
        val until = LocalDateTime.now(ZoneOffset.UTC).plusMinutes(5).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))
        // The first client is banned with no end and no time; the second gets a timed ban. The
        // previous zone is restored in finally.
        try { for ((phone, end, byTime) in listOf(Triple("6621110003", null, false), Triple("6621110004", until, true))) {
            signedIn(server, phone)
            server.ban(phone, end, byTime)
            val banned = startMap()
            // the server greets a client with no trip by noTrip: let it come before the request
            waitFor { banned.mapFragment.tripSocket.mSocket!!.connected() }
            elapse(500)
            banned.panel().btnMain.performClick()
            // The request from a banned client moves the screen to BANNED rather than looking for
            // a driver.
            waitFor { banned.model().state == AppState.BANNED }
            waitFor { banned.panel().tvStatus.text.isNotEmpty() }
            val banner = banned.panel().tvStatus.text.toString()
            if (byTime) assertTrue(banner, banner.startsWith("Tiempo de Bloqueo 4 min"))
            else assertEquals("Bloqueado: indefinido", banner)
            // Only the timed ban has a countdown to check.
            if (byTime) {
                // A noTrip event after the ban returns the screen to choosing a drop-off.
                banned.mapFragment.tripSocket.mSocket!!.listeners("noTrip").forEach { it.call() }
                waitFor { banned.model().state == AppState.SETTING_DROP_OFF }
                // Lets the change settle before observing.
                elapse(1500)
                // observeForever hands over the current warning at once, so the list starts with
                // one entry.
                val ticks = mutableListOf<String>().also { l -> banned.model().bannerWarnings.observeForever { l += it } }
                elapse(2500)
                // Still one entry after 2.5 s: no tick came, so the countdown stopped with the
                // ban.
                assertEquals(1, ticks.size)
            }
        } } finally { TimeZone.setDefault(zone) }
        // One request from the first client and one from each banned client, so the banned
        // requests still reach the server.
        assertEquals(3, server.tripRequests.size)
    }

    @Test
    fun theDriverSimulatorDrivesTheTripScreens() = withServer(300) { server ->
        signedIn(server, "6621110005")
        val map = startMap()
        val m = map.model()
        val states = map.states()
        val positions = mutableListOf<LatLng>().also { l -> m.driverPosition.observeForever { l += it } }
        // Holds the notification text read at each poll, null included.
        val notices = mutableSetOf<String?>()
        val statuses = mutableSetOf<String>()
        val p = map.panel()

        // Requests with no destination; the server then moves the trip on by itself.
        p.btnMain.performClick()
        // Reading notice() inside the condition samples the notification at every poll, so texts
        // shown between the state checks are kept.
        waitFor { notices += notice(); m.state == AppState.WAITING_FOR_DRIVER }
        // The driver photo loads from the server's URL. The wait ends when a decoded bitmap of the
        // expected width is on the view.
        waitFor { (p.imgDriverPhoto.drawable as? BitmapDrawable)?.bitmap?.width == 96 }
        // The test does not fix which driver is sent. It reads the server's driver list and finds
        // the one whose first and last name, joined by a newline, match the panel.
        val drivers = JsonParser.parseReader(javaClass.classLoader!!.getResourceAsStream("stub/server/places.json").reader())
            .asJsonObject["drivers"].asJsonArray.map { it as JsonObject }
        val d = drivers.single { "${it["f_name"].asString}\n${it["l_name"].asString}" == p.tvDriverFullName.text.toString() }
        val car = d["car"].asJsonObject
        // The btnNoRating view shows the car's brand and model.
        assertEquals("${car["brand"].asString} ${car["model"].asString}", p.btnNoRating.text.toString())
        assertEquals(car["plate"].asString, p.tvAutoPlate.text.toString())
        // The colour is shown in upper case.
        assertEquals(car["color"].asString.uppercase(), p.tvColor.text.toString())
        assertEquals(d["score"].asString, p.tvScore.text.toString())

        p.btnCallDriver.performClick()
        val call = shadowOf(map).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        // Calling starts ACTION_CALL on the driver's number.
        assertEquals("tel:${d["phone"].asString}", call.dataString)

        // Statuses and notices are collected while the driver approaches.
        waitFor { notices += notice(); statuses += p.tvStatus.text.toString(); m.state == AppState.ON_BOARD }
        // At least four positions, and one within 5 of the pick-up: the driver's trace reached the
        // pick-up.
        assertTrue("$positions ${m.pickUpPlace.getLatLng()}", positions.size >= 4 && positions.any { Utils.calculateDistance(m.pickUpPlace.getLatLng()!!, it) < 5 })
        // One status shows the arriving text followed by the model's arrival minutes.
        assertTrue(statuses.toString(), statuses.contains("${app.getString(R.string.driver_arriving)} ${m.timeArrival.value} min"))
        assertTrue(notices.toString(), notices.contains(app.getString(R.string.notifications_close_driver)))

        waitFor { m.state == AppState.RATING_DRIVER }
        // SETTING_DROP_OFF is filtered out because the recorded list starts with it.
        assertEquals(listOf(AppState.LOOKING_FOR_DRIVER, AppState.WAITING_FOR_DRIVER, AppState.ON_BOARD, AppState.RATING_DRIVER),
            states.distinct().filter { it != AppState.SETTING_DROP_OFF })
        // The trip ends with the rating dialog.
        assertTrue(map.dialog() is RatingFragment)
    }

    @Test
    fun cancelWhileLookingAndWhileWaitingStopsTheTrip() = withServer(1000) { server ->
        signedIn(server, "6621110006")
        val map = startMap()
        val m = map.model()
        val p = map.panel()
        p.btnMain.performClick()
        waitFor { m.state == AppState.LOOKING_FOR_DRIVER }
        // The first trip's id is kept, to show later that the second request makes a new trip.
        val first = m.trip.value!!.id
        // A dialog closed with "no" no longer follows the trip.
        p.btnMain.performClick()
        waitFor { map.dialog() is CancelFragment }
        // Keeps the status view of the dialog about to be closed, so it can be checked later for
        // updates.
        val dismissed = map.dialog()!!.requireView().findViewById<TextView>(R.id.txt_status_cancel)
        // "No" closes the dialog without cancelling.
        map.dialog()!!.requireView().findViewById<Button>(R.id.btn_no_cancel).performClick()
        waitFor { map.dialog() == null }
        p.btnMain.performClick()
        waitFor { map.dialog() is CancelFragment }
        map.dialog()!!.requireView().findViewById<Button>(R.id.btn_cancel).performClick()
        // Checked with no wait: the cancel has already reset the state.
        assertEquals(AppState.SETTING_DROP_OFF, m.state)

        // The second request goes out with a destination.
        map.toSummary()
        p.btnMain.performClick()
        waitFor { m.state == AppState.WAITING_FOR_DRIVER }
        // The closed dialog's view still shows the search text, though the trip has moved on to
        // waiting.
        assertEquals(app.getString(R.string.search_driver), dismissed.text.toString())
        // The second request made a new trip.
        assertTrue(first != m.trip.value!!.id)
        // While waiting, the small cancel button opens the same dialog.
        p.btnSmallCancel.performClick()
        waitFor { map.dialog() is CancelFragment }
        map.dialog()!!.requireView().findViewById<Button>(R.id.btn_cancel).performClick()
        waitFor { map.dialog() == null }
        // Recording starts only after the dialog is gone.
        val after = map.states()
        elapse(3000)
        // Three seconds later only SETTING_DROP_OFF has been seen: no later event brought the trip
        // back.
        assertEquals(listOf(AppState.SETTING_DROP_OFF), after.distinct())
        // Two requests in all, one per ride.
        assertEquals(2, server.tripRequests.size)
    }

    @Test
    fun ratingAfterTheTripIsSentAndKeptInTheHistory() = withServer(300) { server ->
        val token = signedIn(server, "6621110007")
        val map = startMap()
        val m = map.model()
        map.panel().btnMain.performClick()
        // The rating dialog shows once the simulated trip ends.
        waitFor(30) { map.dialog() is RatingFragment }
        val rating = map.dialog() as RatingFragment
        val view = rating.requireView()
        val tripId = m.trip.value!!.id

        // Sends with no star chosen.
        view.findViewById<Button>(R.id.btn_send_rating).performClick()
        // Asks the server for the history on every call. single() expects exactly one trip in it.
        val history = { RestClient().retrofitInstance.GetHistoryTrip("JWT $token", "Movil").execute().body()!!.trips!!.single() }
        // No stars are recorded, and the dialog stays open.
        assertEquals(0, history().score!!.driver!!.stars)
        assertEquals(AppState.RATING_DRIVER, m.state)

        // The stars live in a child fragment of the rating dialog.
        rating.childFragmentManager.findFragmentById(R.id.fragment_star_rating)!!.requireView().findViewById<android.view.View>(R.id.star4).performClick()
        view.findViewById<TextView>(R.id.tv_add_comment).performClick()
        view.findViewById<EditText>(R.id.et_custom_comment).setText("Muy amable")
        view.findViewById<Button>(R.id.btn_send_rating).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Guardado con éxito!" }
        // After a successful save the screen is back to choosing a drop-off.
        assertEquals(AppState.SETTING_DROP_OFF, m.state)
        waitFor { map.dialog() == null }
        val kept = history()
        assertEquals(tripId, kept._id)
        assertEquals(4, kept.score!!.driver!!.stars)
        // The history keeps the trip id, the four stars and the comment.
        assertEquals("Muy amable", kept.score!!.driver!!.comments)

        // Sent and left at once, the late answer finds the dialog gone.
        m.state = AppState.RATING_DRIVER
        // Setting the state by hand brings the rating dialog back.
        waitFor { map.dialog() is RatingFragment }
        val again = map.dialog() as RatingFragment
        again.childFragmentManager.findFragmentById(R.id.fragment_star_rating)!!.requireView().findViewById<View>(R.id.star2).performClick()
        again.requireView().findViewById<Button>(R.id.btn_send_rating).performClick()
        // The dialog is closed right after sending, before the answer can arrive.
        again.requireView().findViewById<TextView>(R.id.et_cancel).performClick()
        // Runs the removal now, so the dialog is gone before the answer comes.
        map.supportFragmentManager.executePendingTransactions()
        elapse(1000)
        // A second later the state is unchanged and the late answer has caused no failure.
        assertEquals(AppState.SETTING_DROP_OFF, m.state)
    }

    @Test
    fun theDestinationChangesDuringTheTripAndTheServerCanEndIt() = withServer(60_000) { server ->
        signedIn(server, "6621110008")
        val map = startMap()
        val m = map.model()
        val p = map.panel()
        map.toSummary()
        p.btnMain.performClick()
        waitFor { m.state == AppState.LOOKING_FOR_DRIVER }
        // The old destination and price are kept for comparison.
        val (oldAddress, oldAt, oldPrice) = Triple(m.dropOffPlace.address.value, m.dropOffPlace.getLatLng(), m.trip.value!!.price)
        val id = m.trip.value!!.id

        // a new destination is quoted again and the trip goes on
        p.btnDropOff.performClick()
        // During a trip the drop-off button enters UPDATING_DROP_OFF, not SETTING_DROP_OFF.
        assertEquals(AppState.UPDATING_DROP_OFF, m.state)
        // Pans farther than toSummary did, so the new point differs from the old one.
        map.mapFragment.mapBoxMap!!.scrollBy(0f, 800f)
        waitFor { m.dropOffPlace.requestStatus.value == RequestStatus.SUCCESS }
        p.btnMain.performClick()
        // Waits for both a new quote and a non-empty address.
        waitFor { m.trip.value!!.price != oldPrice && m.dropOffPlace.address.value != "" }
        assertEquals(AppState.LOOKING_FOR_DRIVER, m.state)
        val (newAddress, newAt) = m.dropOffPlace.address.value to m.dropOffPlace.getLatLng()
        assertTrue(newAddress != oldAddress && newAt != oldAt)
        // The same id: the trip was updated, not replaced.
        assertEquals(id, m.trip.value!!.id)

        // back while choosing restores the destination
        p.btnDropOff.performClick()
        map.mapFragment.mapBoxMap!!.scrollBy(300f, 0f)
        waitFor { m.dropOffPlace.requestStatus.value == RequestStatus.SUCCESS }
        // Back while choosing restores the state, address and point from before the choice.
        map.onBackPressed()
        assertEquals(AppState.LOOKING_FOR_DRIVER, m.state)
        assertEquals(newAddress, m.dropOffPlace.address.value)
        assertEquals(newAt, m.dropOffPlace.getLatLng())

        // on board, the real time comes in seconds: 754 s are shown as 12 min
        val socket = map.mapFragment.tripSocket.mSocket!!
        // The on-board event gives the real time in seconds.
        socket.listeners("updateTrip").forEach { it.call(JSONObject("{status:'trip_onboard', _id:'$id', city:'hmo', trip:{real:{price:'80', time:'754'}}," +
            "route:{real:[{lat:'$LAT', lng:'$LNG'}]}, ${driver(server)}}")) }
        // 754 / 60 is 12.57, yet the panel shows 12, so the minutes are cut off rather than
        // rounded.
        waitFor { p.tvPickUpTime.text.toString() == "12 min" }

        // the server's trip_no_driver and noTrip both give SETTING_DROP_OFF
        socket.listeners("updateTrip").forEach { it.call(JSONObject("{status:'trip_no_driver', _id:'$id', city:'hmo', trip:{}}")) }
        waitFor { m.state == AppState.SETTING_DROP_OFF }
        // The state is set by hand so noTrip is seen to reset an active trip on its own.
        m.state = AppState.LOOKING_FOR_DRIVER
        socket.listeners("noTrip").forEach { it.call() }
        waitFor { m.state == AppState.SETTING_DROP_OFF }
    }
}
