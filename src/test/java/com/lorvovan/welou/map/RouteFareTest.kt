/*
 * Checks what the map does once a drop-off is confirmed. It fetches a route and fare, draws the
 * route, and fills the trip panel with price, discount and pick-up time. Tests reach a confirmed
 * drop-off either by panning the map (panToDropOffAndConfirm) or by feeding the map a search
 * result with receiveResult, then poll the panel's text. A promoted fare, a fare with no
 * promotion, an unreachable route service and a refused fare each get a test. Every test stops its
 * stub server in finally.
 */
package com.lorvovan.welou.map

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.lorvovan.welou.AppTestRunner
import com.lorvovan.welou.R
import com.lorvovan.welou.activities.MapActivity
import com.lorvovan.welou.databinding.FragmentMapTripPanelBinding
import com.lorvovan.welou.model
import com.lorvovan.welou.models.appEnum.AppState
import com.lorvovan.welou.models.appEnum.RequestStatus
import com.lorvovan.welou.signedIn
import com.lorvovan.welou.startMap
import com.lorvovan.welou.startServer
import com.lorvovan.welou.waitFor
import com.mapbox.geojson.LineString
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.style.layers.Property
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import java.time.Duration

@RunWith(AppTestRunner::class)
class RouteFareTest {

    /**
     * Looks the binding up from the panel's root view. The non-null assertion fails the test at
     * once if that view carries no binding.
     */
    private fun MapActivity.panel() =
        DataBindingUtil.findBinding<FragmentMapTripPanelBinding>(findViewById(R.id.layout_trip_panel))!!

    /** The struck true price, next to the discount (the binding keeps it private). */
    private val FragmentMapTripPanelBinding.tvTruePrice
        get() = (tvDiscount.parent as ViewGroup).let { it.getChildAt(it.indexOfChild(tvDiscount) + 1) as TextView }

    /** Once the socket's noTrip is in, pans the map to choose the drop-off, as a user's drag does, and confirms it. */
    private fun MapActivity.panToDropOffAndConfirm() {
        socketSettled()
        // The point under the camera after this scroll becomes the drop-off, as a drag would make
        // it.
        mapFragment.mapBoxMap!!.scrollBy(-400f, 300f)
        // The drop-off is confirmed only after its lookup reports SUCCESS.
        waitFor { model().dropOffPlace.requestStatus.value == RequestStatus.SUCCESS }
        findViewById<Button>(R.id.btn_main).performClick()
    }

    @Test
    fun dropOffGivesRouteFareAndPromotion() {
        val server = startServer()
        try {
            // The 20 is the percentage checked below, both as "-20%" and as the 0.8 factor.
            server.setPromotion(20, "🎉")
            signedIn(server, "6620000801")
            val map = startMap()
            map.panToDropOffAndConfirm()
            val panel = map.panel()
            // The price text gains its amount only once the fare arrives. Until then it is the
            // bare prefix, as the error tests show.
            waitFor { panel.tvTripPrice.text.startsWith("MXN$ ") }
            assertEquals(AppState.SUMMARY, map.model().state)

            // The decoded route runs from the pick-up to the drop-off and is shown.
            val route = map.mapFragment.routeLayer
            // Reads the line of the route source's first feature. Taking index 0 expects the route
            // to be the first feature.
            val line = (route.getGeoJsonSource().featureCollection.features()!![0].geometry() as LineString).coordinates()
            val pickUp = map.model().pickUpPlace.getLatLng()!!
            val dropOff = map.model().dropOffPlace.getLatLng()!!
            // The ends are compared within 1e-5 degrees rather than exactly, so the decoded line
            // need only match the places to that precision.
            assertEquals(pickUp.latitude, line.first().latitude(), 1e-5)
            assertEquals(pickUp.longitude, line.first().longitude(), 1e-5)
            assertEquals(dropOff.latitude, line.last().latitude(), 1e-5)
            assertEquals(dropOff.longitude, line.last().longitude(), 1e-5)
            assertEquals(Property.VISIBLE, route.getLayer().visibility.value)

            // The price is the true price less the promotion; the pick-up time is a clock time.
            val price = panel.tvTripPrice.text.removePrefix("MXN$ ").toString().toDouble()
            // The true price is printed with no space after the prefix, unlike the trip price, so
            // each is stripped with its own prefix. For example, a true price of 100.00 must give
            // a shown price of 80.00, within 0.01.
            val truePrice = panel.tvTruePrice.text.removePrefix("MXN$").toString().toDouble()
            assertEquals(truePrice * 0.8, price, 0.01)
            assertEquals("-20%", panel.tvDiscount.text.toString())
            assertEquals(View.VISIBLE, panel.tvTruePrice.visibility)
            // The shown text is the failure message. The pattern wants a two-digit hour and
            // minute, then a space and a suffix.
            assertTrue(panel.tvPickUpTime.text.toString(), panel.tvPickUpTime.text.matches(Regex("\\d\\d:\\d\\d .+")))
        } finally {
            server.stop()
        }
    }

