/*
 * Seeds the map kit's databases on a worker thread, then asks the repository for no-fly zones
 * within radius 10 of a point. It checks the zones' names, types and first vertex in the order
 * they are returned.
 */
package com.galsatro.mapkit.noFlyZone

import com.galsatro.mapkit.MapKitInit
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NoFlyZoneRepositoryTest {
    @Test
    fun zonesNearAPointAreReadFromTheSeededDatabase() {
        MapKitInit.setApplication(RuntimeEnvironment.getApplication())
        // join makes the query below run only after seeding has finished.
        thread { MapKitInit.updateAllDataBase() }.join() // Room refuses the main thread

        val zones = NoFlyZoneRepository().searchNoFlyZoneByRadius(HEQLatLng(30.02, 120.02), 10f).blockingFirst()

        assertEquals(listOf("Sample no-fly zone A", "Sample limit zone B"), zones.map { it.name })
        assertEquals(listOf(2, 7), zones.map { it.type })
        assertEquals(HEQLatLng(30.01, 119.99), zones[0].latLngList[0])
    }
}
