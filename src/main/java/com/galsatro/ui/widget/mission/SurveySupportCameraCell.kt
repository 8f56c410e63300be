/*
 * Lets the user pick a camera for survey planning from a two-entry spinner and keeps the mission
 * model's camera parameters in step. initData chooses the entry from the stored camera name.
 * Selecting the first entry writes a fixed preset of focal length, sensor size and frame size into
 * the model.
 */
package com.galsatro.ui.widget.mission

import android.content.Context
import android.util.AttributeSet

import com.galsatro.drone.camera.CameraSensorParam
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction
import com.galsatro.uxsdk.widget.core.DescSpinnerCell

class SurveySupportCameraCell @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : DescSpinnerCell(context, attr, defStyleAttrs),
    DescSpinnerCell.OnItemSelectedListener {

    override fun onAttachedToWindow() {
        setInitWhenConnect(false)
        super.onAttachedToWindow()
        setSummaryText("选择相机")
        // Entry order matters: index 0 is the preset that onItemSelected writes, and index 1 is
        // the entry initData picks for any other camera name.
        setEntries(mutableListOf("K40T", "自定义"))
        addOnItemSelectedListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * The index comes from the model's camera parameters: a camera other than K40T selects 1,
     * K40T or no camera selects 0.
     */
    override fun initData() {
        val cameraName = MissionModel.instance.cameraParams?.cameraName
        when {
            cameraName != null && cameraName != "K40T" -> {
                select(1)
            }
            else -> {
                select(0)
            }
        }
    }

    override fun onItemSelected(position: Int) {
        if (position < 0) {
            return
        }
        when (position) {
            0 -> {
                // Only index 0 has a branch, so choosing the second entry leaves cameraParams
                // unchanged.
                val cameraParam = CameraSensorParam()
                cameraParam.cameraName = "K40T"
                cameraParam.focalLength = 4.49
                cameraParam.sensorWidth = 6.40
                cameraParam.sensorHeight = 4.80
                cameraParam.frameWidth = 8000
                // Frame 8000 by 6000 and sensor 6.40 by 4.80 share the same 4:3 ratio.
                cameraParam.frameHeight = 6000
                MissionModel.instance.cameraParams = cameraParam
            }
        }
    }
}