    @Test
    fun routeNamesOnlyUnsearchedPlacesAndNoPromotionHidesTheTruePrice() {
        val server = startServer()
        try {
            signedIn(server, "6620000802")
            val map = startMap()
            map.findViewById<Button>(R.id.btn_drop_off).performClick()
            val request = shadowOf(map).nextStartedActivityForResult.intent
            val estadio = LatLng(29.136707, -110.994118)
            // Delivers a hand-built search result: a name plus a latitude, longitude pair, in the
            // form the map reads.
            shadowOf(map).receiveResult(request, android.app.Activity.RESULT_OK,
                Intent().putExtra("name", "Estadio Sonora").putExtra("latLng", doubleArrayOf(estadio.latitude, estadio.longitude)))
            // Confirms without panning, so the drop-off is the searched point.
            map.findViewById<Button>(R.id.btn_main).performClick()
            val panel = map.panel()
            waitFor { panel.tvTripPrice.text.startsWith("MXN$ ") }

            // The searched drop-off keeps its name and point; the pick-up takes the route's address.
            assertEquals("Estadio Sonora", map.model().dropOffPlace.address.value)
            assertEquals(estadio, map.model().dropOffPlace.getLatLng())
            // The pick-up was never searched, so its name must come from elsewhere and must not be
            // empty.
            assertNotEquals("", map.model().pickUpPlace.address.value)
            assertEquals(map.model().pickUpPlace.address.value, map.findViewById<Button>(R.id.btn_pick_up).text.toString())
            // With no promotion set, both the struck price and the discount are hidden.
            assertEquals(View.GONE, panel.tvTruePrice.visibility)
            assertEquals(View.GONE, panel.tvDiscount.visibility)
        } finally {
            server.stop()
        }
    }

    @Test
    fun unreachableRouteShowsAnErrorAndNoPrice() {
        val server = startServer()
        try {
            signedIn(server, "6620000803")
            // As in the search tests, a port freed at once makes the route request fail to
            // connect.
            System.setProperty("app.atlas.url", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/atlas/api/")
            val map = startMap()
            map.panToDropOffAndConfirm()
            waitFor { ShadowToast.getTextOfLatestToast() == "Algo salió mal al obtener la ruta, por favor vuelva a intentarlo" }
            // Only the bare prefix remains, so no amount was ever filled in.
            assertEquals("MXN$", map.panel().tvTripPrice.text.toString())
        } finally {
            server.stop()
        }
    }

    @Test
    fun fareRefusedForAPickUpOutsideTheCitiesShowsNoPrice() {
        val server = startServer()
        try {
            signedIn(server, "6620000804")
            val map = startMap()
            val pickUp = map.findViewById<Button>(R.id.btn_pick_up)
            pickUp.performClick()
            // The first tap enters pick-up mode and the second opens the search.
            pickUp.performClick()
            val request = shadowOf(map).nextStartedActivityForResult.intent
            shadowOf(map).receiveResult(request, android.app.Activity.RESULT_OK,
                Intent().putExtra("name", "Zócalo").putExtra("latLng", doubleArrayOf(19.4326, -99.1332)))
            map.findViewById<Button>(R.id.btn_main).performClick()
            map.panToDropOffAndConfirm()
            // A trip object exists, so the flow went past the route step. The price still must not
            // appear.
            waitFor { map.model().trip.value != null }
            // Five 100 ms steps advance the main looper by half a second, so a late price would
            // have been shown by now.
            repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
            assertEquals("MXN$", map.panel().tvTripPrice.text.toString())
        } finally {
            server.stop()
        }
    }
}
