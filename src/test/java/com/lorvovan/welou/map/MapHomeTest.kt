/*
 * Exercises the map home screen for a signed-in client. It covers the socket connection with the
 * token, nearby cars, the client marker following device positions, and the drawer header and
 * menu. It also covers the focus button and what back does in each state. socketSettled is shared
 * with the other map tests in this package, and each test calls it before relying on the server's
 * first socket message. pan drives the MapboxMap camera and returns only once the place being set
 * has resolved, so later checks read a settled place.
 */
package com.lorvovan.welou.map

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.location.LocationResult
import com.google.android.material.navigation.NavigationView
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng
import com.lorvovan.welou.AppTestRunner
import com.lorvovan.welou.R
import com.lorvovan.welou.activities.HelpActivity
import com.lorvovan.welou.activities.HistoricActivity
import com.lorvovan.welou.activities.MapActivity
import com.lorvovan.welou.activities.SettingsActivity
import com.lorvovan.welou.activities.TermsAndConditionsActivity
import com.lorvovan.welou.location
import com.lorvovan.welou.model
import com.lorvovan.welou.models.appEnum.AppState
import com.lorvovan.welou.models.appEnum.RequestStatus
import com.lorvovan.welou.signedIn
import com.lorvovan.welou.startMap
import com.lorvovan.welou.startServer
import com.lorvovan.welou.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Waits for the socket and the server's noTrip on it, which sets SETTING_DROP_OFF. */
internal fun MapActivity.socketSettled() {
    // Waits for the connection first; the server's message can only come after it.
    waitFor { mapFragment.tripSocket.mSocket?.connected() == true }
    // A real wall-clock pause gives the server's noTrip time to arrive before the main looper is
    // idled to run what is due.
    Thread.sleep(500)
    shadowOf(Looper.getMainLooper()).idle()
}

/** The map home screen. */
@RunWith(AppTestRunner::class)
class MapHomeTest {

    /**
     * Width of the header photo's bitmap; the tests tell the server photo (96) from the default
     * image (32) by this value.
     */
    private fun MapActivity.photoWidth() = (findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        .findViewById<ImageView>(R.id.user_photo).drawable as BitmapDrawable).bitmap.width

    /** Pans as a user's drag does; waits for the app to take the camera target. */
    private fun MapActivity.pan(x: Float, place: () -> RequestStatus?) {
        // Moves the camera sideways by x pixels; place reads the request status of whichever place
        // the current state is setting.
        mapFragment.mapBoxMap!!.scrollBy(x, 0f)
        // Returns only after the app has taken the new camera target, so callers can read latLng
        // straight away.
        waitFor { place() == RequestStatus.SUCCESS }
    }

