/*
 * Reads the activities from the package's manifest info, then builds and sets up each one, idling
 * the main looper so that work they post also runs.
 */
package com.galsatro.ui

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app starts (MyApplication) and every activity the manifest registers opens with its layout and resources. */
@RunWith(RobolectricTestRunner::class)
class ManifestActivitiesTest {
    @Test
    fun everyManifestActivityOpens() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyApplication)
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        // The lower bound keeps an empty or short list from passing vacuously.
        assertTrue(activities.size >= 10)
        val failures = activities.mapNotNull { info ->
            runCatching {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildActivity(Class.forName(info.name) as Class<out Activity>).setup()
                shadowOf(Looper.getMainLooper()).idle()
            }.exceptionOrNull()?.let { "${info.name}: ${it.stackTraceToString().lines().take(6).joinToString("\n")}" }
        }
        // runCatching keeps one failing activity from hiding the rest. Comparing the joined
        // messages with an empty string makes a failure show every failing activity with the first
        // six lines of its trace.
        assertEquals("", failures.joinToString("\n\n"))
    }
}
