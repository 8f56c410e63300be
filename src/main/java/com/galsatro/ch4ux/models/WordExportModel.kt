/*
 * Builds a Word report from a CSVOverview with Apache POI and saves it as a new file in a folder
 * the user picked. exportWord stores the overview and progress callback in fields, then writes in
 * order: the title, the overview table, the chart and map images, and, when there are methane
 * records, a data table on a new page. Helper methods add rows, merge cells, centre content and
 * embed JPEG pictures. Progress goes through the callback as 1, 10, 20, then up to 95 while rows
 * are written, and 100 once the file is saved.
 */
package com.galsatro.ch4ux.models

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.icu.text.SimpleDateFormat
import android.icu.util.TimeZone
import android.net.Uri
import android.os.Build
import android.util.Size

import androidx.annotation.StringRes
import androidx.documentfile.provider.DocumentFile

import com.galsatro.ch4ux.R
import com.galsatro.ch4ux.bean.CSVOverview
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.mapkit.MapKitInit

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.math.BigInteger

import org.apache.poi.util.Units
import org.apache.poi.xwpf.usermodel.ParagraphAlignment
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.apache.poi.xwpf.usermodel.XWPFParagraph
import org.apache.poi.xwpf.usermodel.XWPFRun
import org.apache.poi.xwpf.usermodel.XWPFTable
import org.apache.poi.xwpf.usermodel.XWPFTableCell
import org.apache.poi.xwpf.usermodel.XWPFTableRow
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTJcTable
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTP
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STJc
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STJcTable
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STMerge
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STTblWidth
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STVerticalJc

class WordExportModel {
    /**
     * A getter, so the application is read from MapKitInit on every access rather than cached when
     * the object is built.
     */
    private val context get() = MapKitInit.application
    /**
     * Replaced by each exportWord call before any helper reads it; addOverviewTable and
     * exportAllData take their values from here.
     */
    private var csvOverview = CSVOverview()
    /**
     * Set at the start of exportWord and cleared after the document is written, so exportAllData
     * reports progress only during an export.
     */
    private var result: CompletionResultCallback<Int, HEQError>? = null
    private fun getString(@StringRes stringId: Int): String {
        return context.getString(stringId)
    }


    /**
     * Merges cells start..end of one row by marking the first RESTART and the rest CONTINUE. When
     * start > end, nothing changes. For example, (table, 0, 1, 5) joins cells 1 to 5 so the
     * address spans the row.
     */
    private fun mergeHorizontal(table: XWPFTable, row: Int, start: Int, end: Int) {
        if (start <= end) {
            for (i in start..end) {
                val cell = table.getRow(row).getCell(i)
                if (i == start) {
                    // 第一个合并的单元格
                    cell.ctTc.addNewTcPr().addNewHMerge().`val` = STMerge.RESTART
                } else {
                    // 后续合并的单元格
                    cell.ctTc.addNewTcPr().addNewHMerge().`val` = STMerge.CONTINUE
                }
            }
        }
    }

    private fun exportAllData(table: XWPFTable, photoList: Array<DocumentFile>) {
        // The row number starts at 1 and also drives progress. With 4 records, integer division
        // gives 20, 38, 57 and 76, so the last report stays below 95 until exportWord sends 100.
        var count = 1
        this.csvOverview.methaneData.forEach {
            val tableData = table.createRow()
            cellCenter(tableData)
            tableData.getCell(0).setText(count.toString())
            tableData.getCell(1).setText(it.recordTime.toString())
            tableData.getCell(2).setText(it.destLongitude.toString())
            tableData.getCell(3).setText(it.destLatitude.toString())
            tableData.getCell(4).setText(it.concentration.toString())
            tableData.getCell(5).setText(it.lightIntensity.toString())
            // A photo is embedded only when the record's file name ends in JPG (any case) and a
            // file with exactly that name is in the chosen root folder; otherwise cell 6 stays
            // empty.
            if (it.fileName.endsWith("JPG", ignoreCase = true)) {
                photoList.find { documentFile -> it.fileName == documentFile.name }?.let { photo ->
                    insertImageInTableCell(tableData.getCell(6), photo.uri)
                }
            }
            // progress runs from 20 to 95 while the rows are written
            result?.onData(20 + (((count - 1) * 75) / csvOverview.methaneData.size), null)
            count++
        }
    }


