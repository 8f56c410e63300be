/*
 * Hosts a settings panel with three pages: flight, control and common. Pages change only when one
 * of three header groups is tapped, because swiping is disabled. The layout and fragments are
 * built when the view is attached, but the pager gets its adapter only when attachActivity is
 * called later with the hosting activity. fold and expand hide or show the panel with a slide
 * animation and pass the new state to the remote controller's channelData.
 */
package com.galsatro.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.ui.adapter.FragmentViewPagerAdapter
import com.galsatro.ui.fragments.settings.device.CommonSettingFragment
import com.galsatro.ui.fragments.settings.device.ControlSettingFragment
import com.galsatro.ui.fragments.settings.device.FlightSettingFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingPanel(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {
    private val colorSelect = Color.parseColor("#8e8e8e")
    val fragmentList: MutableList<Fragment> = ArrayList()
    private lateinit var viewPager: ViewPager2
    private lateinit var fragmentViewPagerAdapter: FragmentViewPagerAdapter
    private lateinit var groupFlight: LinearLayout
    private lateinit var groupControl: LinearLayout
    private lateinit var groupCommon: LinearLayout
    private var attachedActivity = false


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val layoutInflate = LayoutInflater.from(context).inflate(R.layout.panel_setting, null, false)
        viewPager = layoutInflate.findViewById(R.id.view_pager)
        groupFlight = layoutInflate.findViewById(R.id.group_flight)
        groupControl = layoutInflate.findViewById(R.id.group_control)
        groupCommon = layoutInflate.findViewById(R.id.group_common)
        // Each group click clears the other two backgrounds to transparent (0) and highlights
        // itself. It then jumps to the page with the same index as its fragment in fragmentList:
        // flight 0, control 1, common 2.
        groupFlight.setOnClickListener {
            groupCommon.setBackgroundColor(0)
            groupControl.setBackgroundColor(0)
            groupFlight.setBackgroundColor(colorSelect)
            viewPager.currentItem = 0
        }
        groupControl.setOnClickListener {
            groupCommon.setBackgroundColor(0)
            groupFlight.setBackgroundColor(0)
            groupControl.setBackgroundColor(colorSelect)
            viewPager.currentItem = 1
        }
        groupCommon.setOnClickListener {
            groupFlight.setBackgroundColor(0)
            groupControl.setBackgroundColor(0)
            groupCommon.setBackgroundColor(colorSelect)
            viewPager.currentItem = 2
        }

        fragmentList.add(FlightSettingFragment())
        fragmentList.add(ControlSettingFragment())
        fragmentList.add(CommonSettingFragment())

        // -1 is MATCH_PARENT, for both width and height.
        addView(layoutInflate, LayoutParams(-1, -1))
        // An empty click listener makes the panel clickable, so taps on its blank areas are
        // consumed instead of reaching the views behind it.
        setOnClickListener {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun childFragmentEnter(isMatchParent: Boolean) {

    }

    /**
     * Must run after onAttachedToWindow, because viewPager is lateinit and is set there. The flag
     * turns later calls into no-ops, so the adapter is built only once.
     */
    fun attachActivity(activity: FragmentActivity) {
        if (attachedActivity) {
            return
        }
        attachedActivity = true
        fragmentViewPagerAdapter = FragmentViewPagerAdapter(activity, fragmentList)
        viewPager.offscreenPageLimit = 1
        // With user input disabled, the header group clicks above are the only way to change
        // pages.
        viewPager.isUserInputEnabled = false
        viewPager.adapter = fragmentViewPagerAdapter
    }

    fun fold(){
        if (visibility == GONE) {
            return
        }
        // fold passes true and expand passes false. The visibility check returns early, so a
        // repeated call sends nothing.
        HEQSDKManager.instance.remoteController.channelData(true)
        visibility = GONE
        animation = AnimationUtils.makeOutAnimation(context, true)
    }

    fun expand(){
        if (visibility == VISIBLE) {
            return
        }
        HEQSDKManager.instance.remoteController.channelData(false)
        visibility = VISIBLE
        animation = AnimationUtils.makeInAnimation(context, false)
    }

}
