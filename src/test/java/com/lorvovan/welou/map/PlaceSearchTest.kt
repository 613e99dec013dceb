/*
 * Runs the place search screen under Robolectric against a stub server, both on its own and as the
 * map's pick-up and drop-off picker. A trip button on the map starts AtlasActivity for a result.
 * The search helper drives that activity through typing and picking a row. Each test then hands
 * the finished activity's result code and intent back to the map with receiveResult, and checks
 * the map's button text, model place and camera. Every test starts its own server and stops it in
 * a finally block, so a failed assertion still stops it.
 */
package com.lorvovan.welou.map

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.lorvovan.welou.AppTestRunner
import com.lorvovan.welou.R
import com.lorvovan.welou.activities.AtlasActivity
import com.lorvovan.welou.adapters.AtlasAdapter
import com.lorvovan.welou.elapse
import com.lorvovan.welou.models.appEnum.AppState
import com.lorvovan.welou.model
import com.lorvovan.welou.signedIn
import com.lorvovan.welou.startMap
import com.lorvovan.welou.startServer
import com.lorvovan.welou.waitFor
import com.mapbox.mapboxsdk.geometry.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

// Tall enough for four rows under the search field and its Google button.
@Config(qualifiers = "h640dp")
@RunWith(AppTestRunner::class)
class PlaceSearchTest {

    /**
     * Reads the main text of every row now attached to the list, in screen order. Only laid-out
     * rows count, so the result depends on the list's height. A holder of any other type than
     * AtlasViewHolder makes the cast throw.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map {
        (list.getChildViewHolder(list.getChildAt(it)) as AtlasAdapter.AtlasViewHolder).binding.mainText.text.toString()
    }

    /** Opens the search the trip panel asked for, picks the row [name] and hands the result back to the map. */
    private fun search(request: Intent, typed: String, name: String, expectedRows: List<String>): AtlasActivity {
        // The search is built from the map's own request intent, so it sees the same extras the
        // map put in.
        val atlas = Robolectric.buildActivity(AtlasActivity::class.java, request).setup().get()
        val list = atlas.findViewById<RecyclerView>(R.id.rv_places)
        // Before any text is typed the list holds the three recent places. Typing earlier would
        // race that first load.
        waitFor { list.childCount == 3 }
        atlas.findViewById<EditText>(R.id.et_search).setText(typed)
        // The whole list is compared, so order matters: predictions come first and recent places
        // after them.
        waitFor { rows(list) == expectedRows }
        // The name must be one of expectedRows. Otherwise indexOf gives -1 and there is no row to
        // click.
        list.getChildAt(expectedRows.indexOf(name)).performClick()
        // Picking a row is expected to close the search with a result, which callers then read
        // from the returned activity.
        waitFor { atlas.isFinishing }
        return atlas
    }

    @Test
    fun searchedDropOffIsShownOnTheMap() {
        val server = startServer()
        try {
            signedIn(server, "6620000701")
            val map = startMap()
            map.findViewById<Button>(R.id.btn_drop_off).performClick()
            // The drop-off button must start the search for a result. The intent captured here is
            // the one later matched in receiveResult.
            val request = shadowOf(map).nextStartedActivityForResult.intent
            assertEquals(AtlasActivity::class.java.name, request.component!!.className)
            // The map hands the search a token. A later test shows the search also runs when no
            // map is behind it.
            assertNotNull(request.getStringExtra("googleToken"))

            // Typing shows the predictions first, then the recent places.
            val atlas = search(request, "galerias", "Galerías Mall Sonora",
                listOf("Galerías Mall Sonora", "Plaza Zaragoza", "Universidad de Sonora", "Parque Madero"))
            // Delivers the finished search's result code and intent to the map, matched to the
            // original request intent.
            shadowOf(map).receiveResult(request, shadowOf(atlas).resultCode, shadowOf(atlas).resultIntent)

            val at = LatLng(29.061452, -110.986633)
            // The button label changing is the sign that the result was applied. The point, marker
            // and camera checks below rely on it.
            waitFor { map.findViewById<Button>(R.id.btn_drop_off).text.toString() == "Galerías Mall Sonora" }
            assertEquals(at, map.model().dropOffPlace.getLatLng())
            assertEquals(View.VISIBLE, map.mapFragment.hoveringMarker.visibility)
            // The camera is centred on the picked point itself, compared exactly with no
            // tolerance.
            assertEquals(at, map.mapFragment.mapBoxMap!!.cameraPosition.target)

            // A recent place pushed down by a prediction is still the one picked.
            map.findViewById<Button>(R.id.btn_drop_off).performClick()
            val again = shadowOf(map).nextStartedActivityForResult.intent
            // Before typing, the recent places were rows 0 to 2, with this one at index 2. The
            // prediction pushes it to index 3. The label check below shows the result carries the
            // clicked row's place, not whatever held its old position.
            val second = search(again, "galerias", "Parque Madero",
                listOf("Galerías Mall Sonora", "Plaza Zaragoza", "Universidad de Sonora", "Parque Madero"))
            shadowOf(map).receiveResult(again, shadowOf(second).resultCode, shadowOf(second).resultIntent)
            waitFor { map.findViewById<Button>(R.id.btn_drop_off).text.toString() == "Parque Madero" }
        } finally {
            server.stop()
        }
    }

