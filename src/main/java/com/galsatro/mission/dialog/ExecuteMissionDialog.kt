/*
 * Sets up the shared slide dialog for confirming mission execution: string resources fill the
 * hint, slide label and cancel text, and setImage(0) hides the picture.
 */
package com.galsatro.mission.dialog

import android.content.Context
import android.os.Bundle
import com.galsatro.mission.R

class ExecuteMissionDialog(context: Context) : BaseSlideDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHint(R.string.app_airline_execute_mission_tips)
        setSlideText(getContext().getString(R.string.app_airline_slide_execute_mission))
        setImage(0)
        setCancel(R.string.cancel)
    }

}
