package com.galsatro.mission.jobs

import android.graphics.Color
import android.view.View
import com.galsatro.mapkit.mapkit.core.camera.HEQCameraUpdateFactory
import com.galsatro.mapkit.mapkit.core.models.HEQCameraPosition
import com.galsatro.mapkit.noFlyZone.data.NoFlyZoneDataBase
import com.galsatro.mapkit.noFlyZone.data.NoFlyZoneEntity
import com.galsatro.mission.R
import com.galsatro.mission.enums.MissionType
import com.mapbox.mapboxsdk.annotations.Polygon
import com.mapbox.mapboxsdk.maps.MapboxMap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

/** J26: the no-fly zones loaded into their database and shown, and a mission into one refused on upload. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp")
class NoFlyZoneJobTest {
    @Test
    fun zonesAreLoadedShownAndAMissionCrossingOneIsFlagged() {
        startApp()
        val screen = MissionScreen(MissionType.Waypoint, zoom = 13f) // 8 m a pixel
        val engine = screen.map.map.map as MapboxMap
        until("the zone in view drawn") { // shown as the map moves
            screen.map.map.moveCamera(HEQCameraUpdateFactory.newCameraPosition(HEQCameraPosition(HOME, 13f)))
            engine.annotations.any { it is Polygon && it.fillColor == Color.parseColor("#5fff0000") }
        }
        val zone = engine.annotations.filterIsInstance<Polygon>().single { it.fillColor == Color.parseColor("#5fff0000") }
        assertEquals(listOf(30.01 to 119.99, 30.01 to 120.01, 29.99 to 120.01, 29.99 to 119.99), zone.points.map { it.latitude to it.longitude })

        fun upload(): CharSequence? {
            screen.view<View>(R.id.upload_mission).performClick()
            until("the zone check") { ShadowToast.shownToastCount() > 0 }
            return ShadowToast.getTextOfLatestToast().also { ShadowToast.reset() }
        }
        val app = RuntimeEnvironment.getApplication()
        screen.tap(30.015, 120.02)
        screen.tap(30.005, 120.005) // inside the no-fly zone
        assertEquals(app.getString(R.string.app_mission_in_no_fly_zone), upload())

        screen.view<View>(R.id.clear_all).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        ShadowToast.reset()
        screen.tap(30.015, 120.02)
        screen.tap(30.015, 120.03) // clear of every zone: on to the upload, which wants the aircraft
        assertEquals(app.getString(R.string.device_not_connected), upload())
    }

    /** A limit zone that touches zone A at one corner: both are drawn, each in its own colour. */
    @Test
    fun aNoFlyZoneTouchingALimitZoneIsDrawnToo() {
        startApp()
        thread { // Room refuses the main thread
            NoFlyZoneDataBase.getDatabase().noFlyZoneDao().insertFlyZone(NoFlyZoneEntity().apply {
                type = 7
                centerLat = 29.985
                centerLng = 120.015
                coordinates = "120.01,29.99,120.02,29.99,120.02,29.98,120.01,29.98" // A's corner (29.99, 120.01) is its first
            })
        }.join()
        val screen = MissionScreen(MissionType.Waypoint, zoom = 13f)
        val engine = screen.map.map.map as MapboxMap
        fun drawn(colour: String) = engine.annotations.any { it is Polygon && it.fillColor == Color.parseColor(colour) }
        until("the limit zone and the no-fly zone drawn") {
            screen.map.map.moveCamera(HEQCameraUpdateFactory.newCameraPosition(HEQCameraPosition(HOME, 13f)))
            drawn("#3f222222") && drawn("#5fff0000")
        }
    }
}
