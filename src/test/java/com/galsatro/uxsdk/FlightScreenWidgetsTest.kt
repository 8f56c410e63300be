/*
 * Attaches flight-screen widgets to a plain ConstraintLayout in a bare AppCompatActivity, under a
 * plain Application so the app's own application class is not used, which is why the first test
 * registers and initializes the SDK itself. Each test sets the AppCompat theme before setup and
 * idles the main looper after attaching, so work the widgets post on attach has run. The checks
 * are child counts: some widgets must have inflated a layout, and widgets that are removed and
 * added again must hold exactly one child.
 */
package com.galsatro.uxsdk

import android.app.Application
import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Looper
import android.util.AttributeSet
import android.view.TextureView
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.app.AppCompatActivity
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.ISDKManagerCallback
import com.galsatro.drone.commom.BaseComponent
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.ComponentKey
import com.galsatro.uxsdk.widget.CameraControlsWidget
import com.galsatro.uxsdk.widget.CenterPointView
import com.galsatro.uxsdk.widget.CompassWidget
import com.galsatro.uxsdk.widget.FPVWidget
import com.galsatro.uxsdk.widget.FlightInfoWidget
import com.galsatro.uxsdk.widget.GimbalControlWidget
import com.galsatro.uxsdk.widget.GimbalStabilizeWidget
import com.galsatro.uxsdk.widget.GridLineView
import com.galsatro.uxsdk.widget.LensSwitchWidget
import com.galsatro.uxsdk.widget.SimulateControlWidget
import com.galsatro.uxsdk.widget.SpeedInfoWidget
import com.galsatro.uxsdk.widget.ThermalTemperatureControlWidget
import com.galsatro.uxsdk.widget.TopBarWidget
import com.galsatro.uxsdk.widget.TrackLeftWidget
import com.galsatro.uxsdk.widget.TrackRightWidget
import com.galsatro.uxsdk.widget.VirtualJoystickWidget
import com.galsatro.uxsdk.widget.ZoomWidget
import com.galsatro.uxsdk.widget.battery.BatteryTimeRemainingView
import com.galsatro.uxsdk.widget.gimbal.GimbalSpeedControlWidget
import com.galsatro.uxsdk.widget.optics.WidgetFocus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The uxsdk widgets of the flight screen (layout activity_main, a ConstraintLayout) attach and inflate their own layouts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlightScreenWidgetsTest {
    /**
     * Every class listed here needs a (Context, AttributeSet) constructor, because the first test
     * calls it by reflection.
     */
    private val widgets = listOf(
        SimulateControlWidget::class.java, GimbalControlWidget::class.java, CameraControlsWidget::class.java,
        TrackLeftWidget::class.java, TrackRightWidget::class.java, ZoomWidget::class.java, GridLineView::class.java,
        CenterPointView::class.java, ThermalTemperatureControlWidget::class.java, LensSwitchWidget::class.java,
        TopBarWidget::class.java, BatteryTimeRemainingView::class.java, CompassWidget::class.java,
        FlightInfoWidget::class.java, SpeedInfoWidget::class.java, VirtualJoystickWidget::class.java
    )
    /** Widgets that inflate a uxsdk layout when attached. */
    private val inflating = setOf(
        CameraControlsWidget::class.java, ZoomWidget::class.java, TopBarWidget::class.java,
        FlightInfoWidget::class.java, SpeedInfoWidget::class.java, VirtualJoystickWidget::class.java
    )

    @Test
    fun flightScreenWidgetsAttachWithTheirLayouts() {
        // As the app starts: the SDK registered and set up before the flight screen opens.
        HEQSDKManager.getInstance().registerApp(RuntimeEnvironment.getApplication())
        // The callbacks are left empty because only the SDK's state after initSDK is needed.
        HEQSDKManager.getInstance().initSDK(object : ISDKManagerCallback {
            override fun onRegister() {}
            override fun onProductConnect() {}
            override fun onComponentChange(key: ComponentKey, component: BaseComponent, index: ComponentIndexType) {}
        })
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the activity before setup creates it, because AppCompat views need
        // an AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val activity = controller.setup().get()
        val root = ConstraintLayout(activity)
        activity.setContentView(root)
        for (type in widgets) {
            // An empty attribute set stands for a widget declared in XML with no attributes.
            val attrs = Robolectric.buildAttributeSet().build()
            root.addView(type.getConstructor(Context::class.java, AttributeSet::class.java).newInstance(activity, attrs))
        }
        shadowOf(Looper.getMainLooper()).idle()
        for (i in 0 until root.childCount) {
            val view = root.getChildAt(i)
            // Only widgets in the inflating set are checked, and the class name is the failure
            // message.
            if (inflating.any { it.isInstance(view) }) assertTrue(view.javaClass.simpleName, (view as ViewGroup).childCount > 0)
        }
        val bar = (0 until root.childCount).map { root.getChildAt(it) }.first { it is TopBarWidget } as ViewGroup
        root.removeView(bar)
        root.addView(bar) // detached and attached again, as a reused view is
        // Exactly one child after the detach and re-attach shows that attaching again did not
        // inflate the layout a second time.
        assertEquals(1, bar.childCount)
    }

    @Test
    fun focusLabelTapStepsTheModeAndLongPressInManualOpensTheRuler() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val activity = controller.setup().get()
        val focus = WidgetFocus(activity, null)
        activity.setContentView(focus)
        shadowOf(Looper.getMainLooper()).idle()
        focus.performClick()
        // The first tap steps the mode to MF. The long press must then be handled and attach the
        // ruler view, and a second tap steps back to AF.
        assertEquals("MF", focus.text.toString())
        assertTrue(focus.performLongClick())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(focus.rulerView!!.isAttachedToWindow)
        focus.performClick()
        assertEquals("AF", focus.text.toString())
    }

    @Test
    fun widgetsKeepOneLayoutWhenAttachedAgainAndFpvStartRecordDoesNotCrash() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val activity = controller.setup().get()
        val root = ConstraintLayout(activity)
        activity.setContentView(root)
        val fpv = FPVWidget(activity)
        for (widget in listOf(fpv, GimbalStabilizeWidget(activity, null), GimbalSpeedControlWidget(activity, null))) {
            root.addView(widget)
            root.removeView(widget)
            root.addView(widget) // detached and attached again, as a reused view is
            // The widget's simple name is the failure message, and the count is checked after each
            // re-attach, before the looper has run.
            assertEquals(widget.javaClass.simpleName, 1, widget.childCount)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The preview's own surface, which is not a persistent one.
        (fpv.getChildAt(0) as TextureView).setSurfaceTexture(SurfaceTexture(false))
        fpv.startRecord()
    }
}
