/*
 * Abstract base that narrows BaseVmDbFragment so its view model must be a BaseMissionViewModel; it
 * adds no members.
 */
package com.galsatro.mission.fragment.waypointv2

import androidx.databinding.ViewDataBinding
import com.galsatro.mission.viewmodel.BaseMissionViewModel
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

abstract class BaseWaypointV2Fragment<VM : BaseMissionViewModel, V : ViewDataBinding> :
    BaseVmDbFragment<VM, V>()
