/*
 * Waypoint screen built on BaseVmDbFragment with a WaypointViewModel. It only names its layout and
 * returns 0 as its variable id, and it adds no view setup or observers of its own.
 */
package com.galsatro.mission.fragment.waypointv2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.galsatro.mission.R
import com.galsatro.mission.databinding.FragmentWaypointV2Binding
import com.galsatro.mission.viewmodel.WaypointViewModel
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

class WaypointFragment : BaseVmDbFragment<WaypointViewModel, FragmentWaypointV2Binding>() {
    override fun initContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        return R.layout.fragment_waypoint_v2
    }

    override fun initVariableId(): Int {
        return 0
    }
}
