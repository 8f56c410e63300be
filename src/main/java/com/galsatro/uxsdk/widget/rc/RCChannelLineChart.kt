/*
 * Draws the remote controller's frequency spectrum as one filled line, with power on a fixed Y
 * range of -110 to -60 and frequency on X. On attach it styles the chart and registers a frequency
 * band listener; each channel report for the working band is turned into a map of point/1000 to
 * power, passed to setData, and the work channel is highlighted. setData builds the chart data
 * once and afterwards only swaps the entries of the single data set. The X range is recomputed
 * only when the reported band differs from currentFrequencyBand.
 */
package com.galsatro.uxsdk.widget.rc

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.rc.BandInfo
import com.galsatro.drone.rc.ChannelInfo
import com.galsatro.drone.rc.IRemoteController
import com.galsatro.drone.rc.enums.ChannelSelectionMode
import com.galsatro.drone.rc.enums.FrequencyBand
import java.util.LinkedList

/**
 * Description: 遥控器频谱
 *
 */
class RCChannelLineChart @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet
) : LineChart(context, attributeSet) {

    /**
     * When true, onChannelInfo skips highlighting the work channel.
     */
    private var isEditMode = false

    private lateinit var lineDataSet: LineDataSet

    /**
     * The same list object backs lineDataSet; setData clears and refills it on every update.
     */
    private var values = ArrayList<Entry>()
    private var yValues = LinkedList<Float>()
    var dataSets = ArrayList<ILineDataSet>()
    /**
     * Ensures the fill drawable and the LineData wrapper are set up only on the first setData
     * call.
     */
    private var noneData = true

    private var currentFrequencyBand = FrequencyBand.UNKNOWN

    /**
     * initStyle runs before the listener is added because setData needs the lateinit lineDataSet,
     * which initStyle creates.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initStyle()
        HEQSDKManager.instance.remoteController.addFrequencyBandListener(frequencyBandListener)
    }

    private fun initStyle() {
        // 图表背景色
        setBackgroundColor(Color.parseColor("#AE2E2E2E"))
        // 图表基本样式
        initLineChart()
        // 设置图例
        initLegend()
        // 设置描述
        initDescription()
        // 设置数据集样式
        initLineDataSet()
        // 刷新
        invalidate()
    }

    private fun initLineChart() {
        // 没有数据时的显示文本
        setNoDataText("No data")
        // 没有图表显示时的文本颜色
        setNoDataTextColor(Color.WHITE)
        // 隐藏右边轴线
        axisRight.isEnabled = false
        // X轴文字颜色
        xAxis.textColor = Color.WHITE
        // 设置 X轴线的位置
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawAxisLine(false)
        // 关闭网格线
        xAxis.setDrawGridLines(false)
        // 左边 Y 轴
        axisLeft.setDrawLabels(true)
        // With granularity 10 the left axis shows six labels: -110, -100, -90, -80, -70 and -60.
        axisLeft.axisMaximum = -60f
        axisLeft.axisMinimum = -110f
        axisLeft.granularity = 10f
        axisLeft.textColor = Color.WHITE
        // 关闭描绘网格线背景
        setDrawGridBackground(false)
        // 不允许触摸点击
        setTouchEnabled(false)
        setHighlightPerTapEnabled(false)
    }

    /**
     * Switches touch and tap-highlighting together, reversing the defaults set in initLineChart.
     */
    fun enableSelect(enable: Boolean) {
        setTouchEnabled(enable)
        setHighlightPerTapEnabled(enable)
    }

    fun setFrequencyBand(frequencyBand: FrequencyBand){
        // Setting this to the band that will be reported stops the next onChannelInfo from
        // recomputing the X range.
        this.currentFrequencyBand = frequencyBand
    }

    private fun initLegend() {
        // 设置曲线样式
        legend.form = Legend.LegendForm.LINE
        // 设置曲线表格大小
        legend.formSize = 10f
        legend.formLineWidth = 10f
        // 设置曲线名称大小和颜色
        legend.textSize = 16f
        legend.textColor = Color.WHITE
        legend.isWordWrapEnabled = true
        legend.setDrawInside(false)
        // 隐藏比例尺曲线名称
        legend.isEnabled = false
    }

    /**
     * Fills down to -110, the Y-axis minimum, so the area under the line always reaches the bottom
     * of the chart, whatever the lowest power is.
     */
    private val fillFormatter110 = object : IFillFormatter {
        override fun getFillLinePosition(
            dataSet: ILineDataSet, dataProvider: LineDataProvider
        ): Float {
            return -110f
        }
    }

    private fun calculateColorByStrength(strength: Float) : Int {
        val p = ((strength + 60) / (-50)).coerceIn(0f, 1f)
        return Color.argb(255, ((1 - p) * 255).toInt(), (p * 255).toInt(), 0)
    }

    private fun initLineDataSet() {
        lineDataSet = LineDataSet(values, "dBm/Mhz")
        lineDataSet.lineWidth = 2f
        // 隐藏圆球
        lineDataSet.setDrawCircles(false)
        // 隐藏数值
        lineDataSet.setDrawValues(false)
        // 显示成满画
        lineDataSet.setDrawFilled(true)
        // 拐点不绘制Icon
        lineDataSet.setDrawIcons(false)
        // 设置拐点高亮颜色
        lineDataSet.highLightColor = Color.parseColor("#801890ff")
        lineDataSet.setDrawHorizontalHighlightIndicator(false)
        lineDataSet.setDrawVerticalHighlightIndicator(true)
        lineDataSet.setFillFormatter(fillFormatter110)
    }

    private lateinit var lineDescription: Description

    private fun initDescription() {
        lineDescription = Description()
        lineDescription.text = ""
        description.isEnabled = true
        description.textColor = Color.WHITE
    }

    /**
     * Map keys become X values and map values become Y values, in the map's insertion order.
     */
    fun setData(dataMap : LinkedHashMap<Float, Float>) {
        if (noneData) {
            // 填充渐变色
            val drawable = GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                intArrayOf(
                    Color.parseColor("#8000FF00"),
                    Color.parseColor("#A0FFC107"),
                    Color.parseColor("#A0F44336")
                )
            )
            // The gradient runs bottom to top, so low power is filled with the first color and
            // high power with the last.
            lineDataSet.fillDrawable = drawable
            dataSets.add(lineDataSet)
            // LineData is created once around dataSets; later calls reach it through the chart's
            // data property.
            data = LineData(dataSets)
            noneData = false
        }
        values.clear()
        dataMap.forEach {
            values.add(Entry(it.key, it.value))
        }
        // The wide vertical highlight line makes a band that marks the work channel.
        lineDataSet.setHighlightLineWidth(25f)
        lineDataSet.values = values
        // The data set, then LineData, then the chart are notified in that order, so each
        // recomputes its minimum and maximum from the new entries before invalidate redraws.
        lineDataSet.notifyDataSetChanged() // let the data know a dataSet changed
        (data as LineData).notifyDataChanged()
        notifyDataSetChanged()
        invalidate()
    }

    private val frequencyBandListener = object : IRemoteController.FrequencyBandListener {
        override fun onBandInfo(bindInfoMap: MutableMap<FrequencyBand, BandInfo>) {
        }

        override fun onChannelInfo(channelInfo: ChannelInfo) {
            val bandInfoMap = channelInfo.bandInfoMap
            // A report without band info for the working band is ignored, and the chart keeps its
            // last drawing.
            val bandInfo = bandInfoMap.get(channelInfo.workBand)
            if (bandInfo == null) {
                return
            }
            if (currentFrequencyBand != channelInfo.workBand) {
                // first() and last() throw on an empty point list. For example, points 2400500 to
                // 2483500 give an X range of 2399.5 to 2483.5; the -1 leaves a margin before the
                // first point.
                xAxis.axisMinimum = bandInfo.frequencyPoints.first().point / 1000f - 1
                xAxis.axisMaximum = bandInfo.frequencyPoints.last().point / 1000f
                currentFrequencyBand = channelInfo.workBand
            }
            // Unlike the 1000f division in the highlight call, this divides by an integer literal,
            // so an integer channel value is truncated: 2450700 shows as "2450 MHZ".
            description.text = (channelInfo.workChannel / 1000).toString() + " MHZ"
            val data = LinkedHashMap<Float, Float>()
            bandInfo.frequencyPoints.forEach {
                // Points that give the same key after division overwrite one another, so only the
                // last power value for that X remains.
                data[it.point / 1000f] = it.power.toFloat()
            }
            setData(data)
            if (isEditMode) {
                return
            }
            // Data set index 0 is the only set, the one added in setData.
            highlightValue(channelInfo.workChannel / 1000f, 0)
        }

        override fun onWorkBand(channelSelectionMode: ChannelSelectionMode, band: Long) {
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the same listener instance added in onAttachedToWindow, so reports stop while
        // the view is detached.
        HEQSDKManager.instance.remoteController.removeFrequencyBandListener(frequencyBandListener)
    }

}
