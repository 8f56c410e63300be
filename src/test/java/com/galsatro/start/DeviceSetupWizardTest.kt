/*
 * Steps through the fragments that DeviceConfigActivity puts in its container: a product, then a
 * camera picked from a list with its own dialog, and for the custom product a link form before the
 * camera. Afterwards it reads back the MMKV keys those steps wrote. Every helper ends by idling
 * the main looper through waitFor, so the next step or dialog is in place before the test moves
 * on.
 */
package com.galsatro.start

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.R
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.ui.activities.DeviceConfigActivity
import com.galsatro.ui.fragments.config.CommunicateConfigFragment
import com.galsatro.ui.fragments.config.ProductSelectFragment
import com.galsatro.ui.fragments.config.SupportCameraFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** J2: the user goes through the setup wizard (product, camera, link) and the choices are stored. */
@RunWith(RobolectricTestRunner::class)
class DeviceSetupWizardTest {
    /**
     * The activity is built and set up when the test class is instantiated, which JUnit does once
     * for each test.
     */
    private val activity = Robolectric.buildActivity(DeviceConfigActivity::class.java).setup().get()

    private fun step(): Fragment {
        // The fragment must already have its view, not merely be added, before the test looks up
        // views in it.
        waitFor("a wizard step") { activity.supportFragmentManager.findFragmentById(R.id.container)?.view != null }
        return activity.supportFragmentManager.findFragmentById(R.id.container)!!
    }

    private fun click(id: Int) {
        // performClick returns true only when a click listener ran, so a view with no handler
        // fails here. The always-true wait then idles the looper once.
        assertTrue(activity.findViewById<View>(id).performClick())
        waitFor("the click") { true }
    }

    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).run {
        setText(text)
        onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    private fun pickCamera(type: CameraType) {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("the camera list") { list.childCount > 0 }
        // Only rows that are laid out as children of the RecyclerView are searched, and the one
        // whose name text equals the enum's toString is clicked.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.name).text == type.toString() }
        assertTrue(row.performClick())
        waitFor("the dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    @Test
    fun storesProductCameraAndLink() {
        assertTrue(step() is ProductSelectFragment)
        click(R.id.group_trio_640)
        assertTrue(step() is SupportCameraFragment)
        pickCamera(CameraType.G640_T)
        ShadowDialog.getLatestDialog().run {
            findViewById<RadioButton>(R.id.mode_tcp).performClick()
            findViewById<View>(R.id.btn_commit).performClick()
        }
        // The TCP choice is already stored once the dialog is committed, before the test leaves
        // the step.
        assertEquals("TCP", MMKVClient.decodeString("G640T_PROTOCOL_CHANNEL"))
        click(R.id.back)
        assertTrue(step() is ProductSelectFragment)

        click(R.id.group_custom)
        assertTrue(step() is CommunicateConfigFragment)
        activity.findViewById<Spinner>(R.id.communicate_type).setSelection(1)
        // The second spinner entry fills in the UDP fields, and the test waits for the listener
        // port to be filled before typing over it.
        waitFor("the UDP fields") { activity.findViewById<EditText>(R.id.udp_listener_port).text.isNotEmpty() }
        type(R.id.ip, "")
        type(R.id.udp_listener_port, "14560")
        type(R.id.udp_remote_port, "14561")
        click(R.id.save)
        assertTrue(step() is SupportCameraFragment)
        pickCamera(CameraType.CUSTOM)
        ShadowDialog.getLatestDialog().run {
            findViewById<EditText>(R.id.rtsp_input).setText("rtsp://127.0.0.1:8554/live")
            findViewById<View>(R.id.btn_commit).performClick()
        }

        assertEquals("CUSTOM", MMKVClient.decodeString("ProductType"))
        assertEquals(CameraType.CUSTOM.value, MMKVClient.decodeInt("CameraType"))
        assertEquals("rtsp://127.0.0.1:8554/live", MMKVClient.decodeString("CUSTOM_RTSP_URL"))
        assertEquals(1, MMKVClient.decodeInt("COMMUNICATE_TYPE"))
        // The empty IP typed above is stored as an empty string.
        assertEquals("", MMKVClient.decodeString("COMMUNICATE_IP"))
        assertEquals(14560, MMKVClient.decodeInt("LISTENER_PORT"))
        assertEquals(14561, MMKVClient.decodeInt("SEND_PORT"))
    }
}
