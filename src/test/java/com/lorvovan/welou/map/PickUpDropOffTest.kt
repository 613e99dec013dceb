/*
 * Checks how pick-up and drop-off are chosen on the map. Panning sets the place under the camera,
 * and the main button shows the current step through its text, fill colour and clickability.
 * Confirming moves the state from SETTING_PICK_UP to SETTING_DROP_OFF and then to SUMMARY. A
 * second test pans far from the served cities and expects the city notice fragment, no pick-up,
 * and a return to SETTING_DROP_OFF on accept.
 */
package com.lorvovan.welou.map

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.widget.Button
import com.mapbox.mapboxsdk.geometry.LatLng
import com.lorvovan.welou.AppTestRunner
import com.lorvovan.welou.LAT
import com.lorvovan.welou.LNG
import com.lorvovan.welou.R
import com.lorvovan.welou.fragments.map.ValidCityFragment
import com.lorvovan.welou.model
import com.lorvovan.welou.models.appEnum.AppState
import com.lorvovan.welou.models.appEnum.RequestStatus
import com.lorvovan.welou.signedIn
import com.lorvovan.welou.startMap
import com.lorvovan.welou.startServer
import com.lorvovan.welou.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Pick-up and drop-off on the map, with the city check. */
@RunWith(AppTestRunner::class)
class PickUpDropOffTest {

    /**
     * The fills the main button shows: grey while a place is being checked, green for a checked
     * pick-up, red for a checked drop-off.
     */
    private val green = 0xFF1E8E4E.toInt()
    private val grey = 0xFF757575.toInt()
    private val red = 0xFFD32F2F.toInt()

    /**
     * Reads the solid colour from the background's ColorStateList; the cast and the !! fail if the
     * background is not a GradientDrawable with a colour.
     */
    private fun Button.fill() = (background as GradientDrawable).color!!.defaultColor

    @Test
    fun pickUpAndDropOffAreSetByPanningAndConfirmed() {
        val server = startServer()
        try {
            signedIn(server, "6621000601")
            val map = startMap()
            map.socketSettled()
            val model = map.model()
            val camera = { map.mapFragment.mapBoxMap!!.cameraPosition.target }
            val pickUp = map.findViewById<Button>(R.id.btn_pick_up)
            val dropOff = map.findViewById<Button>(R.id.btn_drop_off)
            val main = map.findViewById<Button>(R.id.btn_main)

            // Inside Hermosillo the device position is the pick-up; the city's minimum price and bounds are kept.
            assertEquals(RequestStatus.SUCCESS, model.pickUpPlace.requestStatus.value)
            assertEquals(LatLng(LAT, LNG), model.pickUpPlace.latLng.value)
            // The model holds the minimum price as a string.
            assertEquals("35", model.minPrice.value)
            val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("credentials", Context.MODE_PRIVATE)
            // The bounds saved in preferences must reach past the device position on two sides:
            // north-east latitude above LAT and south-west longitude below LNG.
            assertTrue(prefs.getString("ne.lat", "")!!.toDouble() > LAT && prefs.getString("sw.lng", "")!!.toDouble() < LNG)

            // Pick-up: pan, checked after 500 ms, confirmed by the main button.
            pickUp.performClick()
            assertEquals(AppState.SETTING_PICK_UP, model.state)
            map.mapFragment.mapBoxMap!!.scrollBy(200f, 0f)
            // 100 ms is short of the 500 ms check, so the button still shows the grey, unclickable
            // pending state.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            assertTrue(main.text == "Este es mi origen" && pickUp.hint == "Este es mi origen" && main.fill() == grey && !main.isClickable)
            waitFor { model.pickUpPlace.requestStatus.value == RequestStatus.SUCCESS && main.fill() == green }
            // The confirmed pick-up is exactly the camera target after the pan.
            assertEquals(camera(), model.pickUpPlace.latLng.value)
            main.performClick()
            assertEquals(AppState.SETTING_DROP_OFF, model.state)
            // The first two parts of the stand-in's place name.
            waitFor { pickUp.text == "Blvd. Rodríguez 290,  Country Club" }

            // Drop-off: pan; its address comes with the route.
            map.mapFragment.mapBoxMap!!.scrollBy(0f, -600f)
            // Red marks a checked drop-off, just as green marks a checked pick-up.
            waitFor { model.dropOffPlace.requestStatus.value == RequestStatus.SUCCESS && main.fill() == red }
            assertEquals(camera(), model.dropOffPlace.latLng.value)
            assertEquals("Este es mi destino", main.text)
            main.performClick()
            assertEquals(AppState.SUMMARY, model.state)
            // The drop-off field fills only later, when the route's answer brings its address.
            waitFor { dropOff.text.isNotBlank() }
        } finally {
            server.stop()
        }
    }

    @Test
    fun aPickUpOutsideTheServedCitiesShowsTheNotice() {
        val server = startServer()
        try {
            signedIn(server, "6621000602")
            val map = startMap()
            map.socketSettled()
            val model = map.model()
            map.findViewById<Button>(R.id.btn_pick_up).performClick()
            // A very large pan puts the camera far outside any served city.
            map.mapFragment.mapBoxMap!!.scrollBy(-300000f, 0f)
            waitFor { map.supportFragmentManager.findFragmentById(R.id.fragment_container) is ValidCityFragment }
            // The refused pick-up stays null instead of taking the camera target.
            assertNull(model.pickUpPlace.latLng.value)

            map.findViewById<Button>(R.id.btn_accept).performClick()
            // Accepting removes the notice and leaves the container empty.
            waitFor { map.supportFragmentManager.findFragmentById(R.id.fragment_container) == null }
            assertEquals(AppState.SETTING_DROP_OFF, model.state)
        } finally {
            server.stop()
        }
    }
}
