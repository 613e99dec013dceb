/*
 * Checks that every activity declared in the app's manifest can be built and taken through setup
 * under Robolectric without ending up destroyed.
 */
package com.lorvovan.welou

import android.app.Activity
import android.content.pm.PackageManager
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class ManifestActivitiesTest {

    @Test
    fun everyActivityOfTheManifestIsCreated() {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test if the package manager reports no activities for the app.
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        for (info in activities) {
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>).setup().get()
            // The activity's class name is the failure message.
            assertFalse(info.name, activity.isDestroyed)
        }
    }
}
