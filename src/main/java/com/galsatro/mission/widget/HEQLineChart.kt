/*
 * Draws a route's altitude profile: each waypoint becomes a point whose x is the distance summed
 * along the route and whose y is its altitude. Styling and the single data set are built on
 * attach. notifyData must not run before the first attach, because lineDataSet is uninitialized
 * until then. notifyData rebuilds the points and highlights the checked waypoint, and getDistance
 * returns the route length from the last build.
 */
package com.galsatro.mission.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.galsatro.mission.bean.WayPointBean
import java.util.ArrayList
import java.util.LinkedList

class HEQLineChart : LineChart {
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    private var lineDescription: Description? = null
    /**
     * This same list object is handed to lineDataSet, so clearing it also empties the plotted set.
     */
    private var values = ArrayList<Entry>()
    private val yValues = LinkedList<Float>()

    private var noneData = true
    private lateinit var lineDataSet: LineDataSet
    var dataSets = ArrayList<ILineDataSet>()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initStyle()
    }

    private fun initStyle() {
        setBackgroundColor(Color.WHITE)

        initLineChart()
        initLegend()
        initDescription()
        initLineDataSet()
        invalidate()
    }

    private fun initLineChart() {
        setNoDataTextColor(Color.RED)
        defaultFocusHighlightEnabled = true
        setDrawGridBackground(false)
    }

    private fun initLegend() {
        val legend = legend
        legend.form = Legend.LegendForm.LINE
    }

    private fun initLineDataSet() {
        // On re-attach the previous set is removed first, so dataSets holds only one copy of the
        // profile line.
        if (::lineDataSet.isInitialized) dataSets.remove(lineDataSet)
        lineDataSet = LineDataSet(values, "")
        lineDataSet.lineWidth = 1.5f
        lineDataSet.setDrawCircles(true)
        lineDataSet.setDrawValues(false)
        lineDataSet.setDrawFilled(false)
        lineDataSet.setDrawIcons(true)
        lineDataSet.isHighlightEnabled = true
        lineDataSet.highLightColor = Color.RED
        lineDataSet.setDrawHighlightIndicators(true)
        lineDataSet.highlightLineWidth = 2f
        lineDataSet.setDrawHorizontalHighlightIndicator(false)
        isHighlightPerTapEnabled = false
        isHighlightPerDragEnabled = false

        dataSets.add(lineDataSet)
        data = LineData(dataSets)
    }

    private fun initDescription() {
        lineDescription = Description()
        lineDescription?.text = ""
        description.isEnabled = false
    }

    /**
     * Each point's x adds its waypoint's distance to the previous x, and the first point sits at 0
     * whatever its distance. Distances 0, 100, 50 give x values 0, 100, 150. The last checked
     * waypoint gets the highlight; with none checked, x stays 0 and the first point is
     * highlighted. Returns the total length, or 0 for an empty list.
     */
    fun notifyData(wayPoints: List<WayPointBean>): Float {

        if (noneData) {
            if (!dataSets.contains(lineDataSet)) dataSets.add(lineDataSet)
            data = LineData(dataSets)
            noneData = false
        }

        values.clear()

        var x = 0f
        wayPoints.forEachIndexed { index, it ->
            if (index > 0) {
                values.add(Entry(it.distance + values.last().x, it.altitude.toFloat()))
            } else {
                values.add(Entry(0f, it.altitude.toFloat()))
            }
            if (it.checked) {
                x = values.last().x
            }
        }

        lineDataSet.values = values
        highlightValue(x, 0)

        lineDataSet.notifyDataSetChanged()

        this.data.notifyDataChanged()
        notifyDataSetChanged()
        invalidate()

        if (values.isEmpty()) {
            return 0f
        }
        return values.last().x
    }

    /**
     * Uses the points from the last notifyData call without rebuilding them.
     */
    fun getDistance(): Float {
        if (values.isEmpty()) {
            return 0f
        }
        return values.last().x
    }
}
