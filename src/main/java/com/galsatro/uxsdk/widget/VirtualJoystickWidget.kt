/*
 * Turns two on-screen joysticks into virtual-stick commands for the SDK. Touch callbacks on the UI
 * thread write each stick's angle, strength and release flag into a shared RCValue under that
 * object's lock. While the widget is attached and visible, a 50 ms interval reads both values on
 * an io thread. It maps them to four channel values centred on 1500, scales those to roughly ±1000
 * with a dead zone, and passes them to the style 1 or style 2 setter. The polling starts from
 * attach or becoming visible and is disposed when the widget is hidden or detached.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.fc.mavlink.MavlinkPacketUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager
import com.galsatro.drone.rc.AircraftMappingStyle
import com.galsatro.drone.rc.PairingStatus
import com.galsatro.uxsdk.R
import com.ixbenex.common.msg_manual_control
import com.ixbenex.common.msg_rc_channels_override
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class VirtualJoystickWidget(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {
    private val TAG = "VirtualJoystickWidget"

    /**
     * Inflated only once, in the first onAttachedToWindow; the isInitialized check there keeps a
     * re-attach from adding a second copy of the layout.
     */
    private lateinit var view: View
    private var vibrationFeedback = false

    private lateinit var leftJoystick: JoystickView

    private lateinit var rightJoystick: JoystickView
    /**
     * Handle for the 50 ms polling subscription; null until the first initData call.
     */
    private var disposable: Disposable? = null

    /**
     * Stays STYLE_2 until the remote controller reports a style; every value other than STYLE_1 is
     * sent through the style 2 setter.
     */
    private var joystickType: AircraftMappingStyle = AircraftMappingStyle.STYLE_2


    /**
     * Disposes any running poll before starting a new one, so repeated calls from setVisibility
     * and onAttachedToWindow never leave two timers sending at once.
     */
    private fun initData() {
        disposable?.dispose()
        // The subscriber runs on the io scheduler, while the touch listeners write on the UI
        // thread. retry() resubscribes after an error, which restarts the interval.
        disposable = Flowable.interval(50, TimeUnit.MILLISECONDS).observeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread()).doOnError {
                it.printStackTrace()
            }.retry().subscribe {
                // Locks on the same RCValue instances the touch listeners lock, so a tick never
                // reads a half-written angle/strength pair; reassigning those fields would break
                // this pairing.
                synchronized(leftRCValue) { mappingLeftJoystick(leftRCValue) }

                synchronized(rightRCValue) { mappingRightJoystick(rightRCValue) }

                sendManualControl()
            }
        // Queried again on every initData call; onError leaves the current joystickType unchanged.
        HEQSDKManager.getInstance().remoteController.getAircraftMappingStyle(object :
            CompletionResultCallback<AircraftMappingStyle, PairingStatus> {
            override fun onData(
                data: AircraftMappingStyle, error: PairingStatus?
            ) {
                setJoystickType(data)
            }

            override fun onError(error: PairingStatus?) {
            }
        })

    }

    fun setJoystickType(aircraftMappingStyle: AircraftMappingStyle) {
        joystickType = aircraftMappingStyle
    }

    /**
     * Only the left joystick is changed. leftJoystick is lateinit and set in onAttachedToWindow,
     * so calling this before the first attach throws.
     */
    fun setAutoCenter(autoCenter: Boolean) {
        leftJoystick.setAutoReCenterButton(autoCenter)
    }

    fun enableVibrationFeedback(enable: Boolean) {
        vibrationFeedback = enable
    }

    /**
     * Vibrates only when feedback is enabled and the stick is pushed to at least 0.95 strength
     * inside one of the angle bands below.
     */
    private fun vibrate(rcValue: RCValue) {
        if (!vibrationFeedback) return
        if (rcValue.strength < 0.95) return
        val deg = rcValue.deg

        // The bands lie within 12.5° of 0 (including up to 360), 45, 90, 135, 180, 225 or 270
        // degrees; for example, 80° vibrates and 60° does not.
        if ((0.0 <= deg && deg <= 12.5) || (347.5 <= deg && deg <= 360.0) || (32.5 <= deg && deg <= 57.5) || (77.5 <= deg && deg <= 102.5) || (122.5 <= deg && deg <= 147.5) || (257.5 <= deg && deg <= 282.5) || (167.5 <= deg && deg <= 192.5) || (212.5 <= deg && deg <= 237.5)) {
            startVibrate()
        }
    }

    private fun startVibrate() {
        // Returns without vibrating if the service lookup gives null; a 50 ms pulse uses
        // VibrationEffect on API 26 and later, and the older call below that.
        val systemService = getContext().getSystemService(Context.VIBRATOR_SERVICE) ?: return
        val vibrator = systemService as Vibrator
        if (vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrator.vibrate(50)
            }
        }
    }

    /**
     * Showing the widget starts polling and hiding it (INVISIBLE or GONE) stops it, so nothing is
     * sent while it is not visible.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            initData()
        } else {
            disposable?.dispose()
        }
    }

    /**
     * On a re-attach the existing layout is reused and only polling is restarted if the widget is
     * visible.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (::view.isInitialized) {
            if (visibility == View.VISIBLE) initData()
            return
        }

        view = LayoutInflater.from(getContext()).inflate(R.layout.widget_virtual_joystick, null, false)

        leftJoystick = view.findViewById(R.id.left_joystick)
        leftJoystick.setOnMoveListener { angle, strength ->
            synchronized(leftRCValue) {
                leftRCValue.deg = angle.toDouble()
                // The listener's strength is divided by 100, so 80 becomes 0.8, the scale that the
                // 0.1 and 0.95 thresholds and the channel formulas use.
                leftRCValue.strength = strength / 100.0
                leftRCValue.release = false
            }
        }
        leftJoystick.setOnAutoCenterListener {

            // The reset is applied 50 ms after the auto-center callback, on the view's handler.
            // Setting release makes the next tick put both of this stick's channels at 1500.
            handler.postDelayed({
                synchronized(leftRCValue) {
                    leftRCValue.deg = 0.0
                    leftRCValue.strength = 0.0
                    leftRCValue.release = true
                }
                if (vibrationFeedback) startVibrate()
            }, 50)
        }

        rightJoystick = view.findViewById(R.id.right_joystick)
        rightJoystick.setOnMoveListener { angle, strength ->
            synchronized(rightRCValue) {
                rightRCValue.deg = angle.toDouble()
                rightRCValue.strength = strength / 100.0
                rightRCValue.release = false
            }
        }
        rightJoystick.setOnAutoCenterListener {

            handler.postDelayed({
                synchronized(rightRCValue) {
                    rightRCValue.deg = 0.0
                    rightRCValue.strength = 0.0
                    rightRCValue.release = true
                }
                if (vibrationFeedback) startVibrate()
            }, 50)
        }
        addView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Starts polling right after the first inflate if the widget is already visible.
        if (visibility == View.VISIBLE) initData()

    }

    /**
     * channel1 and channel2 come from the right stick, channel3 and channel4 from the left. They
     * are written and read only inside the polling subscriber.
     */
    private val channelValue = ChannelValue(0, 0, 0, 0)
    /**
     * Both sticks start released, so the first ticks send centred values until a move arrives.
     */
    private var leftRCValue = RCValue(0, 0.0, 0.0, true)
    private var rightRCValue = RCValue(1, 0.0, 0.0, true)

    // Maps the stick angle (degrees) and strength onto channel values centred on 1500
    private fun mappingLeftJoystick(rcValue: RCValue) {
        // A released stick, or one under 0.1 strength, centres both of its channels at 1500 before
        // any angle is looked at.
        if (rcValue.release) {
            channelValue.channel3 = 1500
            channelValue.channel4 = 1500
            return
        }


        if (rcValue.strength < 0.1) {
            channelValue.channel3 = 1500
            channelValue.channel4 = 1500
            return
        }

        // channel4 is the horizontal axis. Between 45° and 135° it tapers linearly with the angle:
        // at 60° and strength 1, 1500 + 30/90·900 = 1800. It is snapped to 1500 within 5° of 90°
        // and 270°.
        val deg = rcValue.deg
        when {
            45.0 <= deg && deg <= 135.0 -> {  // y+
                if (85.0 <= rcValue.deg && rcValue.deg <= 95.0) {
                    channelValue.channel4 = 1500
                } else {
                    channelValue.channel4 =
                        (1500 + (90 - rcValue.deg) / 90.0 * 900 * rcValue.strength).toInt()
                }
            }
            225.0 <= deg && deg <= 315.0 -> {   //  y-
                if (265.0 <= rcValue.deg && rcValue.deg <= 275.0) {
                    channelValue.channel4 = 1500
                } else {
                    channelValue.channel4 =
                        (1500 + (rcValue.deg - 270) / 90.0 * 900 * rcValue.strength).toInt()
                }
            }
            (0.0 <= deg && deg <= 45.0) || (315.0 <= deg && deg <= 360.0) || deg == 315.0 -> {
                // In the 0–45° and 315–360° sectors channel4 saturates at 1500 + 450·strength.
                // This matches the tapered formula at the sector edges, for example 1950 at 45°
                // and full strength, so the value is continuous.
                channelValue.channel4 = (1500 + 450 * rcValue.strength).toInt()

            }
            135.0 <= deg && deg <= 225.0 -> {
                channelValue.channel4 = (1500 - 450 * rcValue.strength).toInt()

            }
        }
        Log.e(TAG, "mappingStyle2Left:${rcValue.deg} ${rcValue.strength} ${channelValue.channel4}")
        // channel3 is the vertical axis: it saturates at ±450·strength between 45–135° and
        // 225–315° and tapers in the side sectors. An angle outside 0–360 matches no branch and
        // leaves the previous channel value.
        val r = rcValue.deg
        when {
            45 <= r && r <= 135 -> {
                channelValue.channel3 = (1500 + 450 * rcValue.strength).toInt()
            }
            225 <= r && r <= 315 -> {
                channelValue.channel3 = (1500 - 450 * rcValue.strength).toInt()
            }
            (0.0 <= r && r <= 45.0) || (315.0 <= r && r <= 360.0) || r == 315.0 -> {

                // Within 5° of 0° or 360° channel3 is centred; at 30° and strength 1, 1500 +
                // 30/90·900 gives 1800.
                if ((0.0 <= rcValue.deg && rcValue.deg <= 5.0) || 355.0 <= rcValue.deg && rcValue.deg <= 360.0) {
                    channelValue.channel3 = 1500

                } else if (5.0 <= rcValue.deg && rcValue.deg <= 45.0) {
                    channelValue.channel3 =
                        (1500 + (rcValue.deg - 0) / 90.0 * 900 * rcValue.strength).toInt()

                } else if (315.0 <= rcValue.deg && rcValue.deg <= 355.0) {

                    channelValue.channel3 =
                        (1500 + (rcValue.deg - 360) / 90.0 * 900 * rcValue.strength).toInt()

                }

            }
            135 <= r && r <= 225 -> {   // x-
                if (175.0 <= rcValue.deg && rcValue.deg <= 185.0) {
                    channelValue.channel3 = 1500

                } else {
                    channelValue.channel3 =
                        (1500 + (180.0 - rcValue.deg) / 90.0 * 900 * rcValue.strength).toInt()
                }

            }

        }

    }

    /**
     * Same sector layout and thresholds as mappingLeftJoystick: channel1 is the horizontal axis
     * built like channel4, and channel2 is the vertical axis.
     */
    private fun mappingRightJoystick(rightRCValue: RCValue) {
        if (rightRCValue.release) {
            channelValue.channel1 = 1500
            channelValue.channel2 = 1500

            return
        }

        if (rightRCValue.strength < 0.1) {
            channelValue.channel1 = 1500
            channelValue.channel2 = 1500
            return
        }
        val deg = rightRCValue.deg
        when {
            45.0 <= deg && deg <= 135.0 -> {  // y+
                if (85.0 <= rightRCValue.deg && rightRCValue.deg <= 95.0) {
                    channelValue.channel1 = 1500
                } else {
                    channelValue.channel1 =
                        (1500 + (90 - rightRCValue.deg) / 90.0 * 900 * rightRCValue.strength).toInt()
                }
            }
            225.0 <= deg && deg <= 315.0 -> {   //  y-
                if (265.0 <= rightRCValue.deg && rightRCValue.deg <= 275.0) {
                    channelValue.channel1 = 1500
                } else {
                    channelValue.channel1 =
                        (1500 + (rightRCValue.deg - 270) / 90.0 * 900 * rightRCValue.strength).toInt()
                }
            }
            (0.0 <= deg && deg <= 45.0) || (315.0 <= deg && deg <= 360.0) || deg == 315.0 -> {
                channelValue.channel1 = (1500 + 450 * rightRCValue.strength).toInt()

            }
            135.0 <= deg && deg <= 225.0 -> {
                channelValue.channel1 = (1500 - 450 * rightRCValue.strength).toInt()
            }
        }


        Log.e(
            TAG,
            "mappingStyle2Right:${rightRCValue.deg} ${rightRCValue.strength} ${channelValue.channel1}"
        )

        // channel2 runs opposite to the left stick's channel3. Between 45° and 135° it is 1500 −
        // 450·strength, and at 30° and strength 1 it is 1500 − 300 = 1200.
        val r = rightRCValue.deg
        when {
            45.0 <= r && r <= 135.0 -> {
                channelValue.channel2 = (1500 - 450 * rightRCValue.strength).toInt()

            }
            225 <= r && r <= 315 -> {
                channelValue.channel2 = (1500 + 450 * rightRCValue.strength).toInt()

            }
            (0.0 <= r && r <= 45.0) || (315.0 <= r && r <= 360.0) || r == 315.0 -> {

                if ((0.0 <= rightRCValue.deg && rightRCValue.deg <= 5.0) || 355.0 <= rightRCValue.deg && rightRCValue.deg <= 360.0) {
                    channelValue.channel2 = 1500

                } else if (5.0 <= rightRCValue.deg && rightRCValue.deg <= 45.0) {

                    channelValue.channel2 =
                        (1500 + (0 - rightRCValue.deg) / 90.0 * 900 * rightRCValue.strength).toInt()

                } else if (315.0 <= rightRCValue.deg && rightRCValue.deg <= 355.0) {


                    channelValue.channel2 =
                        ((1500 + (360 - rightRCValue.deg) / 90.0 * 900 * rightRCValue.strength).toInt())

                }

            }
            135 <= r && r <= 225 -> {   // x-
                if (175.0 <= rightRCValue.deg && rightRCValue.deg <= 185.0) {
                    channelValue.channel2 = 1500

                } else {
                    channelValue.channel2 =
                        (1500 + (rightRCValue.deg - 180.0) / 90.0 * 900 * rightRCValue.strength).toInt()
                }

            }

        }
    }

    /**
     * Builds a MAVLink RC override from the four channel values and sends the packed bytes through
     * the SDK protocol.
     */
    private fun sendRC() {
        Log.e(
            TAG, "sendRC: ${channelValue.channel1}   ${channelValue.channel2}  ${channelValue.channel3}  ${channelValue.channel4}"
        )
        val rc = msg_rc_channels_override()
        rc.target_system = MavlinkPropertyManager.getTargetSystem().toShort()
        rc.target_component = 0
        rc.chan1_raw = channelValue.channel1
        rc.chan2_raw = channelValue.channel2
        rc.chan3_raw = channelValue.channel3
        rc.chan4_raw = channelValue.channel4


        // Channels 5 to 8 are always sent as 32767, whatever the sticks do.
        rc.chan5_raw = 32767
        rc.chan6_raw = 32767
        rc.chan7_raw = 32767
        rc.chan8_raw = 32767


        val buff = MavlinkPacketUtils.packet(rc)
        HEQSDKManager.getInstance().protocol.send(buff)
    }

    /**
     * Converts channel values to axes of about ±1000: x comes from channel2 inverted, y from
     * channel1, z from channel3 and r from channel4.
     */
    private fun sendManualControl() {
        val mc = msg_manual_control()
        mc.target = MavlinkPropertyManager.getTargetSystem().toShort()

        // Example: channel3 = 1950 gives z = 450/450·1000 = 1000, and channel4 = 1800 gives r =
        // 666. The dead zone below zeroes values from -100 to 100, which is within 45 channel
        // units of 1500.
        var x = ((1500 - channelValue.channel2) / 450.0 * 1000).toInt().toShort()
        var y = ((channelValue.channel1 - 1500) / 450.0 * 1000).toInt().toShort()
        var z =
            ((channelValue.channel3 - 1500) / 450.0 * 1000).toInt().toShort()
        var r = ((channelValue.channel4 - 1500) / 450.0 * 1000).toInt().toShort()

        // Dead zone: small deflections are sent as zero
        if (r >= -100 && r < 101) r = 0
        if (z >= -100 && z < 101) z = 0
        if (y >= -100 && y < 101) y = 0
        if (x >= -100 && x < 101) x = 0

        // Both setters receive the axes in the order r, z, y, x.
        when (joystickType) {
            AircraftMappingStyle.STYLE_1 -> {
                HEQSDKManager.getInstance().virtualStick.setJoystickValueStyle1(
                    r.toInt(), z.toInt(), y.toInt(), x.toInt()
                )
            }

            else -> {
                HEQSDKManager.getInstance().virtualStick.setJoystickValueStyle2(
                    r.toInt(), z.toInt(), y.toInt(), x.toInt()
                )
            }
        }
    }

    /**
     * Mutable holder that the mapping methods overwrite in place on each tick.
     */
    class ChannelValue(
        var channel1: Int, var channel2: Int, var channel3: Int, var channel4: Int
    )


    /**
     * deg is the listener's angle, strength is a 0–1 fraction and release marks an auto-centred
     * stick; direction is 0 for the left instance and 1 for the right.
     */
    class RCValue(
        var direction: Int = 0, var deg: Double = 0.0, var strength: Double = 0.0,
        var release: Boolean = false
    )

    /**
     * Detaching stops the poll, so no commands are sent from a window-less widget.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
    }
}
