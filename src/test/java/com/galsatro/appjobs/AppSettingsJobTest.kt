/*
 * Drives the app's settings screens from a launched app that is linked over UDP to a local
 * Px4FlightController, with registration checks answered by an in-process HTTP server. The server
 * decrypts each request body with the remote ID manager's key and answers the state code stored in
 * registered for the decoded UPIC_MSN. The test changes that map between page openings, so the
 * drone page must fetch again each time it opens. openSettings goes from launcher to splash to
 * overview, waits for the flight link and taps Settings; open taps a row and waits until that
 * fragment is on top. stop runs after each test and destroys the SDK protocol, the vehicle and the
 * server.
 */
package com.galsatro.appjobs

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.mapkit.MapKitInit
import com.galsatro.mapkit.map.MapProvider
import com.galsatro.mapkit.offline.ui.MapBoxOfflineActivity
import com.galsatro.start.grantPermissions
import com.galsatro.start.launcher
import com.galsatro.start.next
import com.galsatro.start.waitFor
import com.galsatro.ui.activities.AppSettingActivity
import com.galsatro.ui.fragments.settings.app.DroneManageSettingFragment
import com.galsatro.ui.fragments.settings.app.LanguageSettingFragment
import com.galsatro.ui.fragments.settings.app.MapSettingFragment
import com.galsatro.uom.SM4Util
import com.galsatro.uom.UASRemoteIDManager
import com.galsatro.uom.authentication.UOMRIDRetrofitClient
import com.galsatro.uom.authentication.service.IRIDService
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hjq.language.MultiLanguages
import com.sun.net.httpserver.HttpServer
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.net.DatagramSocket
import java.net.InetSocketAddress
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import standin.fc.Px4FlightController

/** J28: app settings from the overview: map provider, language, drone management (PX4 and registration stand-ins). */
@RunWith(RobolectricTestRunner::class)
class AppSettingsJobTest {
    /**
     * A port is bound and released at once to find a free one; the app listens on it through
     * LISTENER_PORT, and the vehicle sends there.
     */
    private val appPort = DatagramSocket(0).use { it.localPort }
    private val vehicle = Px4FlightController(appPort, 47.3977418, 8.5455938, 488f, 16.2f, 80)
    /** Registration server stand-in: real-name state code by UPIC_MSN, for the product whose key it holds. */
    private val registered = mutableMapOf<String, String>()
    /**
     * Port 0 picks any free port, and a backlog of 0 takes the system default; the real port is
     * read from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/api/uom-uavreg/eqgb/openapi/verifyRegisterFactory") { exchange ->
            val request = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
            // The manager's PRODUCT_ID and KEY are what the app's own requests carry, so the check
            // accepts only the app's product.
            val manager = UASRemoteIDManager.getInstance()
            val answer = JsonObject()
            // A request with a different id gets code 401 and no body.
            if (request["id"].asString != manager.PRODUCT_ID) answer.addProperty("code", 401) else {
                // The key is used with its hyphens removed.
                val msn = JsonParser.parseString(SM4Util.decryptStreamNew(request["body"].asString, manager.KEY.replace("-", "")))
                    .asJsonObject["UPIC_MSN"].asString
                answer.addProperty("code", 200)
                // An MSN with no entry in registered is answered with "1".
                answer.add("body", JsonObject().apply { addProperty("value", registered[msn] ?: "1") })
            }
            val bytes = answer.toString().toByteArray()
            // The exact content length is sent before the body is written.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    @After
    fun stop() {
        HEQSDKManager.getInstance().protocol.destroy()
        vehicle.stop()
        server.stop(0)
    }

    /** The app started from its launcher with the stored settings; once the overview is linked, its Settings tapped. */
    private fun openSettings(): AppSettingActivity {
        // Permissions are granted before launch, so the splash can move on without a prompt.
        grantPermissions()
        val splash = launcher().setup().get()
        waitFor("the splash to move on") { splash.isFinishing }
        val overview = next(splash)
        awaitMain("the link") { HEQSDKModel.getInstance().flightConnectProcessor.value == true }
        overview.findViewById<View>(R.id.setting).performClick()
        return next(overview) as AppSettingActivity
    }

