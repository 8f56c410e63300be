/*
 * A snapping option picker: on first attach it builds a RecyclerView backed by OptionAdapter, and
 * a LinearSnapHelper settles scrolls on one item. When scrolling stops, the snapped position
 * becomes the adapter's selection and, for scrolls not flagged by setOptions, is reported to
 * OnItemSelectListener as the old and new positions. Setters that touch the adapter or the list
 * are posted so they run after the current message. userSet is the state shared between setOptions
 * and the scroll listener that decides whether a settle is reported.
 */
package com.galsatro.uxsdk.widget.core

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.galsatro.uxsdk.adapter.OptionAdapter

class RecyclerViewOptionView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val adapter = OptionAdapter()
    private lateinit var recyclerView: RecyclerView

    val layoutManager: LinearLayoutManager = LinearLayoutManager(context)
    private var recyclerViewOrientation: Int = 0
    private var selectPosition: Int = 0
    /**
     * True from setOptions until the next idle or drag; the first idle after it updates the
     * selection but does not notify the listener.
     */
    private var userSet: Boolean = false

    /**
     * The stored position updates at once, while the adapter sees it only when the posted task
     * runs; the listener is not notified.
     */
    fun setSelectPosition(position: Int) {
        selectPosition = position
        post {
            adapter.setSelectedPosition(position)
        }
    }


    fun setOptions(options: List<String>) {
        post {
            userSet = true
            adapter.setOption(options)
        }
    }

    /**
     * If the list does not exist yet, the stored orientation is applied later when
     * onAttachedToWindow builds it.
     */
    fun setViewOrientation(orientation: Int) {
        recyclerViewOrientation = orientation
        post {
            if (::recyclerView.isInitialized) {
                layoutManager.orientation = recyclerViewOrientation
                recyclerView.layoutManager = layoutManager
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Prevents a second RecyclerView from being created and added when the view is
        // re-attached.
        if (::recyclerView.isInitialized) return
        recyclerView = RecyclerView(context)
        layoutManager.orientation = recyclerViewOrientation
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Posted so width is read after layout; a width of 400 passes 200.
        post {
            adapter.setPaddingSize(width / 2)
        }
        val snapHelper: LinearSnapHelper = LinearSnapHelper()
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    // A drag clears the flag, so a scroll the user starts is reported even right
                    // after setOptions.
                    RecyclerView.SCROLL_STATE_DRAGGING -> userSet = false
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val snapView: View =
                            snapHelper.findSnapView(layoutManager) ?: return
                        val snapPosition: Int =
                            recyclerView.getChildAdapterPosition(snapView)
                        adapter.setSelectedPosition(snapPosition)
                        // A scroll caused by setOptions does not notify the listener
                        if (userSet) {
                            userSet = false
                            return
                        }
                        // Example: selectPosition is 2 and the user settles on 5, so the listener
                        // gets (2, 5) and selectPosition becomes 5.
                        onItemSelectListener?.onItemSelected(selectPosition, snapPosition)
                        selectPosition = snapPosition
                    }
                }
            }
        })
        snapHelper.attachToRecyclerView(recyclerView)
        addView(
            recyclerView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
    }

    /**
     * Renames the JVM setter so it does not clash with setOnItemSelectListener declared below.
     */
    @set:JvmName("onItemSelectListener")
    var onItemSelectListener: OnItemSelectListener? = null
    fun setOnItemSelectListener(listener: OnItemSelectListener?) { onItemSelectListener = listener }

    interface OnItemSelectListener {
        fun onItemSelected(oldPosition: Int, newPosition: Int)
    }


}
