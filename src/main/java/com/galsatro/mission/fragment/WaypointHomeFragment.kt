/*
 * Supplies the layout for the waypoint editor's home panel. It is one of three panels that
 * WaypointFragment adds into a shared container and toggles with show and hide. It adds no
 * behaviour of its own beyond the base class, and newInstance just calls the no-argument
 * constructor.
 */
package com.galsatro.mission.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galsatro.mission.R
import com.galsatro.mission.databinding.FragmentWaypointHomeBinding
import com.galsatro.mission.viewmodel.WaypointViewModel
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import kotlin.jvm.JvmStatic

class WaypointHomeFragment : BaseVmDbFragment<WaypointViewModel, FragmentWaypointHomeBinding>() {

    override fun initContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        return R.layout.fragment_waypoint_home
    }

    override fun initVariableId(): Int {
        return 0
    }
    override fun isParentFragmentViewModel(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        @JvmStatic
        fun newInstance(): WaypointHomeFragment {
            return WaypointHomeFragment()
        }
    }
}