    private inline fun <reified T : Fragment> AppSettingActivity.open(row: Int): T {
        findViewById<View>(row).performClick()
        // Waits on the last fragment, because earlier pages may still be in the manager while the
        // new one is added.
        awaitMain("the ${T::class.simpleName}") { supportFragmentManager.fragments.lastOrNull() is T }
        return supportFragmentManager.fragments.last() as T
    }

    @Test
    fun mapProviderLanguageAndRealNameState() {
        val app = RuntimeEnvironment.getApplication()
        // stored earlier: Google maps (on a device with Play services), the registration server, a custom product
        // on UDP learning the vehicle from its first datagram
        MapKitInit.setMapProvider(MapProvider.GOOGLE)
        MMKVClient.encode("MapStyle", MapProvider.GOOGLE.toString())
        MMKVClient.encode("UOM_REGISTER_URL", "http://127.0.0.1:${server.address.port}/api/uom-uavreg/eqgb/openapi/")
        MMKVClient.encode("ProductType", "CUSTOM")
        MMKVClient.encode("COMMUNICATE_TYPE", 1)
        MMKVClient.encode("LISTENER_PORT", appPort)
        MMKVClient.encode("COMMUNICATE_IP", "")
        // The float carries the bit pattern of 20250001, so reading the parameter as INT32 gives
        // the serial number back exactly.
        vehicle.setParam("FC_SN", java.lang.Float.intBitsToFloat(20250001), 6) // an INT32 parameter
        vehicle.start(0)
        var settings = openSettings()
        val label = settings.findViewById<TextView>(R.id.map_provider)
        assertEquals(app.getString(R.string.app_google_map), label.text.toString())

        // map provider: Google is unavailable without Play services; Mapbox (MapLibre) is chosen and applied
        val map = settings.open<MapSettingFragment>(R.id.group_map_setting)
        // Everything below this point reads views from this fragment's view.
        val view = map.requireView()
        assertFalse(view.findViewById<View>(R.id.group_google_map).isEnabled)
        assertEquals(app.getString(R.string.app_google_map_tips), view.findViewById<TextView>(R.id.google_map_tips).text.toString())
        view.findViewById<View>(R.id.group_mapbox).performClick()
        assertEquals(MapProvider.MAPLIBRE, MapKitInit.getMapProvider())
        assertEquals(MapProvider.MAPLIBRE.toString(), MMKVClient.decodeString("MapStyle"))
        // Awaited because the check mark is set after the click has been handled, not during it.
        awaitMain("the Mapbox check") { view.findViewById<ImageView>(R.id.map_box_check).drawable != null }
        assertNull(view.findViewById<ImageView>(R.id.google_map_check).drawable)
        view.findViewById<View>(R.id.offline).performClick() // offline maps are MapLibre's
        // nextStartedActivity removes the intent it returns, so later checks of started activities
        // are not affected.
        assertEquals(MapBoxOfflineActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        view.findViewById<View>(R.id.back).performClick()
        awaitMain("the map page closed") { settings.supportFragmentManager.fragments.isEmpty() }
        // The overview row's label changes only after the map page has closed.
        assertEquals("Mapbox", label.text.toString())

        // drone management: the flight controller's serial number and the registration server's answer
        registered["20250001"] = "0" // this aircraft's serial number: registered
        var drone = settings.open<DroneManageSettingFragment>(R.id.group_device_manage)
        // Reads the current value of drone on each call, so after drone is reassigned it reads the
        // newly opened page.
        fun shown(id: Int) = drone.requireView().findViewById<TextView>(id).text.toString()
        // Both values are awaited together: the serial number comes from the vehicle over the
        // link, and the state comes from the server.
        awaitMain("serial number and state") { shown(R.id.fc_sn) == "20250001" && shown(R.id.real_name_status) == "已认证" }
        registered["20250001"] = "3" // cancelled meanwhile: shown when the page opens again
        drone.requireView().findViewById<View>(R.id.back).performClick()
        awaitMain("the page closed") { settings.supportFragmentManager.fragments.isEmpty() }
        // Opened again so the page makes a new request and picks up the state changed to "3".
        drone = settings.open(R.id.group_device_manage)
        awaitMain("the new state") { shown(R.id.real_name_status) == "已注销" && shown(R.id.fc_sn) == "20250001" }
        drone.requireView().findViewById<View>(R.id.back).performClick()
        // the registration server out of reach: the page still opens with the serial number, and nothing breaks
        val errors = java.util.concurrent.CopyOnWriteArrayList<Throwable>()
        // The previous handler is saved; the new one records each undeliverable error and still
        // passes it to the saved handler.
        val printed = RxJavaPlugins.getErrorHandler()
        RxJavaPlugins.setErrorHandler { errors += it; printed?.accept(it) }
        // With the server stopped, the page's registration request is refused.
        server.stop(0)
        awaitMain("the page closed") { settings.supportFragmentManager.fragments.isEmpty() }
        drone = settings.open(R.id.group_device_manage)
        awaitMain("the serial number") { shown(R.id.fc_sn) == "20250001" }
        // Real time is slept, because the refused request fails on a background thread and not on
        // the looper.
        Thread.sleep(1500) // the refused request has failed
        RxJavaPlugins.setErrorHandler(printed)
        // An OnErrorNotImplementedException would mean a subscription had no error callback for
        // the failed request.
        assertTrue(errors.none { it is OnErrorNotImplementedException })
        drone.requireView().findViewById<View>(R.id.back).performClick()

        // language: Chinese is kept and applied, and the app exits to restart in it
        val language = settings.open<LanguageSettingFragment>(R.id.group_language)
        // Choosing Chinese stores the language, applies it to the app and its resources, and
        // finishes the settings screen.
        language.requireView().findViewById<View>(R.id.group_chinese).performClick()
        assertEquals("zh", MMKVClient.decodeString("LANGUAGE"))
        assertEquals("zh", MultiLanguages.getAppLanguage(app).language)
        assertEquals("zh", app.resources.configuration.locales[0].language)
        assertTrue(settings.isFinishing)
        HEQSDKManager.getInstance().protocol.destroy() // with the app's process
        settings = openSettings() // the user starts the app again
        // The new launch reads the stored language, so the row shows the Chinese label.
        assertEquals(app.getString(R.string.app_chinese), settings.findViewById<TextView>(R.id.language).text.toString())
    }

    /** A packed remote ID record reaches the server as its own bytes, the ones its sign header covers. */
    @Test
    fun remoteIdRecordIsSentAsItsBytes() {
        // Set on the server's thread; it is read only after blockingFirst has returned with the
        // response.
        var received: ByteArray? = null
        server.createContext("/ridData") { exchange ->
            received = exchange.requestBody.readBytes()
            val bytes = """{"code":200}""".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        // retrofit$delegate is the backing field of a Kotlin by-lazy property, so value returns
        // the app's own Retrofit instance.
        val retrofit = UOMRIDRetrofitClient::class.java.getDeclaredField("retrofit\$delegate").apply { isAccessible = true }
            .get(UOMRIDRetrofitClient.getInstance()) as Lazy<*> // the app's client, sent to this server
        // newBuilder keeps the app's converters and call adapters and changes only the base URL to
        // point at the local server.
        val service = (retrofit.value as Retrofit).newBuilder().baseUrl("http://127.0.0.1:${server.address.port}/").build()
            .create(IRIDService::class.java)
        // Contains 0xFF (-0x01) and 0x7F, bytes that any text re-encoding of the body would
        // change.
        val record = byteArrayOf(0x10, 0x02, -0x01, 0x7F)
        // blockingFirst waits for the response, so received is already set when it is compared.
        assertEquals(200, service.ridData(mapOf("source" to 1), record.toRequestBody("application/octet-stream".toMediaType())).blockingFirst().code)
        assertArrayEquals(record, received)
    }
}
