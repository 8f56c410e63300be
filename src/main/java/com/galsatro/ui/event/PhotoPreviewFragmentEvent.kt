/*
 * Declares four click callbacks, each receiving the View that triggered it.
 */
package com.galsatro.ui.event

import android.view.View

interface PhotoPreviewFragmentEvent {
    fun onLeft(view: View)
    fun onRight(view: View)
    fun onClose(view: View)
    fun onDelete(view: View)
}
