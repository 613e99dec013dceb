/*
 * Drives SplashActivity and checks which screen it starts. With no token and no server it opens
 * LogActivity showing WelcomeFragment. A registered client's token opens MapActivity and saves the
 * profile into the "credentials" preferences. A client without names gets the register form inside
 * the splash, a token the server refuses leads to LogActivity, and a token with no server
 * reachable opens MapActivity. The server is chosen through the "app.api.url" system property, and
 * no server reachable means a port that was just bound and released.
 */
package com.lorvovan.welou

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.lorvovan.welou.activities.LogActivity
import com.lorvovan.welou.activities.MapActivity
import com.lorvovan.welou.activities.SplashActivity
import com.lorvovan.welou.fragments.log.RegisterFragment
import com.lorvovan.welou.fragments.log.WelcomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

@RunWith(AppTestRunner::class)
class SplashActivityTest {

    @Test
    fun noTokenAndNoServerReachesTheLogScreen() {
        // Port 0 picks a free port and use closes it at once, so the URL points at a port where
        // nothing listens and every request is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("app.api.url", "http://127.0.0.1:$closedPort/api/")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash starts the next screen only after its asynchronous work, so the main looper
        // runs until an intent is queued. Peeking leaves that intent for the next line to take.
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(LogActivity::class.java.name, next.component!!.className)

        // LogActivity is built from the intent the splash sent, so it gets the same extras.
        val log: FragmentActivity = Robolectric.buildActivity(LogActivity::class.java, next).setup().get()
        assertTrue(log.supportFragmentManager.findFragmentById(R.id.fragment_container) is WelcomeFragment)
    }

    /**
     * A getter, so each use reads the preferences again.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("credentials", Context.MODE_PRIVATE)

    /** Runs the splash until it starts the next screen; returns that screen's class name. */
    private fun SplashActivity.next(): String {
        waitFor { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity.component!!.className
    }

    @Test
    fun aRegisteredClientsTokenOpensTheMapWithTheProfileSaved() {
        val server = startServer()
        try {
            signedIn(server, "6629876543")
            // These keys are removed so the check below proves the splash fetched the profile and
            // wrote it back, rather than reading what signedIn stored.
            prefs.edit().remove("f_name").remove("phone").commit()
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            assertEquals(MapActivity::class.java.name, splash.next())
            // The photo is stored as an empty string, not null, for a client who has none.
            assertEquals(listOf("Ana", "López", "6629876543", ""), listOf("f_name", "l_name", "phone", "photo").map { prefs.getString(it, null) })
        } finally {
            server.stop()
        }
    }

    @Test
    fun aClientWithoutNamesRegistersInsideTheSplashARefusedTokenLogsInAndNoServerOpensTheMap() {
        val server = startServer()
        try {
            // Without names the client has no profile, and the splash shows its own register
            // container instead of leaving.
            signedIn(server, "6625550000", names = false)
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            waitFor { splash.findViewById<View>(R.id.register_container).visibility == View.VISIBLE }
            val form = (splash.supportFragmentManager.findFragmentById(R.id.splash_register_container) as RegisterFragment).requireView()
            form.findViewById<EditText>(R.id.et_first_name).setText("Eva")
            form.findViewById<EditText>(R.id.et_last_name).setText("Soto")
            form.findViewById<EditText>(R.id.et_email).setText("eva@correo.example")
            form.findViewById<CheckBox>(R.id.cb_term).isChecked = true
            form.findViewById<Button>(R.id.btn_continue).performClick()
            assertEquals(MapActivity::class.java.name, splash.next())
            // single() also fails if the server holds more than one client, so the form updated
            // the signed-up client.
            assertEquals("Eva", server.clients.values.single().fName)

            // A token the server does not accept sends the splash to the log screen.
            prefs.edit().putString("token", "refused").commit()
            assertEquals(LogActivity::class.java.name, Robolectric.buildActivity(SplashActivity::class.java).setup().get().next())

            // With no server reachable and a token still stored, the splash opens the map rather
            // than the log screen, unlike the first test where no token was stored.
            System.setProperty("app.api.url", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/api/")
            assertEquals(MapActivity::class.java.name, Robolectric.buildActivity(SplashActivity::class.java).setup().get().next())
        } finally {
            server.stop()
        }
    }
}
