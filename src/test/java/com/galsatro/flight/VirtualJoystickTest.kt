package com.galsatro.flight

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.R
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.settingspanel.SettingsPanelTest
import com.galsatro.ui.fragments.settings.device.CommonSettingFragment
import com.ixbenex.common.msg_manual_control
import org.junit.Assert.assertEquals
import org.junit.Test

/** J11: the virtual joystick's sticks (mode 2) reach the vehicle as MANUAL_CONTROL, 20 a second until switched off. */
class VirtualJoystickTest : SettingsPanelTest(CameraType.K40_T) {
    override fun settings() = MMKVClient.encode("VIRTUAL_JOYSTICK_ENABLE", true)

    /** The last MANUAL_CONTROL as {x pitch, y roll, z throttle, r yaw}. */
    private fun sticks() = vehicle.log().filterIsInstance<msg_manual_control>().lastOrNull()?.let { listOf(it.x, it.y, it.z, it.r).map(Short::toInt) }

    private fun press(stick: View, dx: Float, dy: Float, action: Int = MotionEvent.ACTION_DOWN) {
        val t = SystemClock.uptimeMillis()
        stick.dispatchTouchEvent(MotionEvent.obtain(t, t, action, stick.width / 2f + dx, stick.height / 2f + dy, 0))
    }

    @Test
    fun sticksArriveAsManualControl() {
        val joystick = activity.findViewById<View>(R.id.virtual_joystick)
        await("the joystick shown") { joystick.visibility == View.VISIBLE && sticks() == listOf(0, 0, 500, 0) }
        val left = joystick.findViewById<View>(R.id.left_joystick)
        val right = joystick.findViewById<View>(R.id.right_joystick)

        press(right, 0f, -1000f) // right stick full up: pitch forward
        await("pitch forward") { sticks() == listOf(1000, 0, 500, 0) }
        press(left, 1000f, 0f) // left stick full right: yaw right
        await("and yaw right") { sticks() == listOf(1000, 0, 500, 1000) }
        press(right, 0f, -1000f, MotionEvent.ACTION_UP)
        press(left, 0f, 1000f, MotionEvent.ACTION_MOVE) // right released, left full down: throttle down
        await("throttle down only") { sticks() == listOf(0, 0, 0, 0) }
        press(left, 0f, 1000f, MotionEvent.ACTION_UP)
        await("centred") { sticks() == listOf(0, 0, 500, 0) }
        assertEquals(1, vehicle.log().filterIsInstance<msg_manual_control>().last().target.toInt())

        val sent = { pause(200); vehicle.clearLog(); pause(2000); vehicle.log().count { it is msg_manual_control } }
        assertEquals(40.0, sent().toDouble(), 6.0) // one every 50 ms
        val common = tab<CommonSettingFragment>().binding
        pause(1000) // the rows take taps after 1 s
        common.switchVirtualJoystickEnable.performClick()
        await("the joystick hidden") { joystick.visibility == View.GONE }
        assertEquals(0, sent())
    }

    @Test
    fun throttleNearlyStraightUpSendsNoYaw() {
        val joystick = activity.findViewById<View>(R.id.virtual_joystick)
        await("the joystick shown") { joystick.visibility == View.VISIBLE && sticks() == listOf(0, 0, 500, 0) }
        press(joystick.findViewById(R.id.left_joystick), 87f, -996f) // left stick full up, 5° off vertical: in the yaw dead zone
        await("throttle up, no yaw") { sticks() == listOf(0, 0, 1000, 0) }
    }
}
