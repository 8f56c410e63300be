/*
 * Declares five click callbacks, each receiving the View that triggered it.
 */
package com.galsatro.ui.event

import android.view.View

interface OverviewEvent {

    fun onEnter(view: View)
    fun onSetting(view: View)
    fun onAlbum(view: View)
    fun onCloudy(view: View)

    fun onMission(view: View)
}
