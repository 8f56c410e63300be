/*
 * A line chart of methane readings, kept as a sliding window of the latest sampleCount values.
 * Styling is applied on each attach. The single data set reaches the chart lazily, through
 * whichever of setData or addValue runs first, guarded by noneData. Live readings come from a
 * payload status listener: callers add it with registerPayloadData, detaching removes it, and each
 * reading becomes one addValue call.
 */
package com.galsatro.ch4ux.widget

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
import com.galsatro.ch4ux.CH4KeyMap
import com.galsatro.ch4ux.R
import com.galsatro.drone.payload.ch4.CH4Error
import com.galsatro.drone.payload.ch4.CH4MethaneStatus
import com.galsatro.drone.payload.ch4.CH4Payload
import com.galsatro.drone.payload.ch4.CH4StatusListener
import com.calvafen.base.mmkv.MMKVClient
import java.util.LinkedList

class HEQLineChart(context: Context, attrs: AttributeSet) : LineChart(context, attrs) {


    private lateinit var lineDataSet: LineDataSet;
    private lateinit var lineDescription: Description;
    private var values = ArrayList<Entry>()
    /**
     * Raw y values of the window, oldest first; values holds the matching chart entries.
     */
    private var yValues = LinkedList<Float>()
    var dataSets = ArrayList<ILineDataSet>()

    /**
     * True until the data set has been added to dataSets and set on the chart; the first setData
     * or addValue clears it.
     */
    private var noneData = true
    /**
     * Window length, read from persisted storage under CH4KeyMap.sampleCount, with 100 when unset;
     * it also sets the x-axis maximum.
     */
    private var sampleCount = MMKVClient.decodeInt(CH4KeyMap.sampleCount, 100)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initStyle()
    }


    private fun initStyle() {
        setBackgroundColor(Color.parseColor("#AE2E2E2E"));
        initLineChart()
        initLegend()
        initDescription()
        initLineDataSet()
        invalidate()
    }

    private fun initLineChart() {
        setNoDataText(context.getString(R.string.ch4ux_no_data))
        setNoDataTextColor(Color.WHITE);
        axisRight.apply {
            isEnabled = false
        }
        xAxis.apply {
            isEnabled = false
            setDrawAxisLine(false)
            // The x axis spans up to sampleCount so that a full window fills the width.
            axisMaximum = sampleCount.toFloat()
            setDrawGridLines(false)
            setDrawLabels(false)
        }
        axisLeft.apply {
            axisMinimum = 0f;
            setTextColor(Color.WHITE)
        }
        setDrawGridBackground(false)
        setMaxVisibleValueCount(sampleCount)

    }


    private fun initLegend() {
        legend.apply {
            form = Legend.LegendForm.LINE
            formSize = 10.0f
            formLineWidth = 10.0f   // 图例的形状的大小
            textSize = 16.0f
            textColor = Color.WHITE
            isWordWrapEnabled = true
            setDrawInside(false)
            isEnabled = false
        }
    }

    private fun initLineDataSet() {
        lineDataSet = LineDataSet(values, "");
        lineDataSet.apply {
            lineWidth = 1.5f               //线条粗细
            setDrawCircles(false)          //是否画原点
            setDrawValues(false)           //是否画值
            setDrawFilled(false)           //是否填充
            setDrawIcons(false)        //是否画图标
            setDrawHighlightIndicators(false)
        }
    }

    private fun initDescription() {
        lineDescription = Description()
        lineDescription.text = ""
        description.isEnabled = false
    }


    /**
     * Also drops every buffered sample, so the next addValue starts again at x = 0.
     */
    fun setSampleCount(count: Int) {
        sampleCount = count
        setMaxVisibleValueCount(count)
        xAxis.axisMaximum = sampleCount.toFloat()
        yValues.clear()
        values.clear()
    }

    fun clearData() {
        yValues.clear()
        values.clear()
    }

    /**
     * Appends one entry per item, with x equal to the item's index in dataList, so x restarts at 0
     * on each call. Nothing is cleared here (clearData does that), and yValues is left untouched.
     */
    fun setData(dataList: List<Float>) {
        if (noneData) {
            dataSets.add(lineDataSet)
            setData(LineData(dataSets))
            noneData = false;
        }
        dataList.forEachIndexed { index, value ->
            values.add(Entry(index.toFloat(), value))
        }

        // After the entries change, the data set, the LineData and the chart are each notified
        // before redrawing, so min/max and axis ranges are recomputed.
        lineDataSet.values = values
        lineDataSet.notifyDataSetChanged();
        (data as LineData).notifyDataChanged();
        notifyDataSetChanged();
        invalidate();
    }
    fun addValue(y: Int) {
        if (noneData) {
            dataSets.add(lineDataSet);
            setData(LineData(dataSets));
            noneData = false;
        }
        // With a zero window nothing is plotted, though the data set is already attached above.
        if (sampleCount == 0) {
            return
        }
        // Example with sampleCount 3: yValues [1, 2, 3] and y = 4 give [2, 3, 4], re-added as
        // entries at x 0, 1, 2, so the newest point stays at the right edge.
        if (yValues.size == sampleCount) {
            // Window is full: drop the oldest sample and rebuild the entries
            yValues.removeFirst();
            yValues.add(y.toFloat());
            lineDataSet.values.clear()
            for (i in 0 until sampleCount) {
                values.add(Entry(i.toFloat(), yValues[i]));
            }
        } else {
            // Until the window fills, each point goes at the next x, equal to the current entry
            // count; with two entries the new one lands at x = 2.
            values.add(Entry(values.size.toFloat(), y.toFloat()));
            yValues.add(y.toFloat());

        }


        lineDataSet.values = values;
        lineDataSet.notifyDataSetChanged();
        (data as LineData).notifyDataChanged();
        notifyDataSetChanged();
        invalidate();
    }

    fun registerPayloadData() {
        CH4Payload.getInstance().addMethaneStatusListener(ch4StatusListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterPayloadData();
    }

    fun unregisterPayloadData() {
        CH4Payload.getInstance().removeMethaneStatusListener(ch4StatusListener)
    }

    private val ch4StatusListener = object : CH4StatusListener {
        override fun onMethaneStatus(methaneStatus: CH4MethaneStatus) {
            addValue(methaneStatus.methane);
        }

        override fun onError(cH4Error: CH4Error) {
        }
    }

}
