/*
 * Shows and edits one waypoint held in the WaypointViewModel. Each time currentItemIndex changes,
 * it labels the waypoint and shows its altitude. Typed altitudes go back through waypointAltitude,
 * and the current actions are listed in a RecyclerView. The list is filled when the view is
 * created and again each time currentActionChange emits true. The add button only asks the view
 * model to show the action list.
 */
package com.galsatro.mission.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsatro.mission.R
import com.galsatro.mission.adapter.WaypointItemActionAdapter
import com.galsatro.mission.databinding.FragmentWaypointItemBinding
import com.galsatro.mission.viewmodel.WaypointViewModel
import com.calvafen.base.utils.KeyBoardUtils
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

class WaypointItemFragment : BaseVmDbFragment<WaypointViewModel, FragmentWaypointItemBinding>() {

    /**
     * Held by the fragment rather than the view, so the same adapter instance is attached again if
     * the view is rebuilt.
     */
    private val waypointItemActionAdapter = WaypointItemActionAdapter()

    override fun isParentFragmentViewModel() = true

    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int = R.layout.fragment_waypoint_item

    override fun initVariableId(): Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.itemActionRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.itemActionRecycler.adapter = waypointItemActionAdapter
        // Fills the list at once instead of waiting for a currentActionChange emission.
        waypointItemActionAdapter.setData(viewModel.currentAction)

    }


    override fun initViewObservable() {
        super.initViewObservable()
        viewModel.currentItemIndex.observe(viewLifecycleOwner) { index ->
            if (index < 0) {
                // A negative index leaves the name and height fields as they were, and
                // getCurrentWaypoint is called only for an index of 0 or above.
                return@observe
            }
            // For index 3 the label is the fixed prefix followed by 3.
            binding.waypointName.text = "航点$index"
            val currentWaypoint = viewModel.getCurrentWaypoint()
            binding.height.setText(currentWaypoint.altitude.toString())
        }

        binding.height.setOnEditorActionListener { v, actionId, event ->
            // Empty or malformed input leaves the altitude unchanged
            val height = v.text.toString().toFloatOrNull()
            if (height != null) {
                viewModel.waypointAltitude(height)
            }
            // The keyboard closes whether or not the text parsed, and returning true marks the
            // editor action as handled.
            KeyBoardUtils.closeKeyboard(binding.height, requireContext())
            true
        }

        binding.addAction.setOnClickListener {
            // postValue may be called from any thread, and observers receive the change on the
            // main thread.
            viewModel.actionRecyclerViewVisibility.postValue(View.VISIBLE)
        }

        viewModel.currentActionChange.observe(viewLifecycleOwner) { changed ->
            if (changed) {
                waypointItemActionAdapter.setData(viewModel.currentAction)
            }
        }

    }

    companion object {

        @JvmStatic
        fun newInstance() = WaypointItemFragment()
    }
}
