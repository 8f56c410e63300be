/*
 * Keeps the tabs in a vertical LinearLayout inside the scroll view and tracks one selected
 * position. A tab click sets the pager's currentItem, and the pager's onPageSelected calls
 * setTabSelected, which checks that tab and redraws. dispatchDraw paints the indicator bar after
 * the children. Tabs exist only after setupWithViewPager, which rebuilds the strip on every call.
 */
package com.galsatro.uxsdk.widget.tab

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.viewpager.widget.ViewPager

/**
 * Vertical column of tabs bound to a ViewPager whose adapter implements TabAdapter. Tapping a tab
 * turns the pager to its page, turning the pager selects the tab, and a bar in the indicator colour
 * marks the selected tab.
 */
class VerticalTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    private val tabStrip = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val indicatorPaint = Paint().apply { color = Color.WHITE }
    private val indicatorWidth = 3 * resources.displayMetrics.density
    private var selectedPosition = 0
    private var viewPager: ViewPager? = null
    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = setTabSelected(position)
    }

    init {
        isFillViewport = true
        isVerticalScrollBarEnabled = false
        addView(tabStrip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setIndicatorColor(color: Int) {
        indicatorPaint.color = color
        invalidate()
    }

    /**
     * Casts, so every child of tabStrip must be a QTabView; setupWithViewPager adds nothing else.
     */
    private fun getTabAt(position: Int) = tabStrip.getChildAt(position) as QTabView

    fun setupWithViewPager(pager: ViewPager?) {
        // Detaches from the old pager first; a null pager, or one whose adapter is not a
        // TabAdapter, leaves an empty strip and no listener.
        viewPager?.removeOnPageChangeListener(pageListener)
        viewPager = pager
        tabStrip.removeAllViews()
        val adapter = pager?.adapter as? TabAdapter ?: return
        pager.addOnPageChangeListener(pageListener)
        for (i in 0 until adapter.getCount()) {
            val tab = QTabView(context)
            tab.setIcon(adapter.getIcon(i))
            tab.setTitle(adapter.getTitle(i))
            tab.setBadge(adapter.getBadge(i))
            if (adapter.getBackground(i) != 0) tab.setBackgroundResource(adapter.getBackground(i))
            tab.setOnClickListener { pager.currentItem = i }
            tabStrip.addView(tab, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        // Marks the page already current, since onPageSelected fires only on later changes.
        setTabSelected(pager.currentItem)
    }

    fun setTabSelected(position: Int) {
        selectedPosition = position
        // There is no bounds check: a position outside the tabs checks none of them, and no bar is
        // drawn.
        for (i in 0 until tabStrip.childCount) getTabAt(i).setChecked(i == position)
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // getChildAt gives null out of range, for example before setup or with no tabs.
        val tab = tabStrip.getChildAt(selectedPosition) ?: return
        // The tab's top is relative to the strip, so the strip's own top is added; the bar is 3 dp
        // wide at the left edge and as tall as the tab.
        val top = (tabStrip.top + tab.top).toFloat()
        canvas.drawRect(0f, top, indicatorWidth, top + tab.height, indicatorPaint)
    }
}
