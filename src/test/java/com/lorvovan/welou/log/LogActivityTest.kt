/*
 * Tests LogActivity's phone login, SMS code and registration steps, which swap fragments in one
 * container that the tests read through the fragment manager. The helpers build on each other in
 * order. loginForm grants location, starts the activity, feeds a position and types a number.
 * codeScreen submits that number, and registerForm then enters the code the server sent. The
 * StubServer records the SMS it sent, the clients and the tokens, and the tests read these records
 * to find the right code and to check what the app sent.
 */
package com.lorvovan.welou.log

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonParser
import com.lorvovan.welou.AppTestRunner
import com.lorvovan.welou.R
import com.lorvovan.welou.activities.LogActivity
import com.lorvovan.welou.activities.MapActivity
import com.lorvovan.welou.fragments.log.LoginFragment
import com.lorvovan.welou.fragments.log.RegisterFragment
import com.lorvovan.welou.fragments.log.VerifyCodeFragment
import com.lorvovan.welou.fragments.log.WelcomeFragment
import com.lorvovan.welou.elapse
import com.lorvovan.welou.location
import com.lorvovan.welou.signedIn
import com.lorvovan.welou.startServer
import com.lorvovan.welou.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.time.Duration

/**
 * The device's part of the SMS Retriever (Play services, absent under Robolectric): starting it
 * succeeds, as on a device that has them; the SMS itself comes as the device's broadcast.
 */
@Implements(className = "com.google.android.gms.internal.auth-api-phone.zzab")
class DeviceSmsRetriever {
    /**
     * Tasks.forResult returns an already completed task, so any listener the app adds runs at once
     * with a null result.
     */
    @Implementation fun startSmsRetriever(): Task<Void> = Tasks.forResult(null)
}

/** Phone login, SMS code (typed, read from the SMS, resent) and registration, in LogActivity. */
@RunWith(AppTestRunner::class)
@Config(shadows = [DeviceSmsRetriever::class])
class LogActivityTest {

    /**
     * Ten digits; aShortPhoneIsRefusedWithoutARequest types only the first nine of them and
     * expects a field error.
     */
    private val phone = "6621234567"

    /**
     * The server is stopped in finally so that a failing test body does not leave it running.
     */
    private fun withServer(test: (StubServer) -> Unit) {
        val server = startServer()
        try { test(server) } finally { server.stop() }
    }

    /**
     * Moves the main looper's clock forward by millis and runs whatever falls due, so delayed work
     * runs without a real wait.
     */
    private fun idle(millis: Long = 200) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * This is the fragment currently in the container; the !! fails the test at once if none is
     * attached.
     */
    private fun LogActivity.shown() = supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    /**
     * Ids resolve only inside the shown fragment's view, so a lookup finds views of the current
     * step only.
     */
    private fun <T : View> LogActivity.view(id: Int): T = shown().requireView().findViewById(id)

    /**
     * loginForm sets this, so a test can drive the activity's lifecycle later, as the
     * closed-screen case does with pause, stop and destroy.
     */
    private lateinit var controller: ActivityController<LogActivity>

    /** Opens the log screen, the device reports its position, the user goes on to the phone form and types [number]. */
    private fun loginForm(number: String): LogActivity {
        // The permission is granted before the activity is built, so it is already in place when
        // the activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        controller = Robolectric.buildActivity(LogActivity::class.java).setup()
        val log = controller.get()
        assertTrue(log.shown() is WelcomeFragment)
        // The position goes straight into the activity's own locationCallback; the first test
        // expects it to show up as the client's regCity.
        log.locationCallback.onLocationResult(LocationResult.create(listOf(location())))
        log.view<Button>(R.id.btn_login).performClick()
        waitFor { log.shown() is LoginFragment }
        log.view<EditText>(R.id.et_phone).setText(number)
        return log
    }

    /** Phone login up to the code screen. */
    private fun codeScreen(): LogActivity = loginForm(phone).apply {
        view<Button>(R.id.btn_continue).performClick()
        waitFor { shown() is VerifyCodeFragment }
    }

    private fun LogActivity.enterCode(code: String) {
        // Each box gets one character of the code: for "4821", i=0 puts "4" in code_1 and i=3 puts
        // "1" in code_4. A code shorter than four characters throws from substring.
        listOf(R.id.code_1, R.id.code_2, R.id.code_3, R.id.code_4).forEachIndexed { i, id -> view<EditText>(id).setText(code.substring(i, i + 1)) }
        view<Button>(R.id.btn_continue).performClick()
    }

