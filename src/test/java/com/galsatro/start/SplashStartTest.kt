/*
 * Checks the start path with no flight controller. Permissions are granted before the launcher's
 * activity is set up, and the splash is awaited until it finishes. Only the intent it started is
 * checked, so the overview itself is never created.
 */
package com.galsatro.start

import com.galsatro.ui.MyApplication
import com.galsatro.ui.activities.OverviewActivity
import com.galsatro.ui.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J1: the app starts, the launcher opens the splash, which (permissions granted) goes on to the overview. */
@RunWith(RobolectricTestRunner::class)
class SplashStartTest {
    @Test
    fun launcherSplashOpensTheOverview() {
        assertTrue(RuntimeEnvironment.getApplication() is MyApplication)
        grantPermissions()
        val splash = launcher().setup().get()
        assertTrue(splash is SplashActivity)
        waitFor("the splash to move on") { splash.isFinishing }
        assertEquals(OverviewActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
