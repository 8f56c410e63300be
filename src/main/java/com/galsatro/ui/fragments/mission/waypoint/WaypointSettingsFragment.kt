/*
 * Shows and edits the selected waypoint's number, altitude, latitude and longitude, using the
 * `WaypointViewModel` that it shares with the parent fragment. Every field is filled by the
 * observer on `currentWaypointIndex`, so the previous and next buttons only post a new index and
 * let the observer refresh the fields. Altitude edits write straight into `waypointBeans`. The
 * arrow buttons call `moveWaypointOnMap` and then rewrite only the coordinate field that the step
 * changed.
 */
package com.galsatro.ui.fragments.mission.waypoint

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.galsatro.R
import com.galsatro.databinding.FragmentWaypointV2WaypointSettingBinding
import com.galsatro.ui.viewmodel.WaypointViewModel
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import kotlinx.coroutines.launch

class WaypointSettingsFragment : BaseVmDbFragment<WaypointViewModel, FragmentWaypointV2WaypointSettingBinding>() {

    override fun isParentFragmentViewModel(): Boolean =true

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int = R.layout.fragment_waypoint_v2_waypoint_setting

    override fun initVariableId(): Int =0

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //返回mission list tab
        binding.missionTab.setOnClickListener {
            // `emit` is a suspend call, so it is launched in `lifecycleScope`. Page 0 is the page
            // this tab switches back to.
            lifecycleScope.launch{
                viewModel.currentWaypointSettingPage.emit(0)
            }
        }

        //点击编辑框，enter修改高度
        binding.height.setOnEditorActionListener { editText, _, _ ->
            viewModel.currentWaypointIndex.value?.let {
                // Ignore input that is not a valid number instead of crashing
                editText.text.toString().toDoubleOrNull()?.let { altitude ->
                    viewModel.waypointBeans[it].altitude = altitude
                }
            }
            // Returning true consumes every editor action, even when the text is not a number and
            // nothing is stored.
            true
        }

        //直接调整，点击上一个
        binding.previousWaypoint.setOnClickListener {
            viewModel.currentWaypointIndex.value?.let {
                // The index stops at 0. `postValue` applies the change later on the main thread,
                // and the observer then redraws the fields.
                if (it > 0) viewModel.currentWaypointIndex.postValue(it-1)
            }
        }
        //直接调整，点击下一个
        binding.nextWaypoint.setOnClickListener {
            viewModel.currentWaypointIndex.value?.let {
                // With 3 waypoints at index 2, `3 > 3` is false, so the index stays on the last
                // waypoint.
                if ( viewModel.waypointBeans.size>(it+1)) viewModel.currentWaypointIndex.postValue(it + 1)
            }
        }
        //左移
        binding.leftArrow.setOnClickListener {
            // Each click is a step of 0.000001 degrees. The field shows the longitude read back
            // from `waypointBeans` after the move.
            viewModel.moveWaypointOnMap(0.0, -0.000001)
            viewModel.currentWaypointIndex.value?.let {
                // Seven decimals keep a single step visible: 116.397 minus one step is shown as
                // 116.3969990.
                binding.longitude.setText(  String.format("%.7f", viewModel.waypointBeans[it].heqLatLng.longitude))
            }
        }
        //右移
        binding.rightArrow.setOnClickListener {
            viewModel.moveWaypointOnMap(0.0, 0.000001)
            viewModel.currentWaypointIndex.value?.let {
                binding.longitude.setText(  String.format("%.7f", viewModel.waypointBeans[it].heqLatLng.longitude))
            }
        }
        //上移
        binding.upArrow.setOnClickListener {
            viewModel.moveWaypointOnMap(0.000001, 0.0)
            viewModel.currentWaypointIndex.value?.let {
                binding.latitude.setText(  String.format("%.7f", viewModel.waypointBeans[it].heqLatLng.latitude))
            }
        }
        //下移
        binding.downArrow.setOnClickListener {
            viewModel.moveWaypointOnMap(-0.000001, 0.0)
            viewModel.currentWaypointIndex.value?.let {
                binding.latitude.setText(  String.format("%.7f", viewModel.waypointBeans[it].heqLatLng.latitude))
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        super.initViewObservable()

        viewModel.currentWaypointIndex.observe(viewLifecycleOwner){
            // `it` indexes `waypointBeans` directly, so any posted index must lie within the list.
            val waypointBean = viewModel.waypointBeans[it]
            // The bean's own index is shown one-based, so index 0 is shown as 1.
            binding.number.setText("${waypointBean.index+1}")
            // Altitude is shown with one decimal, so 120 appears as 120.0.
            binding.height.setText(String.format("%.1f", waypointBean.altitude))
            binding.latitude.setText("${String.format("%.7f", waypointBean.heqLatLng.latitude)}")
            binding.longitude.setText("${String.format("%.7f", waypointBean.heqLatLng.longitude)}")
        }
    }
}
