/*
 * Holds the analysis state of one opened folder: its URI, a CSVOverview loaded by AnalyzeModel,
 * and LiveData for the UI. openFolder must run first, and its success callback runs
 * processMethaneGroupData. That step filters the methane readings by concentration, counts photos
 * and videos, and groups nearby readings into leak points posted to csvOverviewData. filterData
 * only stores the range, so it takes effect at the next grouping run. The export methods write
 * reports into the same folder on the IO dispatcher and report through exportProgress.
 */
package com.galsatro.ch4ux.viewmodel

import android.net.Uri
import android.util.Log

import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.galsatro.ch4ux.R
import com.galsatro.ch4ux.bean.CSVOverview
import com.galsatro.ch4ux.bean.GroupByDistanceReportItem
import com.galsatro.ch4ux.database.MethaneEntity
import com.galsatro.ch4ux.models.AnalyzeModel
import com.galsatro.ch4ux.models.PDFExportModel
import com.galsatro.ch4ux.models.WordExportModel
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.utils.CoordinateUtil
import com.galsatro.mapkit.MapKitInit
import com.calvafen.mvvmlazy.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AnalyzeViewModel : BaseViewModel() {

    /**
     * Strings are resolved through the application held by MapKitInit, since this view model keeps
     * no Context.
     */
    private fun getString(resId: Int): String {
        return MapKitInit.application.getString(resId)
    }


    private val analyzeModel = AnalyzeModel()

    private var csvOverview = CSVOverview()

    /**
     * Stays null until openFolder is called; grouping and both exports return early while it is
     * null.
     */
    private var openFolderUri: Uri? = null

    val csvOverviewData = MutableLiveData<CSVOverview>()

    /**
     * -1 means no export has reported yet; exports post values up to 100.
     */
    val exportProgress = MutableLiveData<Int>(-1)

    /**
     * The URI is stored before loading, so the grouping step run from the callback can list this
     * folder's files. Errors are ignored, which leaves the previous overview in place.
     */
    fun openFolder(uri: Uri) {
        openFolderUri = uri
        analyzeModel.openFolder(uri, object : CompletionResultCallback<CSVOverview, HEQError> {
            override fun onData(data: CSVOverview, error: HEQError?) {
                csvOverview = data
                processMethaneGroupData()
            }

            override fun onError(error: HEQError?) {

            }
        })
    }

    /**
     * Only changes the current overview object; a later openFolder replaces that object, and
     * results change only after processMethaneGroupData runs again.
     */
    fun filterData(min: Int = 0, max: Int = 99999) {
        csvOverview.filterMin = min
        csvOverview.filterMax = max
    }

    /**
     * Visits the filtered readings in order. The first valid reading anchors a group and gives its
     * location and a possible thumbnail. Later readings are measured against that anchor, not
     * against each other. Example with radius 50: A anchors, B lies 20 m from A and joins, C lies
     * 80 m from A and closes the group with B's concentration and A's coordinates.
     */
    fun processMethaneGroupData(distance: Int = 50) {
        csvOverview.groupRadius = distance
        val parentFolder = openFolderUri ?: return
        val parentFile = DocumentFile.fromTreeUri(
            MapKitInit.application,
            parentFolder
        )
        val imagAndVideoFileList = parentFile?.listFiles()

        val list = csvOverview.methaneData
        // The range is inclusive at both ends, so with min 0 and max 99999 both end values pass.
        val filterList =
            list.filter { it.concentration in csvOverview.filterMin..csvOverview.filterMax }
        // Counts use the filtered list, before negative readings are skipped. Extensions are
        // matched without regard to case.
        csvOverview.photoCount = filterList.filter { it.fileName.endsWith(".jpg", true) }.size
        csvOverview.videoCount = filterList.filter { it.fileName.endsWith(".mp4", true) }.size
        val highList = mutableListOf<Long>()
        val latList = mutableListOf<Long>()
        var methaneGroupReportItem = GroupByDistanceReportItem()
        var previousMethaneItem: MethaneEntity? = null
        // Cleared so that repeated calls rebuild the leak points from scratch instead of adding to
        // them.
        csvOverview.leakPointList.clear()
        filterList.forEachIndexed { itemIndex, item ->


            if (item.concentration < 0) return@forEachIndexed

            if (previousMethaneItem == null) {
                previousMethaneItem = item
                // The anchor gets a thumbnail only if its file is a JPG with a positive
                // concentration and a file with the exact same name exists in the folder listing.
                if (item.fileName.endsWith(
                        "JPG",
                        true
                    ) && item.concentration > 0
                ) {
                    val thumb =
                        imagAndVideoFileList?.firstOrNull { it.name == item.fileName }
                    if (thumb != null) {
                        methaneGroupReportItem.thumbPath = thumb.uri
                    }
                }
            } else {

                val lineDistance = CoordinateUtil.calculateLineDistance(
                    LocationCoordinate2D(
                        previousMethaneItem!!.destLatitude,
                        previousMethaneItem!!.destLongitude
                    ),
                    LocationCoordinate2D(
                        item.destLatitude,
                        item.destLongitude
                    )
                )
                // Checking lastIndex forces the open group to close when the list ends.
                if (lineDistance > distance || itemIndex == filterList.lastIndex) {
                    // 保存分组结果
                    methaneGroupReportItem.index = csvOverview.leakPointList.size
                    methaneGroupReportItem.concentration =
                        highList.maxOrNull()?.toInt() ?: 0
                    methaneGroupReportItem.latitude = previousMethaneItem!!.destLatitude
                    methaneGroupReportItem.longitude = previousMethaneItem!!.destLongitude
                    if (methaneGroupReportItem.concentration > 0)
                        csvOverview.leakPointList.add(methaneGroupReportItem)
                    methaneGroupReportItem = GroupByDistanceReportItem()
                    highList.clear()
                    latList.clear()
                    // the next valid item starts a new group
                    previousMethaneItem = null
                } else {
                    // Inside a group, each matching JPG above 500 replaces the thumbnail, so the
                    // last one found is kept.
                    if (item.fileName.endsWith(
                            "JPG",
                            true
                        ) && item.concentration > 500
                    ) {
                        val thumb =
                            imagAndVideoFileList?.firstOrNull { it.name == item.fileName }
                        if (thumb != null) {
                            methaneGroupReportItem.thumbPath = thumb.uri
                        }
                    }
                    highList.add(item.concentration)
                    latList.add(item.lightIntensity)
                }
            }
        }
        // postValue allows calls from the loader's callback thread. The same mutable overview
        // object is posted each time.
        csvOverviewData.postValue(csvOverview)
    }


    /**
     * Lazy, so the model is created only on the first PDF export.
     */
    private val pdfExportModel: PDFExportModel by lazy { PDFExportModel() }
    /**
     * Creates a PDF in the opened folder, named by app_report_title. A null folder, file or URI
     * ends the export without posting any progress. Progress goes straight to 100 when the write
     * returns, with no 0 posted first.
     */
    fun exportPDF(csvOverview: CSVOverview) {
        viewModelScope.launch(Dispatchers.IO) {
            val folderUri = openFolderUri ?: return@launch
            val folder = DocumentFile.fromTreeUri(MapKitInit.application, folderUri)
            if (folder == null) return@launch
            val reportPDFFile =
                folder.createFile("application/pdf", getString(R.string.app_report_title))
            val reportPDFUri = reportPDFFile?.uri ?: return@launch
            MapKitInit.application.contentResolver.openOutputStream(reportPDFUri).use {
                pdfExportModel
                    .exportPDF(it, csvOverview)
                try {
                    it?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                exportProgress.postValue(100)
            }
        }

    }


    private val wordExportModel: WordExportModel by lazy { WordExportModel() }
    /**
     * Unlike exportPDF, the folder check runs before launching. Progress is set to 0 first, then
     * each value from WordExportModel is forwarded. Errors are ignored, so progress stays at the
     * last value posted.
     */
    fun exportWord(csvOverview: CSVOverview) {
        val folderUri = openFolderUri ?: return
        viewModelScope.launch(Dispatchers.IO) {
            exportProgress.postValue(0)
            wordExportModel.exportWord(
                folderUri, csvOverview,
                object : CompletionResultCallback<Int, HEQError> {
                    override fun onData(data: Int, error: HEQError?) {
                        Log.e("TAG", "exportProgress onData: $data")
                        exportProgress.postValue(data)
                    }

                    override fun onError(error: HEQError?) {

                    }
                })
        }

    }


}
