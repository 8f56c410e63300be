package com.galsatro.appjobs

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.Model
import com.galsatro.flight.childPage
import com.galsatro.flight.panelTab
import com.galsatro.flight.pause
import com.galsatro.g48t.FourLightManager
import com.galsatro.start.grantPermissions
import com.galsatro.start.launcher
import com.galsatro.start.next
import com.galsatro.start.waitFor
import com.galsatro.ui.activities.AppSettingActivity
import com.galsatro.ui.activities.MainActivity
import com.galsatro.ui.fragments.calibration.AccelCalibrationFragment
import com.galsatro.ui.fragments.calibration.AirCalibrationFragment
import com.galsatro.ui.fragments.calibration.CompassCalibrationFragment
import com.galsatro.ui.fragments.calibration.GyroscopeCalibrationFragment
import com.galsatro.ui.fragments.calibration.LevelHCalibrationFragment
import com.galsatro.ui.fragments.settings.app.DroneManageSettingFragment
import com.galsatro.ui.fragments.settings.app.LanguageSettingFragment
import com.galsatro.ui.fragments.settings.device.BatteryCalibrationFragment
import com.galsatro.ui.fragments.settings.device.ControlSettingFragment
import com.galsatro.ui.fragments.settings.device.DeviceInfoFragment
import com.galsatro.ui.fragments.settings.device.K40TSBUSConfigFragment
import com.galsatro.ui.fragments.settings.device.TrackSettingFragment
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.message.MessageHandler
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.net.BindException
import java.net.DatagramSocket
import java.util.Locale
import javax.xml.parsers.DocumentBuilderFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.w3c.dom.Element
import standin.fc.Px4FlightController
import standin.g48t.G48TCameraDevice

