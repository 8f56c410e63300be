/*
 * Cloud screen with two entry cards, one for data and one for live. Each opens its own fragment in
 * R.id.fragment. Each fragment is created lazily, once per activity instance. A card tap adds its
 * fragment the first time and shows it on every tap. commitNow applies the change at once.
 * refreshCache lets callers ask the view model to reload.
 */
package com.galsatro.ui.activities

import android.os.Bundle
import com.galsatro.R
import com.galsatro.databinding.ActivityCloudBinding
import com.galsatro.ui.fragments.cloud.CustomDataFragment
import com.galsatro.ui.fragments.cloud.CustomLiveFragment
import com.galsatro.ui.viewmodel.CloudyViewModel
import com.calvafen.mvvmlazy.base.activity.BaseVmDbActivity

class CloudActivity: BaseVmDbActivity<CloudyViewModel, ActivityCloudBinding>() {
    private val dataFragment by lazy { CustomDataFragment() }

    private val liveFragment by lazy { CustomLiveFragment() }

    override fun initContentView(): Int = R.layout.activity_cloud

    override fun initVariableId(): Int = 3

    /**
     * Public so code holding this activity can ask CloudyViewModel to run initData() again.
     */
    fun refreshCache(){
        viewModel.initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.back.setOnClickListener {
            finish()
        }

        binding.dataCard.setOnClickListener {
            // Adds the shared data fragment into R.id.fragment once and makes it visible.
            val transaction = supportFragmentManager.beginTransaction()
            if (!dataFragment.isAdded) transaction.add(R.id.fragment, dataFragment)
            transaction.show(dataFragment).commitNow()
        }

        // Same add-once-then-show steps as the data card, for the lazily created live fragment.
        binding.liveCard.setOnClickListener {
            val transaction = supportFragmentManager.beginTransaction()
            if (!liveFragment.isAdded) transaction.add(R.id.fragment, liveFragment)
            transaction.show(liveFragment).commitNow()
        }
    }

    override fun initViewObservable() {
        super.initViewObservable()
    }
}
