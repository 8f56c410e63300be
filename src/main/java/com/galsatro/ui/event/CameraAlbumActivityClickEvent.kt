/*
 * Declares three click callbacks, each receiving the View that triggered it.
 */
package com.galsatro.ui.event

import android.view.View

interface CameraAlbumActivityClickEvent {
    fun onBack(view: View)
    fun onSelectAll(view: View)
    fun onDelete(view: View)
}
