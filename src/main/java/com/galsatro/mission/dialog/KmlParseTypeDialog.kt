/*
 * Shows a centered dialog on a transparent, undimmed window where the user picks one of three
 * mission kinds. Each choice calls the caller's Event with an integer code, then records the
 * matching MissionType in MissionManager, then closes the dialog. The caller's onType therefore
 * runs before MissionManager is updated.
 */
package com.galsatro.mission.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import com.galsatro.drone.HEQSDKManager
import com.galsatro.mission.MissionManager
import com.galsatro.mission.R
import com.galsatro.mission.databinding.DialogMissionTypeBinding
import com.galsatro.mission.enums.MissionType
import com.calvafen.mvvmlazy.utils.display.ScreenUtils

@SuppressLint("InflateParams")
class KmlParseTypeDialog(
    context: Context,
    val event: KmlParseTypeDialog.Event
) : BaseDialog(context) {

    val binding = DialogMissionTypeBinding.inflate(
        LayoutInflater.from(context), null, false
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val window = window
        val lp = window?.attributes
        window?.setBackgroundDrawableResource(R.color.transparent)
        // lp stays null if the dialog has no window yet, and then none of these layout settings
        // are applied.
        lp?.apply {
            gravity = Gravity.CENTER
            // Converts a fixed 318 dp to pixels, so the width follows the screen density and not
            // the content.
            width = ScreenUtils.dip2px(context, 318f)
            dimAmount = 0.0f
        }
        window?.attributes = lp

        // The codes map 0 to Waypoint, 1 to Mapping2D and 2 to MappingStrip. They are not the enum
        // ordinals, because MappingStrip has ordinal 3.
        binding.llWaypoint.setOnClickListener {
            event.onType(0)
            MissionManager.setMissionType(MissionType.Waypoint)
            dismiss()
        }
        HEQSDKManager.getInstance().model
        binding.llSurvey.setOnClickListener {
            event.onType(1)
            MissionManager.setMissionType(MissionType.Mapping2D)
            dismiss()
        }
        binding.llCorridor.setOnClickListener {
            event.onType(2)
            MissionManager.setMissionType(MissionType.MappingStrip)
            dismiss()
        }
    }


    interface Event {
        fun onType(type: Int)
    }
}
