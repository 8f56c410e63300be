package com.galsatro.appjobs

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.start.grantPermissions
import com.galsatro.start.launcher
import com.galsatro.start.next
import com.galsatro.start.waitFor
import com.galsatro.ui.activities.AppSettingActivity
import com.galsatro.ui.activities.MainActivity
import com.galsatro.ui.fragments.settings.app.LanguageSettingFragment
import com.galsatro.uxsdk.bus.HEQSDKModel
import java.io.File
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
import org.w3c.dom.Element
import standin.fc.Px4FlightController

/** J28 language: the app's words in the language chosen under Settings → Language, after the restart it asks for. */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    private val appPort = DatagramSocket(0).use { it.localPort }
    private val vehicle = Px4FlightController(appPort, 47.3977418, 8.5455938, 488f, 16.2f, 80)

    @After
    fun stop() {
        runCatching { HEQSDKManager.getInstance().protocol.destroy() } // fails only if the app never made its link
        vehicle.stop()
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
    }

    private fun words(locale: Locale): (Int) -> String {
        val app = RuntimeEnvironment.getApplication()
        val config = Configuration(app.resources.configuration).apply { setLocale(locale) }
        return app.createConfigurationContext(config)::getString
    }

    /** The texts of the shown TextViews. */
    private fun shown(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }

    /** Each string is shown on [activity] in [language], and not as the [other] language would show it. */
    private fun assertShows(activity: Activity, language: Locale, other: Locale, vararg strings: Int) {
        val texts = shown(activity)
        for (id in strings) {
            assertNotEquals(words(other)(id), words(language)(id))
            assertTrue("${words(language)(id)} on ${activity.javaClass.simpleName}: $texts", words(language)(id) in texts)
        }
    }

    @Test
    fun chineseAfterRestartAndEnglishBack() {
        MMKVClient.encode("ProductType", "CUSTOM")
        MMKVClient.encode("COMMUNICATE_TYPE", 1)
        MMKVClient.encode("LISTENER_PORT", appPort)
        MMKVClient.encode("COMMUNICATE_IP", "")
        vehicle.start(0)
        choose(settings(start()), R.id.group_chinese)

        val overview = start()
        assertShows(overview, Locale.CHINESE, Locale.ENGLISH, R.string.app_manual_fly, R.string.start_settings, R.string.start_mission)
        overview.findViewById<View>(R.id.fly).performClick()
        assertShows(next(overview) as MainActivity, Locale.CHINESE, Locale.ENGLISH, R.string.app_record_stream)
        val settings = settings(overview)
        assertShows(settings, Locale.CHINESE, Locale.ENGLISH, R.string.start_app_settings, R.string.appjobs_language, R.string.appjobs_drone_manage)
        assertEquals("简体中文", settings.findViewById<TextView>(R.id.language).text.toString())

        choose(settings, R.id.group_english)
        val again = start()
        assertShows(again, Locale.ENGLISH, Locale.CHINESE, R.string.app_manual_fly, R.string.start_settings)
        assertShows(settings(again), Locale.ENGLISH, Locale.CHINESE, R.string.start_app_settings, R.string.appjobs_language)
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
