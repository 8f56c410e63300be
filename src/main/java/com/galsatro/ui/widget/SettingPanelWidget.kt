/*
 * Builds a settings panel with vertical tabs, whose pages depend on the device model and the
 * attached camera. On first attach it inflates the layout and fills fragmentList and menuBeans in
 * step. It also colours the tab indicator with the skin-aware primary colour. attachActivity then
 * hands both lists to the pager adapter and links the tab layout to the pager. fold and expand
 * toggle visibility with a slide animation and report the state through the remote controller's
 * channelData.
 */
package com.galsatro.ui.widget

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.galsatro.R
import com.galsatro.ch4ux.fragments.CH4SettingsFragment
import com.galsatro.data.bean.MenuBean
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.HEQCameraUtils
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.ui.adapter.SettingFragmentPagerAdapter
import com.galsatro.ui.fragments.settings.device.BatteryFragment
import com.galsatro.ui.fragments.settings.device.CommonSettingFragment
import com.galsatro.ui.fragments.settings.device.ControlSettingFragment
import com.galsatro.ui.fragments.settings.device.DeviceInfoFragment
import com.galsatro.ui.fragments.settings.device.FlightSettingFragment
import com.galsatro.ui.fragments.settings.device.RCFragment
import com.galsatro.ui.fragments.settings.device.RTKFragment
import com.galsatro.uxsdk.widget.tab.VerticalTabLayout
import skin.support.content.res.SkinCompatResources

class SettingPanelWidget(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {
    private val colorSelect = Color.parseColor("#8e8e8e")
    private val fragmentList: MutableList<Fragment> = ArrayList()
    private val menuBeans = mutableListOf<MenuBean>()
    private lateinit var viewPager: ViewPager
    private lateinit var fragmentViewPagerAdapter: SettingFragmentPagerAdapter
    private var attachedActivity = false
    private lateinit var verticalTabLayout: VerticalTabLayout
    private var isRelease = true

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Inflation runs only once. A repeated attach finds viewPager already set and returns, so
        // fragments and tabs are not added twice and the model and camera checks are not redone.
        if (::viewPager.isInitialized) {
            return
        }
        val layoutInflate = LayoutInflater.from(context).inflate(R.layout.widget_panel_setting, null, false)
        viewPager = layoutInflate.findViewById(R.id.view_pager)
        verticalTabLayout = layoutInflate.findViewById(R.id.toolbar)
        val color = SkinCompatResources.getColor(context, R.color.color_primary)
        verticalTabLayout.setIndicatorColor(color)

        fragmentList.add(FlightSettingFragment())
        fragmentList.add(ControlSettingFragment())
        fragmentList.add(CommonSettingFragment())
        // These conditions must match the ones on menuBeans below, because tab i labels fragment
        // i. A SCEPTER device with a CH4 camera gets seven pages: flight, control, common, RC,
        // battery, RTK and CH4 settings. Any other model with the same camera gets six.
        if (Build.MODEL == "SCEPTER" && isRelease) {
            fragmentList.add(RCFragment())
        }
        fragmentList.add(BatteryFragment())
        fragmentList.add(RTKFragment())
        // With no camera, the type falls back to UNKNOWN. CH4 gets CH4SettingsFragment. Otherwise
        // DeviceInfoFragment is added only when isHEQProtocolCamera accepts the type, and if it
        // does not, there is no payload page.
        val alphaType = HEQSDKManager.instance.getCamera()?.cameraType ?: CameraType.UNKNOWN
        if (alphaType == CameraType.CH4) {
            fragmentList.add(CH4SettingsFragment())
        } else if (HEQCameraUtils.isHEQProtocolCamera(alphaType)) {
            fragmentList.add(DeviceInfoFragment())
        }

        menuBeans.add(MenuBean(R.mipmap.icon_fly_setting, R.mipmap.icon_fly_setting, context.getString(R.string.panel_tab_flight)))
        menuBeans.add(MenuBean(R.mipmap.app_icon_common_control, R.mipmap.app_icon_common_control, context.getString(R.string.panel_tab_control)))
        menuBeans.add(MenuBean(R.mipmap.icon_common_setting, R.mipmap.icon_common_setting, context.getString(R.string.panel_tab_common)))
        if (Build.MODEL == "SCEPTER" && isRelease) {
            menuBeans.add(MenuBean(R.mipmap.app_ic_rc, R.mipmap.app_ic_rc, context.getString(R.string.panel_tab_rc)))
        }
        menuBeans.add(MenuBean(R.mipmap.app_ic_battery, R.mipmap.app_ic_battery, context.getString(R.string.panel_tab_battery)))
        menuBeans.add(MenuBean(R.mipmap.app_icon_rtk, R.mipmap.app_icon_rtk, context.getString(R.string.panel_tab_rtk)))
        // Both camera branches add the same payload tab, which labels whichever payload fragment
        // was added above.
        if (alphaType == CameraType.CH4) {
            menuBeans.add(MenuBean(R.mipmap.app_ic_payload, R.mipmap.app_ic_payload, context.getString(R.string.panel_tab_payload)))
        } else if (HEQCameraUtils.isHEQProtocolCamera(alphaType)) {
            menuBeans.add(MenuBean(R.mipmap.app_ic_payload, R.mipmap.app_ic_payload, context.getString(R.string.panel_tab_payload)))
        }
        addView(layoutInflate, LayoutParams(-1, -1))
        // An empty listener makes the panel clickable, so taps on it are consumed rather than
        // passed to the views underneath.
        setOnClickListener {

        }
    }

    /**
     * Needs onAttachedToWindow to have run first, because viewPager and verticalTabLayout are
     * lateinit. The flag keeps the adapter from being built twice.
     */
    fun attachActivity(activity: FragmentActivity) {
        if (attachedActivity) {
            return
        }
        attachedActivity = true
        val supportFragmentManager: FragmentManager = activity.supportFragmentManager
        fragmentViewPagerAdapter = SettingFragmentPagerAdapter(supportFragmentManager, fragmentList, menuBeans)
        // Keeps up to three pages on each side of the current one alive, so nearby tabs are not
        // rebuilt on every switch.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = fragmentViewPagerAdapter
        verticalTabLayout.setupWithViewPager(viewPager)
    }

    fun fold() {
        if (visibility == GONE) {
            return
        }
        // The early returns mean channelData is sent only on a real change: true when hiding,
        // false when showing.
        HEQSDKManager.instance.remoteController.channelData(true)
        visibility = GONE
        animation = AnimationUtils.makeOutAnimation(context, true)
    }

    fun expand() {
        if (visibility == VISIBLE) {
            return
        }
        HEQSDKManager.instance.remoteController.channelData(false)
        visibility = VISIBLE
        animation = AnimationUtils.makeInAnimation(context, false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

}
