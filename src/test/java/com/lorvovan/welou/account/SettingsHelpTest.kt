/*
 * Drives the settings, help and terms screens under Robolectric, with a StubServer started and
 * stopped within the settings test. The settings test signs a client in, gives it a server photo,
 * and waits for the profile card to load. It then logs out and follows the started intents through
 * the splash screen to the log screen. The help test checks the intents the call and mail buttons
 * start, and checks that the toolbar's up arrow finishes both help and terms.
 */
package com.lorvovan.welou.account

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.lorvovan.welou.*
import com.lorvovan.welou.activities.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class SettingsHelpTest {

    @Test
    fun settingsShowsTheProfileCardAndLogoutReturnsToTheLogScreen() {
        val server = startServer()
        try {
            // signedIn returns the token the server issued, and api uses it so that updateProfile
            // changes this same client before the settings screen reads the profile.
            val token = signedIn(server, "6621000016")
            api(server, "client/updateProfile", token, "{photo:'${server.httpUrl}photos/driver-d1.png'}")
            val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
            assertEquals("Configuración", settings.title)
            waitFor { texts(settings.window.decorView).containsAll(listOf("Ana López", "6621000016", "ana@correo.example")) }
            waitFor { hasServerPhoto(settings.findViewById(R.id.img_user_photo)) }

            settings.findViewById<View>(R.id.btn_logOut).performClick()
            // Logout leaves the token as an empty string rather than removing the key, so the null
            // default cannot appear here.
            assertEquals("", settings.getSharedPreferences("credentials", Context.MODE_PRIVATE).getString("token", null))
            assertTrue(settings.isFinishing)
            // The splash screen is built from the exact intent that settings started, so it sees
            // the same extras a real launch would.
            val splash = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
            waitFor { shadowOf(splash).peekNextStartedActivity() != null }
            assertEquals(LogActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        } finally {
            server.stop()
        }
    }

    /** Taps the toolbar's back arrow. */
    private fun AppCompatActivity.navigateUp() = findViewById<Toolbar>(R.id.toolbar).let { bar ->
        (0 until bar.childCount).map(bar::getChildAt).first { it is ImageButton }.performClick()
    }

    @Test
    fun helpCallsAndMailsSupportAndTermsOpensWithItsTitle() {
        val help = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        assertEquals("Ayuda", help.title)
        help.findViewById<View>(R.id.btn_call_support).performClick()
        val call = shadowOf(help).nextStartedActivity
        assertEquals(Intent.ACTION_CALL to "tel:5550001234", call.action to call.dataString)
        help.findViewById<View>(R.id.btn_send_email_support).performClick()
        // The mail button starts a chooser, so the SENDTO intent is read from the chooser's
        // EXTRA_INTENT extra and not from the started intent itself.
        val mail = shadowOf(help).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // For a mailto URI, schemeSpecificPart is the address without the scheme.
        assertEquals("mailto" to "soporte@helpdesk.example", mail.data!!.let { it.scheme to it.schemeSpecificPart })
        assertEquals("Necesito ayuda", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        help.navigateUp()
        assertTrue(help.isFinishing)

        val terms = Robolectric.buildActivity(TermsAndConditionsActivity::class.java).setup().get()
        assertEquals("Términos y condiciones", terms.supportActionBar!!.title)
        terms.navigateUp()
        assertTrue(terms.isFinishing)
    }
}
