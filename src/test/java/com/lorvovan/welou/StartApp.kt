package com.lorvovan.welou

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lorvovan.welou.activities.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/**
 * The README's start command: runs the app in its host (Robolectric) against the stand-in server,
 * from the launcher activity, following the activities it starts, and prints the screen reached.
 */
@RunWith(AppTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val server = StubServer.start()
        // Points the app's hosts at the started server.
        server.applySystemProperties()
        try {
            // The user allows the location permission the log and map screens ask for.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            while (true) {
                // The timeout is swallowed: five seconds with no new start means the app has
                // settled.
                runCatching { waitFor(5) { shadowOf(activity).peekNextStartedActivity() != null } }
                if (shadowOf(activity).peekNextStartedActivity() == null) break
                val next = shadowOf(activity).nextStartedActivity
                // The started intent is passed on, so its extras reach the next activity.
                activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            }
            println("Screen reached: ${activity.javaClass.simpleName}")
            (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.filter { it.javaClass.name.startsWith("com.lorvovan") }?.forEach { println("  fragment: ${it.javaClass.simpleName}") }
            printTexts(activity.window.decorView)
        } finally {
            server.stop()
        }
    }

    private fun printTexts(view: View) {
        // A hidden view's whole subtree is skipped.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  text: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
