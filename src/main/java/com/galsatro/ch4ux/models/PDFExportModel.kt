/*
 * Builds an inspection report as a PDF with PdfBox on Android. It draws one overview page with a
 * header, a summary text column, a map image and a dashed divider, then one page for every two
 * leak points from a CSVOverview. exportPDF is the entry point: it creates a fresh document and
 * loads the bundled font, stores the overview, draws the overview page and then the point pages,
 * saves, and finally closes both the document and the caller's stream. The document and font
 * fields are shared state that exists only during an export. Every page is 1000 by 600 points,
 * with coordinates measured from the bottom-left corner.
 */
package com.galsatro.ch4ux.models

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.icu.text.SimpleDateFormat
import android.icu.util.TimeZone
import android.net.Uri
import android.os.Build
import com.galsatro.ch4ux.R
import com.galsatro.ch4ux.bean.CSVOverview
import com.galsatro.ch4ux.bean.GroupByDistanceReportItem
import com.galsatro.mapkit.MapKitInit
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.font.PDType0Font
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import java.io.ByteArrayOutputStream
import java.io.OutputStream

/**
 * Each export replaces the document field that every drawing helper reads, and sets it back to
 * null at the end. Overlapping exports on one instance would therefore share a single document.
 */
class PDFExportModel(isChinese:Boolean = false) {

    /**
     * Non-null only between initFront and the finally block of exportPDF.
     */
    private var document: PDDocument? = null
    /**
     * All three font fields end up holding the same Type0 font, so bold and regular text differ
     * only by size, never by weight.
     */
    private var chineseFont: PDType0Font? = null
    private var helveticaBoldFont: PDType0Font? = null
    private var helveticaFont: PDType0Font? = null
    /**
     * Size in PDF points; every hard-coded coordinate below assumes this page box.
     */
    private val pageWidth = 1000f
    private val pageHeight = 600f
    /**
     * Set by exportPDF before any page is drawn; reading it earlier throws.
     */
    private lateinit var csvOverview: CSVOverview

    /**
     * A Type0 font is bound to the document it was loaded into, so the font is reloaded from the
     * app assets for every new document.
     */
    private fun initFront() {
        document = PDDocument()
        val stream = MapKitInit.application.assets.open("NotoSansSC-Medium.ttf")
        // 加载字体
        document?.let {
            val chineseFont = PDType0Font.load(it, stream).also {
                this.chineseFont = it
            }
            helveticaBoldFont = chineseFont
            helveticaFont = chineseFont
        }
    }

    private fun getString(resId: Int) :String{
        return MapKitInit.application.getString(resId)
    }

    // 页面标题字体
    private val pageTitleFontSize = 40f

    // 页面子标题字体
    private val pageSubTitleFontSize = 20f

    // 时间格式化
    private val simpleDataFormat =
        if (isChinese)SimpleDateFormat("yyyy/MM/dd HH:mm:ss") else SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
    /**
     * Used to print a duration as if it were a time of day, which works because exportPDF gives it
     * a zero-offset zone. Durations of 24 hours or more wrap: 90,000,000 ms prints 01:00:00.
     */
    private val simpleTimeFormat =
        if (isChinese)SimpleDateFormat("HH:mm:ss") else SimpleDateFormat("HH:mm:ss")