    /**
     * Takes the first run of four digits from the last SMS the server sent to this phone; either
     * !! fails the test if there was no SMS or it held no such run.
     */
    private fun StubServer.code() = Regex("\\d{4}").find(lastSms(phone)!!)!!.value

    /**
     * peek leaves the intent queued, so repeated calls see the same started activity; it is null
     * until one is started.
     */
    private fun LogActivity.started(): String? = shadowOf(this).peekNextStartedActivity()?.component?.className

    /** A new client's code screen up to the register form. */
    private fun registerForm(server: StubServer) = codeScreen().apply {
        // The code is read from the server's SMS log, so no fixed code is assumed; a phone with no
        // registered client then moves on to the register form.
        enterCode(server.code())
        waitFor { shown() is RegisterFragment }
    }

    @Test
    fun phoneLoginSendsPhoneDeviceAndPositionAndOpensTheCodeScreen() = withServer { server ->
        codeScreen()
        val client = server.clients.values.single { it.phone == phone }
        assertEquals("1", client.regCity) // Hermosillo, from the position the device gave
        // The server stores the device as a JSON string, so it is parsed before its keys are read.
        val device = JsonParser.parseString(client.device).asJsonObject
        assertEquals("not_available", device["imei"].asString)
        assertEquals("Android ${Build.VERSION.SDK_INT}", device["os"].asString)
        assertEquals(Build.MODEL, device["model"].asString)
        assertEquals("3.0.33", device["app"].asString)
    }

    @Test
    fun aShortPhoneIsRefusedWithoutARequest() = withServer { server ->
        val log = loginForm("662123456")
        log.view<Button>(R.id.btn_continue).performClick()
        // A full second passes with no fragment swap and no SMS, which shows the number was
        // refused before any request went out.
        idle(1000)
        assertNotNull(log.view<EditText>(R.id.et_phone).error)
        assertTrue(log.shown() is LoginFragment)
        assertTrue(server.sms.isEmpty())
    }

    @Test
    fun theRightCodeOpensTheMapForARegisteredClient() = withServer { server ->
        signedIn(server, phone)
        val log = codeScreen()
        log.enterCode(server.code())
        waitFor { log.started() != null }
        assertEquals(MapActivity::class.java.name, log.started())
        val token = log.getSharedPreferences("credentials", Context.MODE_PRIVATE).getString("token", null)
        assertTrue(server.tokens.containsKey(token))
    }

