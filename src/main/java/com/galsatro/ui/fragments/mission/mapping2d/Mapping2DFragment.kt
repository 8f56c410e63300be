/*
 * Edits a 2D survey mission on a map. A lazily created Mapping2dMap is bound to the host's
 * MapWidget in attachMap, and polygons from a plan file or the view model's parse result are
 * loaded into it, after which the settings child fragment is refreshed. View-model flows are
 * collected to push VTOL mode, survey angle and side-overlap spacing into the map. Turning edit
 * mode off copies the map's survey and vertex lists into the view model, writes a map snapshot as
 * thumb.png and updates the database with that path.
 */
package com.galsatro.ui.fragments.mission.mapping2d

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.galsatro.R
import com.galsatro.databinding.FragmentMapping2dBinding
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.drone.mission.enums.MissionType
import com.galsatro.drone.mission.persistence.MissionFileManager
import com.galsatro.mapkit.map.MapWidget
import com.galsatro.mission.mapui.survey.Mapping2dMap
import com.galsatro.mission.SurveyUtil
import com.galsatro.ui.fragments.mission.BaseWaypointFragment
import com.galsatro.ui.fragments.mission.IMissionFragment
import com.galsatro.ui.viewmodel.MainViewModel
import com.galsatro.ui.viewmodel.Mapping2DViewModel
import com.galsatro.ui.widget.mission.MissionEditWidget
import com.luck.picture.lib.tools.BitmapUtils
import com.calvafen.mvvmlazy.utils.common.ToastUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Mapping2DFragment : BaseWaypointFragment<MainViewModel, FragmentMapping2dBinding>(),
    IMissionFragment {
    /**
     * Single map controller shared by attachMap, the flow collectors and saveMission.
     */
    private val mapping2dMap by lazy {
        Mapping2dMap()
    }

    private val mapping2DViewModel by viewModels<Mapping2DViewModel>()

    /**
     * The same instance is added as a child in onViewCreated and refreshed after each polygon
     * load.
     */
    private val mapping2DSettingsFragment by lazy {
        Mapping2DSettingsFragment()
    }

    /**
     * Stays null until attachMap runs; saveMission needs it for the thumbnail snapshot.
     */
    private var mapWidget: MapWidget? = null

    override fun attachMap(mapWidget: MapWidget) {
        this.mapWidget = mapWidget
        mapping2dMap.attachMapWidget(mapWidget)
        mapping2dMap.enableSurvey(true, null)
        mapping2dMap.enableEdit(true)
    }

    fun setMissionId(missionId: Int) {
        mapping2DViewModel.setMissionId(missionId)
    }

    /**
     * A null path only refreshes the settings; otherwise the file is parsed as a Survey mission
     * and refreshing waits for the callback.
     */
    fun setPlanPath(planPath: String?) {
        planPath?.let {
            MissionFileManager.getInstance().parse(it, MissionType.Survey,
                object : CompletionResultCallback<Boolean, HEQError> {
                    override fun onData(data: Boolean, error: HEQError?) {
                        // The polygon is read from the MissionModel singleton only after this call
                        // has run.
                        missionModelTransform()
                        // On success with no polygon, nothing is loaded and the settings are not
                        // refreshed.
                        MissionModel.getInstance().polygon?.let { polygonVertexs ->
                            mapping2dMap.loadVertex(polygonVertexs)
                            mapping2DSettingsFragment.refreshData()
                        }
                    }

                    override fun onError(error: HEQError?) {
                        mapping2DSettingsFragment.refreshData()
                    }
                })
            // Returning here stops the refresh below from running before the asynchronous parse
            // finishes.
            return
        }
        mapping2DSettingsFragment.refreshData()
    }

    override fun initVariableId(): Int = 0

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): Int = R.layout.fragment_mapping_2d


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        childFragmentManager.beginTransaction()
            .add(R.id.mapping2d_setting, mapping2DSettingsFragment)
            .commit()

        binding.missionEdit.setEvent(object : MissionEditWidget.Event {
            override fun onEditable(editable: Boolean) {
                mapping2dMap.enableEdit(editable)
                // Leaving edit mode is the only path that saves the mission.
                if (!editable) {
                    saveMission()
                }
                viewModel.pageSubState.postValue(MainViewModel.SubPageState.MissionEdit)
                // Editing shows the settings and waypoint panels and hides mission control;
                // leaving edit mode reverses all three.
                binding.mapping2dSetting.isVisible = editable
                binding.missionControl.isVisible = !editable
                binding.llWaypointsEdit.isVisible = editable
            }
        })
    }

    override fun initViewObservable() {
        super.initViewObservable()

        // Each flow gets its own main-thread coroutine in lifecycleScope, so collection stops when
        // that scope is cancelled.
        lifecycleScope.launch(Dispatchers.Main) {
            mapping2DViewModel.missionParseResult.collect {
                MissionModel.getInstance().polygon?.let { polygonVertexs ->
                    mapping2dMap.loadVertex(polygonVertexs)
                    mapping2DSettingsFragment.refreshData()
                }
            }
        }

        lifecycleScope.launch(Dispatchers.Main) {
            mapping2DViewModel.isVTOL.collect {
                mapping2dMap.isVTOL(it)
            }
        }

        lifecycleScope.launch(Dispatchers.Main) {
            mapping2DViewModel.surveyAngle.collect {
                mapping2dMap.setSurveyAngle(it)
            }
        }

        lifecycleScope.launch(Dispatchers.Main) {
            mapping2DViewModel.frontOverlap.collect {
            }
        }

        lifecycleScope.launch(Dispatchers.Main) {
            // The percent is scaled to a fraction, so 70 is passed as 0.7 along with the global
            // height, sensor width and focal length. The result becomes the map's survey line
            // spacing. Nothing changes while cameraParams is null.
            mapping2DViewModel.sideOverlap.collect {
                MissionModel.getInstance().cameraParams?.let { cameraParams ->
                    // side overlap is given in percent
                    val distance = SurveyUtil.calcNonOverlapDistance(
                        MissionModel.getInstance().globalHeight.toDouble(),
                        cameraParams.sensorWidth,
                        cameraParams.focalLength,
                        it / 100.0
                    )
                    mapping2dMap.setSurveySpace(distance)
                }
            }
        }
    }

    /**
     * Both lists are cleared before copying, so the view model holds the map's current state
     * rather than an accumulation.
     */
    private fun saveMission() {
        mapping2DViewModel.survey.clear()
        mapping2DViewModel.survey.addAll(mapping2dMap.survey)
        mapping2DViewModel.vertex.clear()
        mapping2DViewModel.vertex.addAll(mapping2dMap.vertex)

        // Each mission gets its own folder, named after the mission, under the app's external
        // "Mission" directory.
        val saveDir =
            "${requireContext().getExternalFilesDir("Mission")?.path}/${mapping2DViewModel.missionName.value}"
        File(saveDir).apply {
            if (!this.exists()) {
                mkdir()
            }
        }
        val savePath = "${saveDir}/thumb.png"
        // The snapshot arrives in a callback, so the database update happens only after the file
        // write. If the widget or its map is null, no thumbnail is written and the database is not
        // updated.
        mapWidget?.map?.snapshot { bitmap ->
            BitmapUtils.saveBitmapFile(bitmap, File(savePath))
            mapping2DViewModel.updateDataBase(savePath)
            ToastUtils.showLong(R.string.app_save_ok)
        }
    }
}