    /**
     * Decodes the image into a bitmap and re-encodes it as JPEG at quality 30. It returns an empty
     * array when the stream cannot be opened or decoding fails, and drawImage treats that as
     * nothing to draw.
     */
    private fun readImage(imageUri: Uri, width: Float, height: Float): ByteArray {
        val baos = ByteArrayOutputStream()
        var bitmap: Bitmap? = null
        // A Uri containing this string is read as a plain file path; any other Uri goes through
        // the content resolver.
        if (imageUri.toString().contains("com.galsatro.captain")) {
            bitmap = BitmapFactory.decodeFile(imageUri.path)
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 30, baos)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                bitmap = MapKitInit.application.contentResolver.openInputStream(
                    imageUri
                )?.use { BitmapFactory.decodeStream(it) }
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 30, baos)
            } else {
                bitmap = MapKitInit.application
                    .contentResolver.openInputStream(imageUri)
                    ?.use { BitmapFactory.decodeStream(it) }
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 30, baos)
            }
        }
        val imgData = baos.toByteArray()
        // The JPEG bytes are already in baos, so the bitmap's pixel memory can be freed before
        // returning.
        if(bitmap != null){
            try {
                bitmap.recycle()
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        return imgData
    }

    fun exportPDF(
        outputStream: OutputStream?,
        csvOverview: CSVOverview,
    ) {
        // With no stream, nothing is created and the font is not loaded.
        if (outputStream == null) {
            return
        }
        initFront()
        this.csvOverview = csvOverview
        // Zero offset, so a duration of 3,723,000 ms prints as 01:02:03 instead of being shifted
        // by the device's time zone.
        simpleTimeFormat.timeZone = TimeZone.UNKNOWN_ZONE
        try {
            // Order matters: the overview page becomes page 1, point pages are appended after it,
            // and save runs only after all pages are drawn.
            document?.apply {
                addOverviewPDF(this)
                addPointPage()
                save(outputStream)
            }
        } finally {
            document?.close()
            document = null
            try {
                outputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun drawPDFHeader(contentStream: PDPageContentStream) {
        // Header
        contentStream.beginText()
        contentStream.setFont(helveticaBoldFont, pageTitleFontSize)
        // newLineAtOffset is relative to the start of the current line, so the subtitle below
        // lands at y = 500.
        contentStream.newLineAtOffset(40f, 540f)
        contentStream.showText(getString(R.string.app_report_title))
        contentStream.setFont(helveticaBoldFont, pageSubTitleFontSize)
        contentStream.newLineAtOffset(0f, -40f)
        contentStream.showText(getString(R.string.app_report_date)+":" + simpleDataFormat.format(System.currentTimeMillis()))
        contentStream.endText()
    }

    /**
     * The line width, black stroke colour and 3-on, 3-off dash pattern stay in effect in the
     * content stream after this call.
     */
    private fun drawDividingLine(
        contentStream: PDPageContentStream,
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float
    ) {
        contentStream.moveTo(startX, startY)
        contentStream.lineTo(endX, endY)
        contentStream.setLineWidth(2f)
        contentStream.setStrokingColor(0f, 0f, 0f)
        contentStream.setLineDashPattern(floatArrayOf(3f, 3f), 0f)
        contentStream.stroke()
    }

    /**
     * (startX, startY) is the image's bottom-left corner. A null Uri or an undecodable image
     * leaves the area blank.
     */
    private fun drawImage(
        contentStream: PDPageContentStream,
        startX: Float,
        startY: Float,
        width: Float,
        height: Float,
        filePath: Uri?
    ) {
        if (filePath == null) {
            return
        }
        contentStream.moveTo(0f, 0f)
        val imgData = readImage(filePath, width, height)
        if (imgData.isEmpty()) {
            return
        }
        // Each call embeds a new image object, so the same Uri used twice is stored twice in the
        // file.
        val image = PDImageXObject.createFromByteArray(document, imgData, "image")
        contentStream.drawImage(image, startX, startY, width, height)
    }

    /**
     * Layout: a text column starting at x = 50, a vertical divider at x = 240 from y = 480 to y =
     * 80, and the overview image filling x 260–940 and y 80–480.
     */
    private fun addOverviewPDF(document:PDDocument) {
        // 新建页面
        val mediaBox = PDRectangle(pageWidth, pageHeight)
        val page = PDPage(mediaBox)
        // 使用try-with-resource语法确保contentStream自动关闭
        document.addPage(page)
        PDPageContentStream(document, page).use { contentStream ->
            // 绘制PDF头部信息
            drawPDFHeader(contentStream)
            // 绘制左侧信息文本
            drawLeftOverview(contentStream)
            drawImage(
                contentStream, 260f, 80f, 680f, 400f,
                csvOverview.overviewImage
            )
            // 绘制分割线
            drawDividingLine(contentStream, 240f, 480f, 240f, 80f)
            drawPageFooter(contentStream)
        }
    }

    /**
     * Lines stack downward from y = 450, with 25 points between lines in a group and 35 points
     * between groups.
     */
    private fun drawLeftOverview(contentStream: PDPageContentStream) {
        contentStream.beginText()
        // 设置字体样式和大小
        contentStream.setFont(helveticaFont, 16f)
        // 移动文本位置
        contentStream.newLineAtOffset(50f, 450f)
        // 输出巡检信息
        contentStream.showText("${getString(R.string.app_report_count)}:${csvOverview.leakPointList.size}")
        contentStream.newLineAtOffset(0f, -25f)
        contentStream.showText("${getString(R.string.app_report_time)}:${simpleTimeFormat.format(csvOverview.duration)}")
        contentStream.newLineAtOffset(0f, -25f)
        // voyage is divided by 1000 and given a KM suffix, so 2500 prints 2.5KM.
        contentStream.showText("${getString(R.string.app_report_distance)}:${csvOverview.voyage / 1000f}KM")
        contentStream.newLineAtOffset(0f, -35f)
        contentStream.showText("${getString(R.string.app_report_start_time)}:")
        contentStream.newLineAtOffset(0f, -25f)
        contentStream.showText(simpleDataFormat.format(csvOverview.startTime))
        contentStream.newLineAtOffset(0f, -35f)
        contentStream.showText("${getString(R.string.app_report_stop_time)}:")
        contentStream.newLineAtOffset(0f, -25f)
        contentStream.showText(simpleDataFormat.format(csvOverview.endTime))
        contentStream.newLineAtOffset(0f, -35f)
        contentStream.showText("${getString(R.string.app_report_operator)}:")
        contentStream.newLineAtOffset(0f, -25f)
        // showText does not wrap, so a long operator or address runs past the divider at x = 240
        // into the image area.
        contentStream.setFont(helveticaFont, 14f)
        contentStream.showText(csvOverview.operator)
        contentStream.setFont(helveticaFont, 16f)
        contentStream.newLineAtOffset(0f, -25f)
        contentStream.showText("${getString(R.string.app_report_address)}:")
        contentStream.newLineAtOffset(0f, -25f)
        contentStream.setFont(helveticaFont, 14f)
        contentStream.showText(csvOverview.address)
        contentStream.endText()
    }

    private fun addPointPage() {
        // Points are paired per page: indices 0 and 1 share page 2, and 2 and 3 share page 3. With
        // 5 points, 3 pages are added and the last one has only a top half. An empty list adds no
        // pages.
        for (index in 0 until csvOverview.leakPointList.size step 2) {
            val mediaBox = PDRectangle(pageWidth, pageHeight)
            val page = PDPage(mediaBox)
            // 使用try-with-resource语法确保contentStream自动关闭
            document?.addPage(page)
            PDPageContentStream(document, page).use {
                drawFirstPoint(it, csvOverview.leakPointList[index])
                // A horizontal dashed line at y = 300 splits the page into top and bottom halves.
                drawDividingLine(it, 40f, 300f, 940f, 300f)
                if (index + 1 < csvOverview.leakPointList.size) {
                    drawSecondPoint(it, csvOverview.leakPointList[index + 1])
                }
                drawPageFooter(it)
            }
        }
    }

    private fun drawFirstPoint(
        contentStream: PDPageContentStream,
        distanceReportItem: GroupByDistanceReportItem
    ) {
        drawPointLeft(contentStream, distanceReportItem)
        // Top half: the map image at x 260–580 and the thumbnail at x 600–920, both spanning y
        // 330–550.
        drawImage(
            contentStream, 260f, 330f, 320f, 220f,
            distanceReportItem.pointAtMapPath
        )
        drawImage(
            contentStream, 600f, 330f, 320f, 220f,
            distanceReportItem.thumbPath
        )
        drawDividingLine(contentStream, 240f, 550f, 240f, 330f)
    }

    private fun drawSecondPoint(
        contentStream: PDPageContentStream,
        distanceReportItem: GroupByDistanceReportItem
    ) {
        // This only starts a new path; the text position for the second point comes from
        // drawPointLeft's own offset.
        contentStream.moveTo(0f, 300f)
        drawPointLeft(contentStream, distanceReportItem)
        drawImage(
            contentStream, 260f, 60f, 320f, 220f,
            distanceReportItem.pointAtMapPath
        )
        drawImage(
            contentStream, 600f, 60f, 320f, 220f,
            distanceReportItem.thumbPath
        )
        drawDividingLine(contentStream, 240f, 280f, 240f, 60f)
    }

    private fun drawPointLeft(
        contentStream: PDPageContentStream,
        groupByDistanceReportItem: GroupByDistanceReportItem
    ) {
        contentStream.beginText()
        contentStream.setFont(helveticaBoldFont, 20f)
        // The vertical start depends on the item's own index rather than its list position: (index
        // % 2) * 270, so index 4 starts at 540 and index 3 at 270. The text lands in the half
        // where addPointPage draws the images only when the parity of index matches the item's
        // list position.
        val offsetY = 540 - groupByDistanceReportItem.index % 2 * 270f
        contentStream.newLineAtOffset(40f, offsetY)
        // Red fill for the point number and concentration. The colour is reset to black afterwards
        // because the fill colour persists for later text, including the footer.
        contentStream.setNonStrokingColor(1f, 0f, 0f)
        // index is zero-based, so it is shown plus one.
        contentStream.showText("${getString(R.string.app_report_index)}: ${groupByDistanceReportItem.index + 1}")
        contentStream.newLineAtOffset(0f, -30f)
        contentStream.showText("${groupByDistanceReportItem.concentration} ppm*m")
        contentStream.setNonStrokingColor(0f, 0f, 0f)
        contentStream.setFont(helveticaFont, 16f)
        contentStream.newLineAtOffset(0f, -30f)
        contentStream.showText("${getString(R.string.app_latitude)}:")
        contentStream.newLineAtOffset(0f, -20f)
        contentStream.showText("${groupByDistanceReportItem.latitude}")
        contentStream.newLineAtOffset(0f, -30f)
        contentStream.showText("${getString(R.string.app_longitude)}:")
        contentStream.newLineAtOffset(0f, -20f)
        contentStream.showText("${groupByDistanceReportItem.longitude}")
        contentStream.newLineAtOffset(0f, -30f)
        contentStream.showText("${getString(R.string.app_report_record_time)}:")
        contentStream.newLineAtOffset(0f, -20f)
        // 添加数据
        contentStream.showText(simpleDataFormat.format(groupByDistanceReportItem.recordTime))
        contentStream.newLineAtOffset(0f, -30f)
        contentStream.endText()
    }

    // 绘制页面底部信息（页码）
    private fun drawPageFooter(contentStream: PDPageContentStream) {
        // This only starts a path; the text position is set absolutely by newLineAtOffset inside
        // the new text block.
        contentStream.moveTo(0f, 0f)
        contentStream.beginText()
        contentStream.setFont(helveticaBoldFont, 10f)
        contentStream.newLineAtOffset(880f, 20f)
        // The page count is read while this page is drawn, and pages are appended one at a time,
        // so the number equals this page's own 1-based position (the overview page gets 1, the
        // third page gets 3), not the final total.
        contentStream.showText(
            String.format(
                getString(R.string.app_report_page_of),
                document?.pages?.count
            )
        )
        contentStream.endText()
    }
}
