package com.galsatro.uxsdk.animator

import android.animation.ObjectAnimator
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Item animator of the message banner list: a new message slides in from the left while it fades
 * in; removed messages fade out as in DefaultItemAnimator.
 */
class MessagePopAnimator : DefaultItemAnimator() {

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        val view = holder.itemView
        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, -view.width.toFloat(), 0f)
            .setDuration(addDuration).start()
        return super.animateAdd(holder)
    }
}
