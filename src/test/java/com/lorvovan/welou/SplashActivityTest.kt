package com.lorvovan.welou

import androidx.fragment.app.FragmentActivity
import com.lorvovan.welou.activities.LogActivity
import com.lorvovan.welou.activities.SplashActivity
import com.lorvovan.welou.fragments.log.WelcomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

@RunWith(AppTestRunner::class)
class SplashActivityTest {

    @Test
    fun noTokenAndNoServerReachesTheLogScreen() {
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("app.api.url", "http://127.0.0.1:$closedPort/api/")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(LogActivity::class.java.name, next.component!!.className)

        val log: FragmentActivity = Robolectric.buildActivity(LogActivity::class.java, next).setup().get()
        assertTrue(log.supportFragmentManager.findFragmentById(R.id.fragment_container) is WelcomeFragment)
    }
}
