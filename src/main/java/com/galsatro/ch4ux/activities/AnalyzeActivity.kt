/*
 * Lets the user pick a folder that holds methane.csv and track.csv, passes it to AnalyzeViewModel,
 * and shows the result as map markers, a track line, a side panel and a chart of methane
 * concentrations. It also exports a PDF or Word report. Picking a folder stores chooseUri and
 * parentPath, which the panel's item clicks later use to preview JPG files. The csvOverviewData
 * observer fills the UI, and the export buttons read the same value. For export, RxJava chains
 * move the map camera, wait, take snapshots or draw the chart into JPEG files in the external
 * cache dir, and then hand the annotated CSVOverview to the view model. exportProgress drives a
 * progress dialog while this runs.
 */
package com.galsatro.ch4ux.activities

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.galsatro.ch4ux.R
import com.galsatro.ch4ux.bean.CSVOverview
import com.galsatro.ch4ux.bean.GroupByDistanceReportItem
import com.galsatro.ch4ux.databinding.Ch4uxActivityAnalyzeBinding
import com.galsatro.ch4ux.map.AnalyzeMapComponent
import com.galsatro.ch4ux.viewmodel.AnalyzeViewModel
import com.galsatro.ch4ux.widget.AnalyzeResultView
import com.galsatro.ch4ux.widget.ExportOptionView
import com.galsatro.mapkit.MapKitInit
import com.galsatro.mapkit.mapkit.core.camera.HEQCameraUpdateFactory
import com.galsatro.mapkit.mapkit.core.maps.HEQMap
import com.galsatro.mapkit.mapkit.core.models.HEQCameraPosition
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mapkit.mapkit.core.models.HEQLatLngBounds
import com.luck.picture.lib.tools.BitmapUtils
import com.calvafen.base.utils.uri2Path
import com.calvafen.mvvmlazy.base.activity.BaseVmDbActivity
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AnalyzeActivity : BaseVmDbActivity<AnalyzeViewModel, Ch4uxActivityAnalyzeBinding>() {

    /**
     * Built lazily, so the dialog exists only once export progress is first observed; its message
     * is rewritten with the percentage on every progress value.
     */
    private val progressDialog by lazy {
        ProgressDialog(this).apply {
            setTitle(getString(R.string.app_report_exporting))
        }
    }
    /**
     * Attached to binding.map in onCreate; it receives the leak markers and the track each time
     * new overview data is observed.
     */
    private var mapComponent: AnalyzeMapComponent = AnalyzeMapComponent()

    override fun initContentView(): Int {
        // The picker callback gets null when the user cancels. The folder is accepted only if its
        // top-level listing has files named exactly methane.csv and track.csv; subfolders are not
        // searched. The loading dialog shown here is dismissed by the csvOverviewData observer.
        launcher = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) {
            it ?: return@registerForActivityResult
            val fromTreeUri = DocumentFile.fromTreeUri(MapKitInit.application, it)
            val fileList = fromTreeUri?.listFiles()
            val methaneDoc = fileList?.find { f -> f.name == "methane.csv" }
            val trackDoc = fileList?.find { f -> f.name == "track.csv" }
            if (null != methaneDoc && null != trackDoc) {
                chooseUri = it
                // A null result from uri2Path falls back to File(""), so parentPath is always
                // non-null after a successful pick; onItemClick tests it only for null.
                parentPath = File(uri2Path(this@AnalyzeActivity, Uri.parse(it.toString())) ?: "")
                    .toString()
                showDialog(getString(R.string.brvah_loading))
                viewModel.openFolder(it)
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.app_report_not_find_csv),
                    Toast.LENGTH_LONG
                ).show()
            }


        }
        return R.layout.ch4ux_activity_analyze
    }

    override fun initVariableId(): Int = 0

    /**
     * Kept so that onDestroy can dispose an export chain that is still waiting on snapshots.
     */
    private var exportWordDispose: Disposable? = null
    private var exportPDFDispose: Disposable? = null

    private var chooseUri: Uri? = null
    private var parentPath: String? = null
    override fun initViewObservable() {
        super.initViewObservable()
        viewModel.exportProgress.observe(this) {
            // The dialog is opened only for values 0 to 99 and only if it is not already showing,
            // so repeated progress posts do not stack dialogs.
            if (!progressDialog.isShowing && it < 100 && it >= 0) {
                progressDialog.show()
            }
            progressDialog.setMessage("${getString(R.string.app_report_exporting)}${it}%")
            // At 100 the dialog stays up showing 100% for five seconds, and then it is dismissed
            // with a finish toast; the delay is posted on the map view.
            if (it == 100) {
                System.gc()
                binding.map.postDelayed({
                    progressDialog.dismiss()
                    Toast.makeText(
                        this@AnalyzeActivity,
                        getString(R.string.app_report_export_finish),
                        Toast.LENGTH_LONG
                    ).show()
                }, 5000)
            }
        }

        viewModel.csvOverviewData.observe(this) { overview ->
            mapComponent.addMarker(overview.leakPointList)
            mapComponent.addTrack(overview.trackPointList)

            binding.exportOption.enableExport(true)

            // Both bounds are exclusive: with filterMin 5 and filterMax 50, readings of 5 and 50
            // are dropped and 6 is kept. The sample count is set from the filtered size before the
            // data.
            val earthsChartData = overview.methaneData.filter {
                it.concentration > overview.filterMin && it.concentration < overview.filterMax
            }
                .map { it.concentration.toFloat() }
            binding.analyzeResultView.initOverview(overview)
            binding.lineChart.setSampleCount(earthsChartData.size)
            binding.lineChart.setData(earthsChartData)

            // Closes whichever loading dialog is open, whether from the folder pick or from
            // onConfig.
            dismissDialog()
        }
    }

    private lateinit var launcher: ActivityResultLauncher<Uri>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // PDFBox needs its resources loaded before any PDF export runs.
        PDFBoxResourceLoader.init(applicationContext);


        binding.map.initMap("YOUR_MAP_ACCESS_TOKEN") {
            it.uiSettings?.isRotateGesturesEnabled = false
            it.uiSettings?.isZoomControlsEnabled = false
        }

        // Without an app that handles ACTION_OPEN_DOCUMENT_TREE, the launcher could never open a
        // folder. finish() does not return from onCreate, so the setup below still runs.
        if (Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).resolveActivity(packageManager) == null) {
            Toast.makeText(
                this,
                getString(R.string.app_report_no_document_tree_tips),
                Toast.LENGTH_SHORT
            ).show()
            finish()
        }

        // The component is added before the map view receives onCreate.
        binding.map.addComponent(mapComponent)
        binding.map.onCreate(savedInstanceState)

        binding.back.setOnClickListener {
            finish()
        }

        binding.expand.setOnClickListener {
            // Toggles the result panel; the arrow points left when the panel is hidden and right
            // when it is shown.
            if (binding.analyzeResultView.isVisible) {
                binding.analyzeResultView.isVisible = false
                Glide.with(this)
                    .load(R.mipmap.ch4ux_ic_arrow_left)
                    .into(binding.expand)
            } else {
                binding.analyzeResultView.isVisible = true
                Glide.with(this)
                    .load(R.mipmap.ch4ux_ic_arrow_right)
                    .into(binding.expand)

            }
        }

        binding.analyzeResultView.event = object : AnalyzeResultView.Event {
            override fun onImportCSV() {
                launcher.launch(null)
            }

            override fun onItemClick(file: String, latLng: HEQLatLng) {
                // Centres the map on the clicked point at zoom 14 before any preview work, so the
                // camera moves even when the item has no file.
                binding.map.map.moveCamera(
                    HEQCameraUpdateFactory.newCameraPosition(
                        HEQCameraPosition.fromLatLngZoom(latLng, 14f)
                    )
                )
                if (file.isEmpty()) {
                    binding.previewImage.isVisible = false
                    return
                }

                // Only names ending in .JPG, in any case, get a preview. The file is looked up by
                // exact name in the top level of the chosen tree. If it is not found, the preview
                // is made visible but keeps its previous image.
                if (file.endsWith(".JPG", ignoreCase = true)) {
                    if (null != parentPath) {
                        binding.previewImage.isVisible = true
                        chooseUri?.let { dic ->
                            DocumentFile.fromTreeUri(this@AnalyzeActivity, dic)?.let { docPath ->
                                docPath.listFiles()?.let { docList ->
                                    docList.find { it.name == file }?.let cur@{ curDoc ->

                                        if (Build.VERSION.SDK_INT >= 29) {
                                            // On API 29 and later a thumbnail sized to the preview
                                            // view is loaded. Before layout the view's width or
                                            // height is 0, so the screen size is used instead; the
                                            // load happens on the main thread.
                                            val thumb = contentResolver.loadThumbnail(
                                                curDoc.uri,
                                                Size(
                                                    binding.previewImage.width.takeIf { it > 0 }
                                                        ?: resources.displayMetrics.widthPixels,
                                                    binding.previewImage.height.takeIf { it > 0 }
                                                        ?: resources.displayMetrics.heightPixels
                                                ), null
                                            )
                                            Glide.with(this@AnalyzeActivity).load(thumb)
                                                .into(binding.previewImage)

                                        } else {
                                            // Older APIs decode the full image from the stream and
                                            // close the stream after the decoded bitmap is handed
                                            // to Glide.
                                            val ins =
                                                contentResolver.openInputStream(curDoc.uri)
                                            Glide.with(this@AnalyzeActivity)
                                                .load(BitmapFactory.decodeStream(ins))
                                                .into(binding.previewImage)
                                            ins?.close()
                                        }


                                    }
                                }
                            }
                        }
                    }

                } else {
                    binding.previewImage.isVisible = false
                }


            }
        }

        binding.exportOption.event = object : ExportOptionView.Event {
            override fun onMapTypeSwitch() {
                // Reads the current type from MapKitInit: satellite switches to normal, and any
                // other type switches to satellite.
                when (MapKitInit.getMapType()) {
                    HEQMap.MapType.SATELLITE -> binding.map.setMapType(HEQMap.MapType.NORMAL)
                    else -> binding.map.setMapType(HEQMap.MapType.SATELLITE)
                }
            }

            override fun onImportCSV() {
                launcher.launch(null)
            }

            override fun onExportCSV(type: Int) {
                // Type 0 exports a PDF and type 1 a Word file; other values are ignored. Nothing
                // happens before an overview has been loaded.
                when (type) {
                    0 -> viewModel.csvOverviewData.value?.let { data ->
                        preparePDFSource(data)
                    }
                    1 -> viewModel.csvOverviewData.value?.let { data ->
                        prepareWordSource(data)
                    }
                }
            }

            override fun onConfig(min: Int, max: Int, radius: Int) {
                showDialog("...")
                // Runs on the IO dispatcher with filterData first and then
                // processMethaneGroupData, so grouping sees the new min and max. The "..." dialog
                // is closed in the csvOverviewData observer.
                lifecycleScope.launch(Dispatchers.IO) {
                    viewModel.filterData(min, max)
                    viewModel.processMethaneGroupData(radius)
                }
            }

        }
    }


    override fun onStart() {
        super.onStart()
        // Each lifecycle callback is forwarded to the map view, which is driven by these calls.
        binding.map.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.map.onResume()

    }

    override fun onPause() {
        super.onPause()
        binding.map.onPause()

    }

    override fun onStop() {
        super.onStop()
        binding.map.onStop()

    }


    override fun onDestroy() {
        super.onDestroy()
        binding.map.onDestroy()
        // Disposing the stored chains stops their subscribers from touching the views after
        // destruction.
        exportPDFDispose?.dispose()
        exportWordDispose?.dispose()
    }

    private fun prepareMapOverView(): Observable<Uri> {
        // Fits the camera to the bounding box of every track point with padding 14. After one
        // second the map is snapshotted to a JPEG named by the current millis, and its file Uri is
        // emitted once. An empty track list emits an error. The camera move is posted to the UI
        // thread because the chain is subscribed on Schedulers.io().
        return Observable.create { emitter ->
            val csvData = viewModel.csvOverviewData.value ?: return@create
            val trackList = csvData.trackPointList ?: return@create

            if (trackList.isEmpty()) {
                emitter.onError(IllegalStateException("No track points"))
                return@create
            }
            val bounds = ArrayList<HEQLatLng>()
            trackList.forEach {
                bounds.add(HEQLatLng(it.latitude, it.longitude))
            }

            val boundsLatLng = HEQLatLngBounds.Builder().includes(bounds).build()
            val updateMap = HEQCameraUpdateFactory.newLatLngBounds(boundsLatLng, 14)
            runOnUiThread {
                binding.map.map.moveCamera(updateMap)
                binding.map.postDelayed({
                    binding.map.map?.snapshot { map ->
                        val mapImage =
                            File(
                                "${MapKitInit.application.externalCacheDir}/${System.currentTimeMillis()}.jpg"
                            )
                        BitmapUtils.saveBitmapFile(map, mapImage)
                        emitter.onNext(Uri.fromFile(mapImage))
                        emitter.onComplete()
                    }
                }, 1000)

            }
        }
    }

    fun prepareLineChartImage(): Observable<Uri> {
        return Observable.create { emitter ->
            val lineChartImage = binding.lineChart.let {
                // Allocates an ARGB_8888 bitmap the size of the chart view, draws the view into
                // it, saves it as a JPEG in the external cache dir and emits its Uri once.
                Bitmap.createBitmap(
                    it.width,
                    it.height,
                    Bitmap.Config.ARGB_8888
                )
            }

            lineChartImage.apply {
                val canvas = Canvas(this)
                binding.lineChart.draw(canvas)
                val mapImage =
                    File(
                        "${MapKitInit.application.externalCacheDir}/${System.currentTimeMillis()}.jpg"
                    )
                BitmapUtils.saveBitmapFile(this, mapImage)
                emitter.onNext(Uri.fromFile(mapImage))
                emitter.onComplete()


            }
        }
    }

    private fun prepareMapLeakPoint(item: GroupByDistanceReportItem): Observable<GroupByDistanceReportItem> {
        // Moves the camera to zoom 16 on the item and snapshots the map after two seconds. The
        // file Uri is written into item.pointAtMapPath, and the same item is emitted.
        return Observable.create { emitter ->
            binding.map.map?.let { map ->
                runOnUiThread {
                    map.moveCamera(
                        HEQCameraUpdateFactory.newCameraPosition(
                            HEQCameraPosition.Builder()
                                .zoom(16f)
                                .target(HEQLatLng(item.latitude, item.longitude))
                                .build()
                        )
                    )
                    binding.map.postDelayed({
                        map.snapshot { bitmap ->
                            val mapImage =
                                File(
                                    "${MapKitInit.application.externalCacheDir}/${System.currentTimeMillis()}.jpg"
                                )
                            BitmapUtils.saveBitmapFile(bitmap, mapImage)
                            item.pointAtMapPath = Uri.fromFile(mapImage)
                            emitter.onNext(item)
                            emitter.onComplete()
                        }
                    }, 2000)
                }
            }
        }
    }

    private fun prepareMapLeakPoints(list: List<GroupByDistanceReportItem>): Observable<List<GroupByDistanceReportItem>> {
        // An empty list short-circuits to an empty result, so the PDF chain still reaches its
        // subscriber.
        if (list.isEmpty()) {
            return Observable.just(ArrayList<GroupByDistanceReportItem>())
        }
        val resultList = ArrayList<GroupByDistanceReportItem>()

        // concatMap subscribes to one leak-point snapshot only after the previous one completes,
        // so camera moves never overlap.
        return Observable.range(0, list.size)
            .concatMap {
                prepareMapLeakPoint(list[it])
            }.filter {
                // Each item is collected, and progress goes from 10 to 70. With three items,
                // indices 0, 1 and 2 post 30, 50 and 70. Only the item whose index equals size-1
                // passes, so the whole list is emitted once, after the last snapshot.
                resultList.add(it)
                viewModel.exportProgress.postValue(10 + (it.index + 1) * 60 / list.size)
                it.index == list.size - 1
            }.concatMap {
                Observable.just(resultList)
            }
    }

    private fun prepareWordSource(csvOverview: CSVOverview) {
        // Resets progress to 0. The map overview becomes overviewImage, and then the chart is
        // drawn. On the main thread the chart Uri is stored and exportWord is called. An error
        // anywhere only logs and closes the dialog.
        viewModel.exportProgress.postValue(0)
        exportWordDispose = prepareMapOverView()
            .concatMap {
                csvOverview.overviewImage = it
                prepareLineChartImage()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                it.printStackTrace()
            }.doOnComplete {

            }.subscribe({
                csvOverview.lineChartImage = it
                viewModel.exportWord(csvOverview)
            }, {
                progressDialog.dismiss()
            })

    }

    private fun preparePDFSource(csvOverview: CSVOverview) {
        // Posts 0, then 10 after the map overview, then 10 to 70 through prepareMapLeakPoints. The
        // subscriber replaces the contents of leakPointList with the annotated items before
        // exportPDF is called. An error only logs and closes the dialog.
        viewModel.exportProgress.postValue(0)
        exportPDFDispose =
            prepareMapOverView().concatMap {
                viewModel.exportProgress.postValue(10)
                csvOverview.overviewImage = it
                prepareMapLeakPoints(csvOverview.leakPointList)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { it.printStackTrace() }
                .doOnComplete {
                }.subscribe({
                    csvOverview.leakPointList.clear()
                    csvOverview.leakPointList.addAll(it)
                    viewModel.exportPDF(csvOverview)
                }, {
                    progressDialog.dismiss()
                })
    }

}
