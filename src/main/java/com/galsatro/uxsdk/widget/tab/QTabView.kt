/*
 * Builds one tab as a padded vertical column, with the icon above the title and a red badge laid
 * over the top end corner. setIcon and setTitle store their data and show or hide the matching
 * view, and setChecked stores the state. All three end in refresh, which picks the selected or
 * normal image, icon background and text colour from what is stored, so they can be called in any
 * order. The badge is set on its own and does not change with the checked state.
 */
package com.galsatro.uxsdk.widget.tab

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One tab of VerticalTabLayout: an icon (selected or normal image), an optional title and a badge.
 */
class QTabView(context: Context) : FrameLayout(context) {

    class TabIcon private constructor(
        val selectedIcon: Int, val normalIcon: Int, val iconGravity: Int,
        val iconWidth: Int, val iconHeight: Int, val background: Int
    ) {
        /**
         * Unset values keep these defaults: no images (0), start gravity, wrap-content size and no
         * background.
         */
        class Builder {
            private var selectedIcon = 0
            private var normalIcon = 0
            private var iconGravity = Gravity.START
            private var iconWidth = LayoutParams.WRAP_CONTENT
            private var iconHeight = LayoutParams.WRAP_CONTENT
            private var background = 0

            fun setIcon(selectIconResId: Int, normalIconResId: Int) = apply {
                selectedIcon = selectIconResId
                normalIcon = normalIconResId
            }

            fun setIconGravity(gravity: Int) = apply { iconGravity = gravity }

            /** Size in dp. */
            fun setIconSize(width: Int, height: Int) = apply {
                // Kept in dp here; setIcon scales only positive values, so size constants such as
                // WRAP_CONTENT pass through unchanged.
                iconWidth = width
                iconHeight = height
            }

            /** Drawable behind the icon while the tab is selected. */
            fun setBackground(resId: Int) = apply { background = resId }

            fun build() = TabIcon(selectedIcon, normalIcon, iconGravity, iconWidth, iconHeight, background)
        }
    }

    class TabTitle(val content: String, val selectedColor: Int = Color.WHITE, val normalColor: Int = Color.GRAY)

    private val iconView = ImageView(context)
    private val titleView = TextView(context)
    private val badgeView = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 10f
        gravity = Gravity.CENTER
        /**
         * A corner radius far above the badge height rounds its ends into a pill shape.
         */
        background = GradientDrawable().apply { cornerRadius = 100f; setColor(Color.RED) }
        visibility = GONE
    }
    private var icon: TabIcon? = null
    private var title: TabTitle? = null
    private var checked = false

    init {
        // 8 dp in pixels, for example 16 px on each side at density 2.0.
        val pad = (8 * resources.displayMetrics.density).toInt()
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(pad, pad, pad, pad)
            addView(iconView)
            addView(titleView)
        }
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Added after the column, so it is drawn on top of the icon.
        addView(badgeView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        isClickable = true
    }

    fun setIcon(icon: TabIcon?) {
        this.icon = icon
        val density = resources.displayMetrics.density
        iconView.visibility = if (icon == null) GONE else VISIBLE
        if (icon != null) {
            // 24 dp at density 3.0 gives 72 px, while WRAP_CONTENT (-2) is left as it is.
            val size = { dp: Int -> if (dp > 0) (dp * density).toInt() else dp }
            iconView.layoutParams = LinearLayout.LayoutParams(size(icon.iconWidth), size(icon.iconHeight))
                .apply { gravity = icon.iconGravity }
        }
        refresh()
    }

    fun setTitle(title: TabTitle?) {
        this.title = title
        titleView.visibility = if (title == null) GONE else VISIBLE
        titleView.text = title?.content
        refresh()
    }

    fun setBadge(count: Int) {
        badgeView.visibility = if (count > 0) VISIBLE else GONE
        // Counts above 99 read 99+; the text is set even while the badge is hidden.
        badgeView.text = if (count > 99) "99+" else count.toString()
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
        refresh()
    }

    private fun refresh() {
        icon?.let {
            iconView.setImageResource(if (checked) it.selectedIcon else it.normalIcon)
            // The background shows only while checked and only if one was given; otherwise it is
            // cleared, which removes it again when the tab is unchecked.
            if (checked && it.background != 0) iconView.setBackgroundResource(it.background) else iconView.background = null
        }
        title?.let { titleView.setTextColor(if (checked) it.selectedColor else it.normalColor) }
    }
}
