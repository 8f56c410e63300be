/*
 * Click callbacks for a survey screen, each receiving the clicked View.
 */
package com.galsatro.mission.event

import android.view.View

interface SurveyFragmentEvent {
    fun onExecute(view: View)
    fun onSave(view: View)
    fun onUpload(view: View)
    fun onReset(view: View)
    fun onMissionPauseResume(view: View)
    fun onMissionStop(view: View)
}