    /**
     * Any failure while reading or embedding is caught and printed, so a broken image leaves the
     * cell empty and the rest of the export continues.
     */
    private fun insertImageInTableCell(cell: XWPFTableCell, imageUri: Uri) {
        try {
            val out = ByteArrayOutputStream()
            var bitmap: Bitmap
            // On API 29 and above, a 128x72 thumbnail is loaded and compressed at full quality.
            // Older versions decode the whole image and compress it at quality 10 to keep the
            // document small.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                bitmap = context.contentResolver.loadThumbnail(imageUri, Size(128, 72), null)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            } else {
                bitmap = context.contentResolver.openInputStream(imageUri).use {
                    BitmapFactory.decodeStream(it)
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 10, out)
            }
            val inputStream = ByteArrayInputStream(out.toByteArray())
            val run: XWPFRun = (cell.paragraphs[0] as XWPFParagraph).createRun()
            // Units.toEMU converts points to EMU, so every photo is drawn at 128x72 points,
            // whatever the source size.
            val width = Units.toEMU(128.toDouble())
            val height = Units.toEMU(72.toDouble())
            run.addPicture(inputStream, XWPFDocument.PICTURE_TYPE_JPEG, imageUri.path, width, height)
            bitmap.recycle()
            inputStream.close()
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 50 and adds it as a run in the paragraph, sized at
     * one sixth of its pixel size in points. For example, a 1200x600 bitmap is shown at 200x100
     * points.
     */
    private fun insertBitmap(paragraph: XWPFParagraph, bitmap: Bitmap) {
        try {
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out)
            val inputStream = ByteArrayInputStream(out.toByteArray())
            val run: XWPFRun = paragraph.createRun()
            val width = Units.toEMU(bitmap.width.toDouble() / 6)
            val height = Units.toEMU(bitmap.height.toDouble() / 6)
            run.addPicture(
                inputStream,
                XWPFDocument.PICTURE_TYPE_JPEG,
                "image.jpg",
                width,
                height
            )
            paragraph.alignment = ParagraphAlignment.CENTER
            out.close()
            inputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Decodes the image into a Bitmap for insertBitmap. It runs before insertBitmap's try block,
     * so a failure here propagates out of exportWord.
     */
    private fun readImage(imageUri: Uri, width: Float, height: Float): Bitmap {
        val output = ByteArrayOutputStream()
        var bitmap: Bitmap
        // When the URI string contains the captain package name, the path is decoded directly as a
        // file. Other URIs are opened through the content resolver.
        if (imageUri.toString().contains("com.galsatro.captain")) {
            bitmap = BitmapFactory.decodeFile(imageUri.path)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            bitmap = context.contentResolver.openInputStream(imageUri).use { BitmapFactory.decodeStream(it) }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output)
        } else {
            bitmap = context.contentResolver.openInputStream(imageUri).use { BitmapFactory.decodeStream(it) }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output)
        }
        return bitmap
    }

