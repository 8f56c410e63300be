package com.galsatro.g48t

import com.galsatro.drone.camera.bean.FrameBuffer
import com.galsatro.g48t.bean.G48FileBean
import io.reactivex.rxjava3.core.Observable

/**
 * The download channel of a G48T camera: the SD-card file list and the bytes of one file.
 */
interface IG48TDownloadController {
    fun requestFileList(start: Int = 0, limit: Int = 255): Observable<List<G48FileBean>>

    fun pullThumbnail(fileBean: G48FileBean): Observable<FrameBuffer>

    fun pullPreviewImage(fileBean: G48FileBean): Observable<FrameBuffer>

    fun pullOriginalFile(fileBean: G48FileBean): Observable<FrameBuffer>
}
