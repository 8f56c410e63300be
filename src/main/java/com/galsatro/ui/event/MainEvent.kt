/*
 * Declares a single click callback that receives the clicked View.
 */
package com.galsatro.ui.event

import android.view.View

interface MainEvent {
    fun onFPVClick(view :View)
}
