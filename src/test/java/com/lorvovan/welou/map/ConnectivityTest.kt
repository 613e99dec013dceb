/*
 * Checks how the map screen behaves when its connections fail. The first test drops the trip
 * socket and watches the "Connection Fragment" notice appear, stay single and leave on reconnect.
 * It then checks that reconnecting lets go of the old socket. The second test switches
 * Robolectric's active network between online and a disconnected WIFI info. It checks that a trip
 * request and a cancel are refused with a toast while offline, and that the request goes out once
 * online.
 */
package com.lorvovan.welou.map

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import com.lorvovan.welou.AppTestRunner
import com.lorvovan.welou.R
import com.lorvovan.welou.fragments.map.CancelFragment
import com.lorvovan.welou.fragments.map.DisconnectFragment
import com.lorvovan.welou.model
import com.lorvovan.welou.models.appEnum.AppState
import com.lorvovan.welou.signedIn
import com.lorvovan.welou.startMap
import com.lorvovan.welou.startServer
import com.lorvovan.welou.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Connectivity notices. */
@RunWith(AppTestRunner::class)
class ConnectivityTest {

    /**
     * The same text is checked after both refused actions: the request and the cancel.
     */
    private val offlineToast = "Hay problemas con su conexión a internet por favor vuelva a intentarlo"

    @Test
    fun aSocketDisconnectShowsTheNoticeUntilItReconnects() {
        val server = startServer()
        try {
            signedIn(server, "6621001701")
            val map = startMap()
            val socket = map.mapFragment.tripSocket
            waitFor { socket.mSocket?.connected() == true }
            // Two seconds of looper time let startup work settle before the test checks that no
            // notice is showing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // A lambda, so each call looks the fragment up again; the nullable cast gives null
            // when no fragment has the tag.
            val notice = { map.supportFragmentManager.findFragmentByTag("Connection Fragment") as DisconnectFragment? }
            assertEquals(null, notice())

            // The socket is dropped from the client side; the notice counts only once its dialog
            // is actually showing, not merely added.
            socket.mSocket!!.disconnect()
            waitFor { notice()?.dialog?.isShowing == true }
            // A second report while it shows keeps the one notice.
            socket.checkConnected()
            shadowOf(Looper.getMainLooper()).idle()
            // Counts over every fragment rather than by tag, so a second notice would be caught
            // whatever its tag.
            assertEquals(1, map.supportFragmentManager.fragments.count { it is DisconnectFragment })
            socket.mSocket!!.connect()
            waitFor { notice() == null }

            // Connecting again lets the old socket go.
            val old = socket.mSocket!!
            socket.connectSocket(map)
            waitFor { socket.mSocket!!.connected() }
            // The old socket must be both disconnected and stripped of its updateTrip listener, so
            // nothing more reaches the map through it.
            assertFalse(old.connected() || old.hasListeners("updateTrip"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun withNoNetworkATripRequestOrCancelSendsNothing() {
        val server = startServer(60_000)
        try {
            signedIn(server, "6621001702")
            val map = startMap()
            val model = map.model()
            // socketSettled leaves the model in SETTING_DROP_OFF, which is the state the first
            // check expects to stay unchanged.
            map.socketSettled()
            val manager = map.getSystemService(ConnectivityManager::class.java)
            val network = shadowOf(manager)
            // The online info is kept so the test can switch back to it later.
            val online = manager.activeNetworkInfo
            // A WIFI info with subtype 0, isAvailable true and both states DISCONNECTED.
            val offline = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)
            val main = map.findViewById<View>(R.id.btn_main)

            // Offline, a request with no drop-off: a toast, and no answer comes.
            network.setActiveNetworkInfo(offline)
            main.performClick()
            assertEquals(offlineToast, ShadowToast.getTextOfLatestToast())
            // A real second passes, so a server answer would arrive if a request had gone out; the
            // state staying SETTING_DROP_OFF shows none did.
            Thread.sleep(1000)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(AppState.SETTING_DROP_OFF, model.state)

            // Online the same request goes out; offline its cancel does not.
            network.setActiveNetworkInfo(online)
            map.findViewById<View>(R.id.btn_focus).performClick()
            main.performClick()
            waitFor { model.state == AppState.LOOKING_FOR_DRIVER }
            // The test goes offline again only after the request is out, so the cancel is what
            // gets refused.
            network.setActiveNetworkInfo(offline)
            main.performClick()
            waitFor { map.supportFragmentManager.findFragmentByTag("CANCEL_FRAGMENT") is CancelFragment }
            ShadowToast.reset()
            map.findViewById<View>(R.id.btn_cancel).performClick()
            assertEquals(offlineToast, ShadowToast.getTextOfLatestToast())
            shadowOf(Looper.getMainLooper()).idle()
            // Both the state and the cancel fragment stay, so the refused cancel changed nothing.
            assertEquals(AppState.LOOKING_FOR_DRIVER, model.state)
            assertTrue(map.supportFragmentManager.findFragmentByTag("CANCEL_FRAGMENT") is CancelFragment)
        } finally {
            server.stop()
        }
    }
}