    @Test
    fun aWrongCodeShowsTheServersMessageAndTheSmsFillsTheBoxes() = withServer { server ->
        val log = codeScreen()
        val right = server.code()
        // This always picks a wrong code: "0000" unless that is the right one, in which case
        // "1111".
        log.enterCode(if (right == "0000") "1111" else "0000")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("El código es incorrecto", ShadowToast.getTextOfLatestToast())
        assertTrue(log.shown() is VerifyCodeFragment)

        // Builds the broadcast the SMS Retriever sends on success: a SUCCESS status plus the
        // message text, here the server's last SMS to this phone.
        val sms = Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(Bundle().apply {
            putParcelable(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            putString(SmsRetriever.EXTRA_SMS_MESSAGE, server.lastSms(phone))
        })
        log.sendBroadcast(sms)
        idle()
        // Reads the four boxes back in order; if they match the right code, the app took the
        // digits from the message.
        val boxes = listOf(R.id.code_1, R.id.code_2, R.id.code_3, R.id.code_4).joinToString("") { log.view<EditText>(it).text }
        assertEquals(right, boxes)
        // The boxes now hold the right code, so continuing reaches registration for this
        // unregistered phone.
        log.view<Button>(R.id.btn_continue).performClick()
        waitFor { log.shown() is RegisterFragment }
    }

    @Test
    fun resendAfterTheCountdownSendsANewCode() = withServer { server ->
        val log = codeScreen()
        val resend = log.view<Button>(R.id.btn_resend_code)
        assertEquals(View.GONE, resend.visibility)
        // The resend button stays hidden while the countdown runs, so this wait is given a larger
        // limit than the default.
        waitFor(45) { resend.visibility == View.VISIBLE }
        resend.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Se renvio el código por favor espere un momento", ShadowToast.getTextOfLatestToast())
        // Two messages: one from the login and one from the resend.
        assertEquals(2, server.sms.size)

        // Delete empties a box and goes back to the one before.
        val second = log.view<EditText>(R.id.code_2).apply { setText("5"); requestFocus() }
        second.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        assertEquals("", second.text.toString())
        assertTrue(log.view<EditText>(R.id.code_1).isFocused)
    }

    @Test
    fun anErrorStatusKeepsTheScreenAndALeftScreenIgnoresItsAnswer() = withServer { server ->
        // The login or the code check answered with an error status: a notice, and the user stays.
        val failed = "Error de conexión, Intenta de nuevo"
        // Pointing the API base URL at an unserved path makes the login answer with an error
        // status.
        System.setProperty("app.api.url", "${server.httpUrl}missing/")
        val log = loginForm(phone)
        log.view<Button>(R.id.btn_continue).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == failed }
        assertTrue(log.shown() is LoginFragment)
        // Restores the server's own properties before the next form opens, so this login reaches
        // the server.
        server.applySystemProperties()
        val code = loginForm(phone)
        // The bad URL is set only after the form is open; the login below still reaches the code
        // screen, while the code check that follows gets the error status.
        System.setProperty("app.api.url", "${server.httpUrl}missing/")
        code.view<Button>(R.id.btn_continue).performClick()
        waitFor { code.shown() is VerifyCodeFragment }
        // The first failure showed the same text, so the toast is cleared to let the wait below
        // see only the code check's notice.
        ShadowToast.reset()
        code.enterCode(server.code())
        waitFor { ShadowToast.getTextOfLatestToast() == failed }
        assertTrue(code.shown() is VerifyCodeFragment)

        // Closed while the server is held up, the screen takes no answer.
        server.applySystemProperties()
        val closed = loginForm(phone)
        // Holding server.lock around both the click and the destroy keeps the server from
        // answering until the activity is gone.
        synchronized(server.lock) { closed.view<Button>(R.id.btn_continue).performClick(); controller.pause().stop().destroy() }
        // Two messages: one from the earlier successful login and one from this login once the
        // lock is released.
        waitFor { server.sms.size == 2 }
        // Gives the late answer time to be handled after the activity is destroyed.
        elapse(500)
    }

    @Test
    fun aNewClientRegistersAndReachesTheMap() = withServer { server ->
        val log = registerForm(server)
        log.view<EditText>(R.id.et_first_name).setText("Luis")
        log.view<EditText>(R.id.et_last_name).setText("Pérez")
        log.view<EditText>(R.id.et_email).setText("luis@correo.example")
        log.view<CheckBox>(R.id.cb_term).isChecked = true
        log.view<Button>(R.id.btn_continue).performClick()
        waitFor { log.started() != null }
        assertEquals(MapActivity::class.java.name, log.started())
        // single() also proves that exactly one client exists after the flow.
        assertEquals("Luis", server.clients.values.single().fName)
    }

    @Test
    fun emptyFieldsAndUntickedTermsAreRefused() = withServer { server ->
        val log = registerForm(server)
        // Each pair is a field and the text that satisfies it, in the order the form reports its
        // errors.
        val fields = listOf(R.id.et_first_name to "Luis", R.id.et_last_name to "Pérez", R.id.et_email to "luis@correo.example")
        // Each round presses continue while the next field is still empty, checks that field's
        // error, and then fills it.
        for ((id, text) in fields) {
            log.view<Button>(R.id.btn_continue).performClick()
            assertNotNull(log.view<EditText>(id).error)
            log.view<EditText>(id).setText(text)
        }
        log.view<Button>(R.id.btn_continue).performClick()
        // With every field filled, only the unticked terms remain to be refused.
        idle(1000)
        // The snackbar hangs in the window's view tree, not the fragment's, so it is looked up
        // from the decor view's root; the ?. calls give null if none is showing.
        val snackbar = log.window.decorView.rootView.findViewById<TextView>(R.id.snackbar_text)
        assertEquals(log.getString(R.string.ask_to_accept_term), snackbar?.text?.toString())
        assertNull(log.started())
        // The client record exists from the code step, but its first name stays empty because no
        // registration was sent.
        assertEquals("", server.clients.values.single().fName)
    }
}
