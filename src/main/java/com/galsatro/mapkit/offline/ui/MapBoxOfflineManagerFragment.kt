/*
 * Screen that lists offline map regions and lets the user pause, resume or delete them. onCreate
 * builds the view model and starts loading the list. onViewCreated connects the adapter, observes
 * the bean LiveData to replace the rows, and registers a listener on the MapBoxOfflineManager
 * singleton that sends per-region progress to the adapter. That listener is removed in
 * onDestroyView. Delete asks for confirmation first and reloads the list once the deletion
 * finishes.
 */
package com.galsatro.mapkit.offline.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.mapkit.R
import com.galsatro.mapkit.offline.mapbox.IDownloadListener
import com.galsatro.mapkit.offline.mapbox.MapBoxOfflineDownloadStatus
import com.galsatro.mapkit.offline.mapbox.MapBoxOfflineManager
import com.galsatro.mapkit.offline.mapbox.MapBoxOfflineManagerViewModel

class MapBoxOfflineManagerFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    /**
     * Built directly in onCreate, so it lives only as long as this fragment instance; calling
     * refreshData before onCreate throws because the lateinit is unset.
     */
    lateinit var viewModel: MapBoxOfflineManagerViewModel
    /**
     * Created with the fragment, so it keeps its rows across view re-creation.
     */
    private val adapter = MapBoxOfflineAdapter()
    /**
     * Kept so that onDestroyView can unregister the same object.
     */
    private var downloadListener: IDownloadListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = MapBoxOfflineManagerViewModel()
        // The load starts before any view exists; the observer registered in onViewCreated
        // receives the result.
        viewModel.getOfflineMap()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycle)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        adapter.event = object : MapBoxOfflineAdapter.Event {
            override fun onPause(name: String) {
                viewModel.pause(name) {}
            }

            override fun onDelete(name: String) {
                AlertDialog.Builder(requireContext())
                    .setTitle(requireContext().getString(R.string.mapkit_confirm_delete))
                    .setMessage(
                        String.format(
                            requireContext().getString(R.string.mapkit_confirm_delete_message),
                            name
                        )
                    )
                    .setPositiveButton(requireContext().getString(R.string.mapkit_confirm)) { dialog, _ ->
                        viewModel.delete(name = name) {
                            // Reloads once the delete completes, so the removed region leaves the
                            // list.
                            viewModel.getOfflineMap()
                        }
                        dialog.dismiss()
                    }.setNegativeButton(requireContext().getString(R.string.mapkit_cancel)) { dialog, _ ->
                        dialog.cancel()
                    }
                    .show()
            }

            override fun onResumeDownload(name: String) {
                viewModel.resume(name) {}
            }
        }
        // Tied to the view lifecycle, so updates stop when the view is destroyed and resume for a
        // new view.
        viewModel.getMapBoxOfflineBeanData().observe(viewLifecycleOwner) {
            adapter.setData(it)
            Log.e("TAG", "onViewCreated: ${it.size}  ${it.firstOrNull()?.name}")
        }

        // The manager reports downloads by a metadata string, which is passed as the name that
        // notifyItemDownload matches against bean names.
        MapBoxOfflineManager.instance
            .addDownloadListener(object : IDownloadListener {
                override fun onDownload(
                    metadata: String,
                    status: MapBoxOfflineDownloadStatus,
                    progress: Int
                ) {
                    adapter.notifyItemDownload(metadata, status, progress)
                }

                override fun onError(error: String) {
                    // requireContext throws IllegalStateException if this runs while the fragment
                    // is not attached.
                    Toast.makeText(requireContext(), error, Toast.LENGTH_LONG).show()
                }
            }.also { downloadListener = it })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The manager outlives this view; onViewCreated adds a listener again for a new view.
        downloadListener?.let { MapBoxOfflineManager.instance.removeDownloadListener(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mapkit_fragment_map_box_offline_manager, container, false)
    }

    /**
     * Reloads the list through the view model; it needs onCreate to have run first.
     */
    fun refreshData() {
        viewModel.getOfflineMap()
    }

    companion object {

        /**
         * Creates a new instance of this fragment.
         *
         * @return A new instance of fragment MapBoxOfflineManagerFragment.
         */
        @JvmStatic
        fun newInstance() = MapBoxOfflineManagerFragment()
    }
}