    @Test
    fun searchedPickUpKeepsItsNameAndTheListFollowsTheText() {
        val server = startServer()
        try {
            signedIn(server, "6620000702")
            val map = startMap()
            val pickUp = map.findViewById<Button>(R.id.btn_pick_up)
            pickUp.performClick()
            // The first tap only switches the map into pick-up mode. The second tap opens the
            // search.
            assertEquals(AppState.SETTING_PICK_UP, map.model().state)
            pickUp.performClick()
            val request = shadowOf(map).nextStartedActivityForResult.intent

            // No prediction fits: only the recent places stay.
            val atlas = search(request, "zzz", "Parque Madero", listOf("Plaza Zaragoza", "Universidad de Sonora", "Parque Madero"))
            shadowOf(map).receiveResult(request, shadowOf(atlas).resultCode, shadowOf(atlas).resultIntent)
            // The pick-up label takes the name of the picked recent place.
            waitFor { pickUp.text.toString() == "Parque Madero" }

            // The confirmed pick-up keeps the searched name: no reverse geocoding of the camera.
            map.findViewById<Button>(R.id.btn_main).performClick()
            // Confirming the pick-up moves the map on to choosing the drop-off.
            waitFor { map.model().state == AppState.SETTING_DROP_OFF }
            // Gives any lookup of the camera's address time to land before the address is read.
            // The name must still be the searched one.
            elapse(500)
            assertEquals("Parque Madero", map.model().pickUpPlace.address.value)
            // The point is the picked place's own point, not one taken from the camera.
            assertEquals(LatLng(29.077021, -110.947183), map.model().pickUpPlace.getLatLng())
        } finally {
            server.stop()
        }
    }

    @Test
    fun predictionsThatOverflowTheListAreShownFromTheTop() {
        val server = startServer()
        try {
            signedIn(server, "6620000705")
            // Starts the search directly, with a bare request extra and no map behind it, so only
            // the list's own scrolling is tested.
            val atlas = Robolectric.buildActivity(AtlasActivity::class.java, Intent().putExtra("request", 2)).setup().get()
            val list = atlas.findViewById<RecyclerView>(R.id.rv_places)
            waitFor { list.childCount == 3 }
            // Two predictions and the three recent places: more rows than the list can show.
            atlas.findViewById<EditText>(R.id.et_search).setText("estadio")
            // Waits for all five items and for item animations to end, since a scroll position
            // read mid-animation could differ.
            waitFor { list.adapter!!.itemCount == 5 && !list.isAnimating }
            assertEquals("Estadio Sonora", rows(list).first())
            // canScrollVertically(-1) being false means nothing lies above the first visible row:
            // the list sits at its very top.
            assertFalse(list.canScrollVertically(-1))
        } finally {
            server.stop()
        }
    }

    @Test
    fun googleFallbackErrorEndsTheSearchAndLeavesTheMapAsItWas() {
        val server = startServer()
        try {
            signedIn(server, "6620000704")
            val map = startMap()
            val dropOff = map.findViewById<Button>(R.id.btn_drop_off)
            dropOff.performClick()
            val request = shadowOf(map).nextStartedActivityForResult.intent
            val atlas = Robolectric.buildActivity(AtlasActivity::class.java, request).setup().get()

            // The button shows only while the field holds text.
            val google = atlas.findViewById<Button>(R.id.btn_google_search)
            // Before any text the fallback button is hidden.
            assertEquals(View.GONE, google.visibility)
            atlas.findViewById<EditText>(R.id.et_search).setText("zzz")
            // Checked right after setText with no wait, so the visibility changes while the text
            // is being set.
            assertEquals(View.VISIBLE, google.visibility)
            google.performClick()
            // The fallback opens the Places autocomplete activity for a result, started from the
            // search screen.
            val autocomplete = shadowOf(atlas).nextStartedActivityForResult
            assertEquals(AutocompleteActivity::class.java.name, autocomplete.intent.component!!.className)

            // Built under Robolectric, the autocomplete activity yields a RESULT_ERROR result.
            // This test forwards that result to the search as the error case.
            val places = Robolectric.buildActivity(AutocompleteActivity::class.java, autocomplete.intent).setup().get()
            shadowOf(atlas).receiveResult(autocomplete.intent, shadowOf(places).resultCode, shadowOf(places).resultIntent)
            // The error closes the search itself with the same code instead of leaving it open.
            assertTrue(atlas.isFinishing)
            assertEquals(AutocompleteActivity.RESULT_ERROR, shadowOf(atlas).resultCode)

            // The state and label are saved before the error reaches the map, so they can be
            // compared afterwards.
            val state = map.model().state
            val text = dropOff.text.toString()
            shadowOf(map).receiveResult(request, shadowOf(atlas).resultCode, shadowOf(atlas).resultIntent)
            // Runs queued main-thread work, so any reaction to the result would already have
            // happened.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(state, map.model().state)
            assertEquals(text, dropOff.text.toString())
        } finally {
            server.stop()
        }
    }

    @Test
    fun unreachablePlaceLookupKeepsTheSearchOpen() {
        val server = startServer()
        try {
            signedIn(server, "6620000703")
            // ServerSocket(0) takes a free port and use closes it at once. The URL therefore
            // points at a local port with nothing listening, and every lookup fails to connect.
            // The property is set before the activity is built.
            System.setProperty("app.atlas.url", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/atlas/api/")
            // The token is given by hand because no map is here to pass one.
            val request = Intent().putExtra("request", 2).putExtra("googleToken", "session-1")
            val atlas = Robolectric.buildActivity(AtlasActivity::class.java, request).setup().get()
            val list = atlas.findViewById<RecyclerView>(R.id.rv_places)
            waitFor { list.childCount == 3 }
            // Tapping a recent place needs a lookup through the unreachable URL before the search
            // can finish.
            list.getChildAt(0).performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "Error de conexión, Intenta de nuevo" }
            // The failed lookup shows a toast and keeps the search open for another try.
            assertFalse(atlas.isFinishing)
        } finally {
            server.stop()
        }
    }
}
