/*
 * Shows the result of a methane CSV analysis, with its content inflated the first time the view is
 * attached. The host calls initOverview with a CSVOverview. That call hides the import panel,
 * filters the readings by concentration, and gives the same filtered list to the list adapter, the
 * line chart and the item count. A TabLayout switches between the list and the chart. Import
 * clicks and row clicks go out through the nullable event, and initOverview may only run after
 * attachment.
 */
package com.galsatro.ch4ux.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.galsatro.ch4ux.R
import com.galsatro.ch4ux.adapter.CH4CSVAdapter
import com.galsatro.ch4ux.bean.CSVOverview
import com.galsatro.ch4ux.database.MethaneEntity
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng

class AnalyzeResultView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet,
) : LinearLayout(context, attributeSet) {
    private val adapter = CH4CSVAdapter()

    private lateinit var recyclerView: RecyclerView
    private lateinit var tabHead: LinearLayout
    private lateinit var lineChartMin: HEQLineChart
    private lateinit var importCsv: Button
    private lateinit var tab: TabLayout
    private lateinit var llResult: LinearLayout
    private lateinit var llImport: LinearLayout
    private lateinit var itemCount: TextView
    private lateinit var photoCount: TextView
    private lateinit var videoCount: TextView

    private var csvOverviewInit = false

    /**
     * Receives the import and row-click callbacks; while it is null, both are silently dropped.
     */
    var event: Event? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Views are inflated only once, so a later reattach keeps the existing children instead of
        // adding a second copy.
        if (::recyclerView.isInitialized) return
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so the root layout params from XML are dropped; the
        // MATCH_PARENT params given to addView below take their place.
        val view = inflater.inflate(R.layout.ch4ux_view_analyze_result, null, false)
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        tabHead = view.findViewById<LinearLayout>(R.id.tab_head)
        lineChartMin=view.findViewById<HEQLineChart>(R.id.line_chart_min)
        llResult=view.findViewById<LinearLayout>(R.id.ll_result)
        itemCount=view.findViewById<TextView>(R.id.item_count)
        photoCount=view.findViewById<TextView>(R.id.photo_count)
        videoCount=view.findViewById<TextView>(R.id.video_count)
        importCsv=view.findViewById<Button>(R.id.import_csv)
        importCsv.setOnClickListener {
            event?.onImportCSV()
        }
        tab=view.findViewById<TabLayout>(R.id.tab)
        // Second tab shows the chart, all others show the list
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                when (tab.position) {
                    1 -> {
                        recyclerView.visibility = GONE
                        tabHead.visibility = GONE
                        lineChartMin.visibility = VISIBLE
                    }
                    else -> {
                        recyclerView.visibility = VISIBLE
                        tabHead.visibility = VISIBLE
                        lineChartMin.visibility = GONE
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })
        llImport=view.findViewById<LinearLayout>(R.id.ll_import)

        recyclerView.layoutManager = LinearLayoutManager(context)
        // Row clicks from the adapter pass straight through to the outer event with the same file
        // and location.
        adapter.event = object : CH4CSVAdapter.Event {
            override fun onItemClick(file: String, latLng: HEQLatLng) {
                event?.onItemClick(file, latLng)
            }
        }
        recyclerView.adapter = adapter
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Every lateinit view used here is set in onAttachedToWindow, so calling this before
     * attachment throws.
     */
    fun initOverview(cvsOverview: CSVOverview) {
        csvOverviewInit = true
        llImport.visibility= GONE
        llResult.visibility= VISIBLE
        val data = ArrayList<Float>()
        val filterDatas = ArrayList<MethaneEntity>()
        // Keep only entries strictly between the filter bounds
        cvsOverview.methaneData.forEach {
            // Both bounds are exclusive: with filterMin 10 and filterMax 50, readings of 10 and 50
            // are dropped while 10.5 and 49 are kept.
            if (it.concentration > cvsOverview.filterMin && it.concentration < cvsOverview.filterMax) {
                filterDatas.add(it)
            }
        }
        filterDatas.forEach {
            data.add(it.concentration.toFloat())
        }
        adapter.setData(filterDatas)
        // The chart gets the filtered count, not the size of methaneData.
        lineChartMin.setSampleCount(data.size)
        lineChartMin.setData(data)
        // The text is the label, a colon and the number with no space, e.g. "label:42"; the photo
        // and video counts come unfiltered from the overview.
        itemCount.text="${context.getString(R.string.app_items)}:${data.size}"
        photoCount.text="${context.getString(R.string.app_report_table_photo)}:${cvsOverview.photoCount}"
        videoCount.text="${context.getString(R.string.app_video)}:${cvsOverview.videoCount}"
    }

    /**
     * Implemented by the host: the import button fires onImportCSV, and onItemClick carries the
     * file and location of a tapped row.
     */
    interface Event {
        fun onItemClick(file: String, latLng: HEQLatLng)
        fun onImportCSV()
    }


}
