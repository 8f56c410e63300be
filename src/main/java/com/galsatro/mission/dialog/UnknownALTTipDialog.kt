/*
 * After super.onCreate sets up the slide dialog, fills in its hint, sets image id 0 and the cancel
 * label, and hides the slide.
 */
package com.galsatro.mission.dialog

import android.content.Context
import android.os.Bundle
import com.galsatro.mission.R

class UnknownALTTipDialog(context: Context) : BaseSlideDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHint(R.string.app_unknown_alt_tip)
        setImage(0)
        hideSlide()
        setCancel(R.string.commit)

    }

}