/** J28 language: the app's words in the language chosen under Settings → Language, after the restart it asks for. */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    private val appPort = DatagramSocket(0).use { it.localPort }
    private val vehicle = Px4FlightController(appPort, 47.3977418, 8.5455938, 488f, 16.2f, 80)
    private val camera = G48TCameraDevice()

    @After
    fun stop() {
        runCatching { HEQSDKManager.getInstance().protocol.destroy() } // fails only if the app never made its link
        HEQSDKManager.getInstance().getCamera()?.disconnect()
        vehicle.stop()
        camera.stop()
    }

    /** The app started from its launcher (again after the language page exits it), up to the overview linked to the aircraft. */
    private fun start(): Activity {
        grantPermissions()
        val splash = launcher().setup().get()
        waitFor("the splash to move on") { splash.isFinishing }
        val overview = next(splash)
        awaitMain("the link") { HEQSDKModel.getInstance().flightConnectProcessor.value == true }
        return overview
    }

    /** Overview → Settings. */
    private fun settings(overview: Activity): AppSettingActivity {
        overview.findViewById<View>(R.id.setting).performClick()
        return next(overview) as AppSettingActivity
    }

    /** Settings → Language → the [row]'s language, which exits the app. */
    private fun choose(settings: AppSettingActivity, row: Int) {
        settings.findViewById<View>(R.id.group_language).performClick()
        awaitMain("the language page") { settings.supportFragmentManager.fragments.lastOrNull() is LanguageSettingFragment }
        settings.supportFragmentManager.fragments.last().requireView().findViewById<View>(row).performClick()
        assertTrue(settings.isFinishing)
        HEQSDKManager.getInstance().protocol.destroy() // with the app's process
        MessageHandler.clear() // and its status messages
    }

    private fun words(locale: Locale): (Int) -> String {
        val app = RuntimeEnvironment.getApplication()
        val config = Configuration(app.resources.configuration).apply { setLocale(locale) }
        return app.createConfigurationContext(config)::getString
    }

    /** The texts of the shown TextViews (an empty field: its hint). */
    private fun shown(root: View): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView) texts += v.text.toString()
            if (v is EditText && v.text.isEmpty()) texts += "${v.hint ?: ""}"
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return texts
    }

    /** The app started, with Settings → Language → 简体中文 chosen and the app started again: its overview. */
    private fun chinese(): Activity {
        MMKVClient.encode("ProductType", "CUSTOM")
        MMKVClient.encode("COMMUNICATE_TYPE", 1)
        MMKVClient.encode("LISTENER_PORT", appPort)
        MMKVClient.encode("COMMUNICATE_IP", "")
        vehicle.start(0)
        choose(settings(start()), R.id.group_chinese)
        return start()
    }

    /** Each string is shown on [activity] in [language], and not as the [other] language would show it. */
    private fun assertShows(activity: Activity, language: Locale, other: Locale, vararg strings: Int) {
        val texts = shown(activity.window.decorView)
        for (id in strings) {
            assertNotEquals(words(other)(id), words(language)(id))
            assertTrue("${words(language)(id)} on ${activity.javaClass.simpleName}: $texts", words(language)(id) in texts)
        }
    }

    @Test
    fun chineseAfterRestartAndEnglishBack() {
        val overview = chinese()
        assertShows(overview, Locale.CHINESE, Locale.ENGLISH, R.string.app_manual_fly, R.string.start_settings, R.string.start_mission)
        overview.findViewById<View>(R.id.fly).performClick()
        (next(overview) as MainActivity).let { flight ->
            assertShows(flight, Locale.CHINESE, Locale.ENGLISH, R.string.app_record_stream)
            flight.windowManager.removeViewImmediate(flight.window.decorView) // gone with the app's exit below
        }
        val settings = settings(overview)
        assertShows(settings, Locale.CHINESE, Locale.ENGLISH, R.string.start_app_settings, R.string.appjobs_language, R.string.appjobs_drone_manage)
        assertEquals("简体中文", settings.findViewById<TextView>(R.id.language).text.toString())

        choose(settings, R.id.group_english)
        val again = start()
        assertShows(again, Locale.ENGLISH, Locale.CHINESE, R.string.app_manual_fly, R.string.start_settings)
        assertShows(settings(again), Locale.ENGLISH, Locale.CHINESE, R.string.start_app_settings, R.string.appjobs_language)
    }

    /** Words the same in Chinese: acronyms and names (GPS also in the flight mode P-GPS). */
    private val sameInChinese = setOf("GPS", "RTK", "SBUS", "VIO")
    /** Screen → its shown texts that hold an English word (a run of 3 or more Latin letters not in [sameInChinese]). */
    private val english = linkedMapOf<String, List<String>>()

    private fun noEnglish(screen: String, root: View) {
        val found = shown(root).filter { t -> Regex("[A-Za-z]{3,}").findAll(t).any { it.value !in sameInChinese } }
        if (found.isNotEmpty()) english[screen] = found.distinct()
    }

    /** Taps [row] of [parent]'s page, checks the page it opens, then leaves that by its [close] control. */
    private inline fun <reified T : Fragment> child(screen: String, parent: Fragment, row: View, close: Int = R.id.btn_cancel) {
        val page = childPage<T>(parent, row)
        noEnglish(screen, page.requireView())
        awaitMain("$screen closed") { if (page.isResumed) page.requireView().findViewById<View>(close).performClick(); !page.isAdded }
    }

    /** The mission screens (overview → Mission → waypoint, survey, corridor) with their mission tab and menu, drone
     *  management, and the flight screen's sensor and payload settings (a VTOL aircraft, then an FPV one) in Chinese. */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-xhdpi")
    fun chineseOnMissionAndSettingsScreens() {
        MMKVClient.encode("UOM_REGISTER_URL", "http://127.0.0.1:${DatagramSocket(0).use { it.localPort }}/") // no server
        MMKVClient.encode("CameraType", CameraType.K40_T.value)
        FourLightManager.getInstance().setCameraType(CameraType.K40_T, "127.0.0.1")
        val end = System.currentTimeMillis() + 20_000 // the camera's fixed port may be held by another run
        while (runCatching { camera.start(1030, 6665, 6660) }.exceptionOrNull() is BindException && System.currentTimeMillis() < end) Thread.sleep(200)
        val overview = chinese()

        for ((name, type) in listOf("waypoint" to R.id.ll_waypoint, "survey" to R.id.ll_survey, "corridor" to R.id.ll_corridor)) {
            overview.findViewById<View>(R.id.card_mission).performClick()
            ShadowDialog.getLatestDialog().let { noEnglish("mission type", it.window!!.decorView); it.findViewById<View>(type).performClick() }
            val screen = next(overview) as MainActivity
            awaitMain("the $name screen") { screen.supportFragmentManager.findFragmentById(R.id.mission_fragment)?.view?.isShown == true }
            pause(2000) // the mission the aircraft holds is read on opening
            noEnglish(name, screen.window.decorView)
            screen.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.view.performClick()
            pause(200)
            noEnglish("$name mission tab", screen.window.decorView)
            val dialogs = ShadowDialog.getShownDialogs().size
            val more = screen.findViewById<View>(R.id.more)
            more.performClick()
            pause(200)
            val confirm = ShadowDialog.getShownDialogs().drop(dialogs).lastOrNull() // the survey's Reset asks first
            noEnglish("$name menu", (confirm?.window ?: screen.window).decorView)
            confirm?.dismiss()
            if (name == "waypoint") {
                val library = screen.findViewById<View>(R.id.library)
                if (!library.isShown) more.performClick() // More shows and hides this menu
                library.performClick()
                next(screen).let { page -> pause(500); noEnglish("mission library", page.window.decorView); page.finish() }
            }
            screen.finish()
            pause(200)
        }

        val settings = settings(overview)
        settings.findViewById<View>(R.id.group_device_manage).performClick()
        awaitMain("drone management") { settings.supportFragmentManager.fragments.lastOrNull() is DroneManageSettingFragment }
        pause(500)
        noEnglish("drone management", settings.supportFragmentManager.fragments.last().requireView())

        awaitMain("the camera") { HEQSDKModel.getInstance().cameraConnectProcessor.value == true }
        /** Overview → Fly with a [model] aircraft → the settings gear: the flight screen with its settings panel. */
        fun flight(model: Model): MainActivity {
            HEQSDKManager.getInstance().setModel(model)
            overview.findViewById<View>(R.id.fly).performClick()
            return (next(overview) as MainActivity).also { it.findViewById<View>(R.id.setting).performClick() }
        }
        val vtol = flight(Model.VTOL_SERIES) // with the airspeed rows
        var sensors = panelTab<ControlSettingFragment>(vtol.findViewById(R.id.setting_panel))
        noEnglish("settings panel tabs", vtol.findViewById(R.id.toolbar))
        sensors.binding.iconAdvance.performClick()
        noEnglish("sensors (VTOL)", sensors.requireView())
        child<CompassCalibrationFragment>("compass calibration", sensors, sensors.binding.calibrationCompass)
        child<AccelCalibrationFragment>("accelerometer calibration", sensors, sensors.binding.calibrationAccel)
        child<GyroscopeCalibrationFragment>("gyroscope calibration", sensors, sensors.binding.calibrationGyroscope)
        child<LevelHCalibrationFragment>("horizontal calibration", sensors, sensors.binding.calibrationHorizontalLevel)
        child<AirCalibrationFragment>("airspeed calibration", sensors, sensors.binding.calibrationAir)
        val info = panelTab<DeviceInfoFragment>(vtol.findViewById(R.id.setting_panel))
        noEnglish("payload", info.requireView())
        info.binding.titleSbus.performClick()
        awaitMain("the camera's SBUS settings") {
            info.childFragmentManager.fragments.firstOrNull { it is K40TSBUSConfigFragment }?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount == 8
        }
        noEnglish("SBUS config", info.childFragmentManager.fragments.single().requireView())
        vtol.finish()

        val fpv = flight(Model.FPV) // with the track and battery calibration rows
        sensors = panelTab<ControlSettingFragment>(fpv.findViewById(R.id.setting_panel))
        noEnglish("sensors (FPV)", sensors.requireView())
        child<TrackSettingFragment>("track settings", sensors, sensors.binding.layoutTrackSetting, R.id.close)
        child<BatteryCalibrationFragment>("battery calibration", sensors, sensors.binding.layoutBatteryCalibration, R.id.close)

        assertTrue("English shown in Chinese:\n" + english.entries.joinToString("\n") { (screen, texts) -> "  $screen: $texts" }, english.isEmpty())
    }

    /** The strings and string-arrays of a resource folder (res/values, res/values-zh) by name: texts, or items. */
    private fun resources(folder: String): Map<String, List<String>> {
        val dir = File(System.getProperty("user.dir")).resolveSibling("src/main/res/$folder") // tests run in app/
        val found = mutableMapOf<String, List<String>>()
        for (file in dir.listFiles { f -> f.name.endsWith(".xml") }!!) {
            val root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).documentElement
            for (i in 0 until root.childNodes.length) {
                val e = root.childNodes.item(i) as? Element ?: continue
                if (e.getAttribute("translatable") == "false") continue // falls back to values/
                when (e.tagName) {
                    "string" -> found[e.getAttribute("name")] = listOf(e.textContent)
                    "string-array" -> found["array/" + e.getAttribute("name")] =
                        (0 until e.getElementsByTagName("item").length).map { e.getElementsByTagName("item").item(it).textContent }
                }
            }
        }
        return found
    }

    /** The rule the Chinese choice rests on: every English string with letters has a Chinese one with the same format
     *  arguments (every string-array as many items), and values-zh names nothing values/ does not. */
    @Test
    fun everyEnglishStringHasChinese() {
        val english = resources("values")
        val chinese = resources("values-zh")
        val format = Regex("%(\\d+\\$)?[-#+ 0,(]*\\d*(\\.\\d+)?[a-zA-Z%]")
        fun arguments(texts: List<String>) = texts.flatMap { t -> format.findAll(t).map { it.value } }.sorted()
        val wrong = english.filter { (_, texts) -> texts.any { t -> t.any(Char::isLetter) } }.mapNotNull { (name, texts) ->
            val zh = chinese[name]
            when {
                zh == null -> "$name: no Chinese"
                zh.size != texts.size -> "$name: ${zh.size} items, not ${texts.size}"
                arguments(zh) != arguments(texts) -> "$name: ${arguments(zh)}, not ${arguments(texts)}"
                else -> null
            }
        } + (chinese.keys - english.keys).map { "$it: not in values/" }
        assertEquals(emptyList<String>(), wrong)
    }
}
