/*
 * Loads the saved flight overviews and shows them as a list, where tapping an item opens
 * FlightReviewActivity for that flight. The rows are read from the flight database on an IO
 * coroutine in the activity's lifecycle scope and handed to the adapter on the main thread. The
 * click listener passes the tapped row's id to the review screen as an intent extra.
 */
package com.galsatro.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsatro.R
import com.galsatro.databinding.ActivityFlightReviewLibraryBinding
import com.galsatro.drone.log.database.FlightDataBase
import com.galsatro.drone.log.database.FlightOverviewEntity
import com.galsatro.ui.adapter.FlightOverviewItemAdapter
import com.galsatro.ui.viewmodel.FlightReviewLibraryViewModel
import com.calvafen.mvvmlazy.base.activity.BaseVmDbActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FlightReviewLibraryActivity : BaseVmDbActivity<FlightReviewLibraryViewModel, ActivityFlightReviewLibraryBinding>() {

    val adapter = FlightOverviewItemAdapter()
    override fun initContentView() = R.layout.activity_flight_review_library

    override fun initVariableId() = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The query runs on Dispatchers.IO so the main thread does not block, and lifecycleScope
        // cancels the coroutine when the activity is destroyed.
        lifecycleScope.launch (Dispatchers.IO){
            val data = FlightDataBase.database.flightOverviewDao().queryOverviewList()
            withContext(Dispatchers.Main){
                // orEmpty turns a null query result into an empty list, so the adapter always
                // receives a list.
                adapter.setData(data.orEmpty())
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter.setEvent(object :FlightOverviewItemAdapter.Event{
            override fun onItemClick(position: Int, overview: FlightOverviewEntity) {
                val intent = Intent(this@FlightReviewLibraryActivity, FlightReviewActivity::class.java)
                // The review screen receives the row's id under the key "flightNumber".
                intent.putExtra("flightNumber", overview.id)
                startActivity(intent)
            }
        })
        binding.recyclerView.adapter = adapter
        binding.back.setOnClickListener {
            finish()
        }
    }

    override fun initViewObservable() {
        super.initViewObservable()
    }
}