    @Test
    fun mapHomeFollowsTheDeviceShowsCarsAndOffersTheMenu() {
        val server = startServer()
        try {
            val token = signedIn(server, "6621000501")
            RuntimeEnvironment.getApplication().getSharedPreferences("credentials", Context.MODE_PRIVATE).edit()
                .putString("l_name", "López").putString("photo", "${server.httpUrl}photos/driver-d1.png").commit()
            val map = startMap()
            val model = map.model()
            val socket = map.mapFragment.tripSocket
            map.socketSettled()
            // The socket was opened with the signed-in token as its query string.
            assertEquals("token=$token", socket.options!!.query)
            // Waits until the server's cars appear as features in the drivers-around layer's
            // source.
            waitFor { model.driversAroundLayer!!.getGeoJsonSource().featureCollection.features()!!.isNotEmpty() }

            // A new device position moves the client marker there.
            map.locationCallback.onLocationResult(LocationResult.create(listOf(location(29.08, -110.95))))
            // The client marker is read back as the first feature in the client layer's source.
            val client = map.mapFragment.clientLayer!!.getGeoJsonSource()
            waitFor { (client.featureCollection.features()!![0].geometry() as Point).latitude() == 29.08 }
            assertEquals(-110.95, (client.featureCollection.features()!![0].geometry() as Point).longitude(), 1e-9)

            // Header: the saved name and photo.
            val header = map.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
            // The name is the header's second child; it ends with the l_name put into the
            // preferences above.
            waitFor { ((header as ViewGroup).getChildAt(1) as TextView).text == "Ana López" }
            // 96 is the width of the server photo, as opposed to the 32 of the default image in
            // the next test.
            waitFor { map.photoWidth() == 96 }

            // The menu button opens the drawer; its items start their screens.
            map.findViewById<View>(R.id.btn_menu).performClick()
            val drawer = map.findViewById<DrawerLayout>(R.id.drawer_layout)
            // Each poll calls computeScroll to step the drawer's slide, so isDrawerOpen can become
            // true without real frames.
            waitFor { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) } // a frame drawn
            val menu = map.findViewById<NavigationView>(R.id.nav_view).menu
            for ((item, screen) in listOf(R.id.nav_settings to SettingsActivity::class.java, R.id.nav_help to HelpActivity::class.java,
                    R.id.nav_terms_and_conditions to TermsAndConditionsActivity::class.java, R.id.nav_history to HistoricActivity::class.java)) {
                // performIdentifierAction runs the item as a tap would; each item must start
                // exactly its own screen, read off the started queue in turn.
                menu.performIdentifierAction(item, 0)
                assertEquals(screen.name, shadowOf(map).nextStartedActivity.component!!.className)
            }

            // After a pan, the focus button recentres the map on the device.
            map.pan(-300f) { model.dropOffPlace.requestStatus.value }
            map.findViewById<View>(R.id.btn_focus).performClick()
            // The camera target matches the last device position exactly.
            assertEquals(LatLng(29.08, -110.95), map.mapFragment.mapBoxMap!!.cameraPosition.target)
            assertNull(model.dropOffPlace.latLng.value)
        } finally {
            server.stop()
        }
    }

    @Test
    fun noPhotoShowsTheDefaultImageAndBackActsByState() {
        val server = startServer()
        try {
            signedIn(server, "6621000503")
            val map = startMap()
            // With no saved photo, the header shows the 32-pixel-wide default image, checked
            // before the socket settles.
            assertEquals(32, map.photoWidth())
            map.socketSettled()
            val model = map.model()
            val back = map.findViewById<View>(R.id.img_back)

            // UPDATING_DROP_OFF: back restores the drop-off kept before the change.
            map.pan(-300f) { model.dropOffPlace.requestStatus.value }
            // kept is the drop-off before the change; save stores it so that back can restore it.
            val kept = model.dropOffPlace.latLng.value
            model.dropOffPlace.save()
            // The state is set directly to enter UPDATING_DROP_OFF without going through its
            // button.
            model.state = AppState.UPDATING_DROP_OFF
            map.pan(-300f) { model.dropOffPlace.requestStatus.value }
            back.performClick()
            assertEquals(kept, model.dropOffPlace.latLng.value)
            assertEquals(AppState.SETTING_DROP_OFF, model.state)

            // SETTING_PICK_UP: back discards the pick-up being chosen.
            map.findViewById<View>(R.id.btn_pick_up).performClick()
            assertEquals(AppState.SETTING_PICK_UP, model.state)
            // Panning the opposite way moves the pick-up off the device position.
            map.pan(300f) { model.pickUpPlace.requestStatus.value }
            back.performClick()
            assertNull(model.pickUpPlace.latLng.value)
            assertEquals(AppState.SETTING_DROP_OFF, model.state)

            // Otherwise a second press within 2 s leaves, a later one does not.
            map.onBackPressed()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
            map.onBackPressed()
            assertFalse(map.isFinishing)
            map.onBackPressed()
            assertTrue(map.isFinishing)
        } finally {
            server.stop()
        }
    }
}
