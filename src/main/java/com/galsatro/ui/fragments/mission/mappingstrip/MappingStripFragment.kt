/*
 * Edits a corridor-shaped mapping strip mission on a map. The code binds a MappingStripMap to the
 * MapWidget, embeds a settings child fragment and switches between edit and control views through
 * the MissionEditWidget. Missions arrive either from a plan file parsed by MissionFileManager or
 * from the view model's parse-result flow. Both paths load the shared MissionModel.instance.line
 * into the map and refresh the settings. Leaving edit mode copies the corridor and nodes into the
 * view model, writes a map snapshot as a thumbnail into a per-mission folder and updates the
 * database.
 */
package com.galsatro.ui.fragments.mission.mappingstrip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.galsatro.R
import com.galsatro.databinding.FragmentMappingStripBinding
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.drone.mission.enums.MissionType
import com.galsatro.drone.mission.persistence.MissionFileManager
import com.galsatro.mapkit.map.MapWidget
import com.galsatro.mission.mapui.corridor.MappingStripMap
import com.galsatro.ui.fragments.mission.BaseWaypointFragment
import com.galsatro.ui.fragments.mission.IMissionFragment
import com.galsatro.ui.viewmodel.MainViewModel
import com.galsatro.ui.viewmodel.MappingStripViewModel
import com.galsatro.ui.widget.mission.MissionEditWidget
import com.luck.picture.lib.tools.BitmapUtils
import com.calvafen.mvvmlazy.utils.common.ToastUtils
import java.io.File
import kotlinx.coroutines.launch

class MappingStripFragment : BaseWaypointFragment<MainViewModel, FragmentMappingStripBinding>(),
    IMissionFragment {
    private val mappingStripViewModel: MappingStripViewModel by viewModels()
    /**
     * This is set only by attachMap; while it is null, saveMission skips the snapshot, the
     * database update and the toast.
     */
    private var mapWidget: MapWidget? = null
    private val mappingStripMap by lazy { MappingStripMap() }

    /**
     * A single lazy instance, so the copy added in onViewCreated is the same one that setPlanPath
     * and the observers refresh.
     */
    private val mappingStripSettingsFragment by lazy { MappingStripSettingsFragment() }

    /**
     * Keeps the widget for later snapshots, then binds the corridor map to it with the corridor
     * and editing enabled.
     */
    override fun attachMap(mapWidget: MapWidget): Unit = mappingStripMap.run {
        this@MappingStripFragment.mapWidget = mapWidget

        this.attachMapWidget(mapWidget)
        this.enableCorridor(true, null)
        this.enableEdit(true)
    }

    fun setMissionId(id: Int) {
        mappingStripViewModel.setMissionId(id)
    }

    fun setPlanPath(planPath: String?) {
        // With no plan path nothing is parsed, and the settings only refresh from their current
        // data.
        if (planPath == null) {
            mappingStripSettingsFragment.refreshData()
            return
        }

        MissionFileManager.getInstance()
            .parse(
                planPath,
                MissionType.Corridor,
                object : CompletionResultCallback<Boolean, HEQError> {
                    // Neither the result flag nor the error is checked; the map is loaded only if
                    // the shared model holds a line after the transform.
                    override fun onData(data: Boolean, error: HEQError?) {
                        missionModelTransform()

                        MissionModel.instance.line?.let {
                            mappingStripMap.loadNodes(it)
                            mappingStripSettingsFragment.refreshData()
                        }
                    }

                    // Parse failures are dropped, which leaves the map and settings unchanged.
                    override fun onError(error: HEQError?) {}
                })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The settings live in the mapping_strip_setting container, whose visibility onEditable
        // toggles.
        childFragmentManager.beginTransaction()
            .add(R.id.mapping_strip_setting, mappingStripSettingsFragment)
            .commit()

        binding.missionEdit.setEvent(object : MissionEditWidget.Event {
            override fun onEditable(editable: Boolean) {
                mappingStripMap.enableEdit(editable)
                // Turning editing off is what saves. For example, editable=false disables map
                // editing, saves, hides the settings and waypoint editing, and shows mission
                // control.
                if (!editable) {
                    saveMission()
                }
                viewModel.pageSubState.postValue(MainViewModel.SubPageState.MissionEdit)
                binding.mappingStripSetting.visibility = if (editable) View.VISIBLE else View.GONE
                binding.missionControl.visibility = if (editable) View.GONE else View.VISIBLE
                binding.llWaypointsEdit.visibility = if (editable) View.VISIBLE else View.GONE
            }
        })

    }

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): Int {
        return R.layout.fragment_mapping_strip
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initViewObservable() {
        super.initViewObservable()
        // Each collect suspends for as long as its flow runs, so the two flows need separate
        // coroutines.
        lifecycleScope.launch {
            mappingStripViewModel.missionParseResult.collect {
                MissionModel.instance.line?.let {
                    mappingStripMap.loadNodes(it)
                    mappingStripSettingsFragment.refreshData()
                }
            }
        }

        lifecycleScope.launch {
            mappingStripViewModel.isVTOL.collect {
                mappingStripMap.isVTOL(it)
            }
        }
    }

    private fun saveMission() {

        // Clearing before addAll replaces the view model's lists with the map's current state, so
        // repeated saves don't duplicate entries.
        mappingStripViewModel.corridor.clear()
        mappingStripViewModel.corridor.addAll(mappingStripMap.corridor)
        mappingStripViewModel.nodes.clear()
        mappingStripViewModel.nodes.addAll(mappingStripMap.nodes )

        // Each mission name gets its own directory under the app's external Mission folder; mkdir
        // creates only the last level.
        val missionPath =
            "${requireContext().getExternalFilesDir("Mission")?.path}/${mappingStripViewModel.missionName.value}"

        val file = File(missionPath)
        if (!file.exists()){
            file.mkdir()
        }

        val thumbPath = "${missionPath}/thumb.png"

        // Save a map snapshot as the mission thumbnail, then record it in the database
        mapWidget?.map?.snapshot {
            BitmapUtils.saveBitmapFile(it, File(thumbPath))

            // The database records the thumbnail path only after the bitmap has been written
            // inside the snapshot callback.
            mappingStripViewModel.updateDataBase(thumbPath)

            ToastUtils.showLong(R.string.app_save_ok)
        }

    }
}