    /**
     * Must be given a tree URI. The report file is created inside that folder, and the same
     * folder's files are searched for record photos.
     */
    fun exportWord(
        uri: Uri,
        csvOverview: CSVOverview,
        result: CompletionResultCallback<Int, HEQError>
    ) {
        // Stored first because addOverviewTable and exportAllData read these fields instead of
        // taking parameters.
        this.csvOverview = csvOverview
        this.result = result
        val rootFolder = DocumentFile.fromTreeUri(
            context,
            uri
        )
        // If the tree cannot be resolved or the file cannot be created, this is null. The document
        // is still built but never written, and progress never reaches 100.
        val file = rootFolder?.createFile(
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            getString(R.string.app_report_title)
        )
        val document = XWPFDocument()
        val title = getString(R.string.app_report_title)
        val paragraph = document.createParagraph()
        paragraph.alignment = ParagraphAlignment.CENTER
        val titleRun = paragraph.createRun()
        titleRun.setText(title)
        titleRun.isBold = true
        titleRun.fontSize = 18
        addParagraph(document, getString(R.string.app_report_paragraph_overview))
        addOverviewTable(document)
        result.onData(1, null)
        addParagraph(document, getString(R.string.app_report_paragraph_chart))
        val chartParagraph = document.createParagraph()
        if (csvOverview.lineChartImage != null)
            insertBitmap(
                chartParagraph, readImage(
                    csvOverview.lineChartImage!!,
                    0f, 0f
                )
            )
        result.onData(10, null)
        addParagraph(document, getString(R.string.app_report_paragraph_map))
        val mapParagraph = document.createParagraph()
        if (csvOverview.overviewImage != null)
            insertBitmap(
                mapParagraph,
                readImage(
                    csvOverview.overviewImage!!,
                    0f, 0f
                )
            )
        result.onData(20, null)
        // The whole data section is skipped when there are no records. This also keeps
        // exportAllData from dividing by a size of zero.
        if (csvOverview.methaneData.isNotEmpty()) {
            val dataBreak = document.createParagraph()
            // The page break paragraph makes the data table start on a new page.
            dataBreak.isPageBreak = true
            addParagraph(document, getString(R.string.app_report_paragraph_table))
            // Starts with only the header row; exportAllData appends one row per record, each with
            // 7 cells.
            val table = document.createTable(1, 7)
            val headerRow = table.getRow(0)
            cellCenter(headerRow)
            headerRow.getCell(0).setText(getString(R.string.app_report_table_num))
            headerRow.getCell(1).setText(getString(R.string.app_report_record_time))
            headerRow.getCell(2).setText(getString(R.string.app_report_table_lon))
            headerRow.getCell(3).setText(getString(R.string.app_report_table_lat))
            headerRow.getCell(4).setText(getString(R.string.app_report_table_ch4))
            headerRow.getCell(5).setText(getString(R.string.app_report_table_light))
            headerRow.getCell(6).setText(getString(R.string.app_report_table_photo))
            // Marks the header to repeat at the top of each page the table spans.
            headerRow.isRepeatHeader = true
            for (cell in headerRow.tableCells) {
            }
            // The table properties and justification element are created if missing, then the
            // table is centred with a fixed width.
            val ctTbl = table.ctTbl
            var ctTblPr = ctTbl.tblPr
            if (ctTblPr == null) {
                ctTblPr = ctTbl.addNewTblPr()
            }
            var ctJc: CTJcTable? = ctTblPr.jc
            if (ctJc == null) {
                ctJc = ctTblPr.addNewJc()
            }
            ctJc.`val` = STJcTable.CENTER // 居中
            ctTblPr.tblW.type = STTblWidth.DXA // 表格宽度按 dxa 单位
            // Dxa units are twentieths of a point, so 9000 is 450 points wide. The overview table
            // uses 8000.
            ctTblPr.tblW.w = BigInteger("9000")
            ctTblPr.setJc(ctJc)

            // Lists the same folder the report was created in; if listing returns null, no data
            // rows are added at all.
            val photoList = rootFolder?.listFiles()
            if (photoList != null)
                exportAllData(table, photoList)
        }
        // use closes the stream after writing. The callback is cleared so a later export does not
        // report through the old one.
        file?.uri?.let {
            context.contentResolver.openOutputStream(it).use { outputStream ->
                document.write(outputStream)
                result.onData(100, null)
                this.result = null
                document.close()
                try {
                    outputStream?.close()
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                }
            }
        }
    }

