/*
 * A spinner with a custom popup background whose items come from setEntries. setEntries builds an
 * ArrayAdapter of strings and installs it as the adapter. The closed view gets padding and a text
 * color chosen by the caller. Drop-down rows are colored by whether they match the current
 * selection.
 */
package com.galsatro.uxsdk.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.utils.dp2px

class HEQSpinner(context: Context, attrs: AttributeSet?) : AppCompatSpinner(context, attrs) {
    private var dataAdapter: ArrayAdapter<String>? = null

    init {
        setPopupBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.uxsdk_bg_spinner_pop))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun setOnItemSelectedListener(listener: AdapterView.OnItemSelectedListener?) {
        super.setOnItemSelectedListener(listener)
    }

    /**
     * Each call builds a new adapter, so earlier items are replaced rather than appended; the
     * color defaults to white.
     */
    fun setEntries(items: List<String>, color: Int = Color.WHITE) {
        dataAdapter = object : ArrayAdapter<String>(context, R.layout.uxsdk_spinner_item_bord) {
            // The row equal to selectedItemPosition gets full white and the others get the
            // 50-percent white color; the spinner's selection is read each time a row is bound.
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View? {
                val view = super.getDropDownView(position, convertView, parent)
                if (view != null) {
                    (view as TextView).setTextColor(if (selectedItemPosition == position)
                        ContextCompat.getColor(context, R.color.uxsdk_white)
                    else
                        ContextCompat.getColor(context, R.color.uxsdk_white_50_percent)
                    )
                }
                return view
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // The closed view is also built through getDropDownView, so it uses the drop-down
                // row layout. It then gets 5 dp of padding on every side and the color argument.
                val view = super.getDropDownView(position, convertView, parent)
                view?.run {
                    val padding = this@HEQSpinner.dp2px(5)
                    (this as TextView).setPadding(padding, padding, padding, padding)
                    this.setTextColor(color)
                }
                return view
            }
        }.apply {
            setDropDownViewResource(R.layout.uxsdk_spinner_item_drop)
        }
        dataAdapter?.clear()
        dataAdapter?.addAll(items)
        // Assigning the adapter makes the spinner show the items; with an empty list it shows no
        // selection.
        adapter = dataAdapter
    }


}