    /**
     * Builds a 3x6 table: the address spans cells 1 to 5, the operator and date values each span
     * two cells, and the last row holds the record count, elapsed time and distance.
     */
    private fun addOverviewTable(xwpfDocument: XWPFDocument) {
        val table = xwpfDocument.createTable(3, 6)
        var row = table.getRow(0)
        // Row heights are set in twentieths of a point, so 400 is 20 points and the last row's 600
        // is 30 points.
        row.height = 400
        row.getCell(0).setText(getString(R.string.app_report_address))
        row.getCell(1).setText(csvOverview.address)
        mergeHorizontal(table, 0, 1, 5)
        for (cell in row.tableCells) {
            cell.verticalAlignment = XWPFTableCell.XWPFVertAlign.CENTER
        }
        row = table.getRow(1)
        row.height = 400
        row.getCell(0).setText(getString(R.string.app_report_operator))
        row.getCell(1).setText(csvOverview.operator)
        for (cell in row.tableCells) {
            cell.verticalAlignment = XWPFTableCell.XWPFVertAlign.CENTER
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd_HH:mm:ss")
        mergeHorizontal(table, 1, 1, 2)
        row.getCell(3).setText(getString(R.string.app_report_date))
        row.getCell(4).setText(sdf.format(System.currentTimeMillis()))
        mergeHorizontal(table, 1, 4, 5)
        row = table.getRow(2)
        val sdfTime = SimpleDateFormat("HH:mm:ss")
        // Formats the elapsed milliseconds as a time of day with no zone offset. For example,
        // 3725000 ms shows as 01:02:05.
        sdfTime.timeZone = TimeZone.UNKNOWN_ZONE
        row.height = 600
        row.getCell(0).setText(getString(R.string.app_report_count))
        row.getCell(1).setText(csvOverview.methaneData.size.toString())
        row.getCell(2).setText(getString(R.string.app_report_time))
        row.getCell(3)
            .setText(sdfTime.format(csvOverview.endTime - csvOverview.startTime))
        row.getCell(4).setText(getString(R.string.app_report_distance))
        // The voyage value is written with a metre suffix, for example 1500 shows as 1500m.
        row.getCell(5).setText("${csvOverview.voyage}m")
        for (cell in row.tableCells) {
            cell.verticalAlignment = XWPFTableCell.XWPFVertAlign.CENTER
        }
        val ctTbl = table.ctTbl
        var ctTblPr = ctTbl.tblPr
        if (ctTblPr == null) {
            ctTblPr = ctTbl.addNewTblPr()
        }
        var ctJc: CTJcTable? = ctTblPr.jc
        if (ctJc == null) {
            ctJc = ctTblPr.addNewJc()
        }
        ctJc.`val` = STJcTable.CENTER
        ctTblPr.tblW.type = STTblWidth.DXA
        ctTblPr.tblW.w = BigInteger("8000")
        ctTblPr.setJc(ctJc)
    }

    /**
     * Adds a bold, 16-point, left-aligned heading paragraph. The document title uses 18 points and
     * is centred.
     */
    private fun addParagraph(xwpfDocument: XWPFDocument, title: String) {
        val paragraph = xwpfDocument.createParagraph()
        paragraph.alignment = ParagraphAlignment.LEFT
        val paragraphRun = paragraph.createRun()
        paragraphRun.setText(title)
        paragraphRun.isBold = true
        paragraphRun.fontSize = 16
    }

    /**
     * Centres every cell of the row both vertically and horizontally. The horizontal setting goes
     * on each cell's first paragraph, so it applies to text set before or after this call.
     */
    private fun cellCenter(row: XWPFTableRow) {
        for (cell in row.tableCells) {
            cell.verticalAlignment = XWPFTableCell.XWPFVertAlign.CENTER
            val ctTc = cell.ctTc
            ctTc.addNewTcPr().addNewVAlign().`val` = STVerticalJc.CENTER
            (ctTc.pList[0] as CTP).addNewPPr().addNewJc().`val` = STJc.CENTER
        }
    }

}
