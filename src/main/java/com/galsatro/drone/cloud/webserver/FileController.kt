/*
 * Serves the camera's media over HTTP. It lists files as JSON, streams thumbnails and downloads,
 * and deletes files. Each handler calls the camera's asynchronous file system from the
 * HEQSDKManager singleton, then blocks on a CountDownLatch until a callback releases it. File
 * paths reach the browser Base64-encoded and URL-encoded inside query strings, and each handler
 * undoes the Base64 step before calling the SDK. With no camera or file system, the latch is
 * released at once, and the handler returns an empty result instead of waiting.
 */
package com.galsatro.drone.cloud.webserver

import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.bean.FrameBuffer
import com.galsatro.drone.camera.bean.HEQCameraFile
import com.galsatro.drone.cloud.bean.BaseResponse
import com.galsatro.drone.cloud.bean.FileBean
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.yanzhenjie.andserver.annotation.Controller
import com.yanzhenjie.andserver.annotation.GetMapping
import com.yanzhenjie.andserver.annotation.PostMapping
import com.yanzhenjie.andserver.annotation.RequestParam
import com.yanzhenjie.andserver.framework.body.StreamBody
import com.yanzhenjie.andserver.http.HttpResponse
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.CountDownLatch

@Controller
class FileController {
    val TAG = "FileController"

    /**
     * The forward: prefix makes the server dispatch internally to /index.html rather than send a
     * redirect to the client.
     */
    @GetMapping(path = ["/"])
    fun index(): String {
        return "forward:/index.html"
    }


    @GetMapping(path = ["/files"])
    fun getFiles(httpResponse: HttpResponse): String {

        var latch = CountDownLatch(1)
        var baseResponse = BaseResponse<List<FileBean>>()
        httpResponse.setHeader("Content-Type", "application/json");

        // The SDK query runs on a new thread after a 200 ms sleep while the request thread waits
        // at latch.await().
        Thread(Runnable {
            Thread.sleep(200)
            // No callback can run without a file system, so the latch is released here to stop
            // await() blocking forever; baseResponse then keeps no body.
            if (HEQSDKManager.getInstance().getCamera()?.fileSystem == null) latch.countDown()
            HEQSDKManager.getInstance().getCamera()?.fileSystem
                ?.getAllFiles(object : CompletionResultCallback<List<HEQCameraFile>, HEQError> {
                    override fun onError(error: HEQError?) {
                        Log.e(TAG, "onError: ")
                        // Only the status changes; the handler still returns the serialized,
                        // bodiless baseResponse.
                        httpResponse.setStatus(400);
                        latch.countDown()
                    }

                    override fun onData(data: List<HEQCameraFile>, error: HEQError?) {
                        var fileBeans = mutableListOf<FileBean>()
                        data.forEachIndexed { index, heqCameraFile ->
                            var fileBean = FileBean()
                            // The id is the file's position in the SDK list (the third file gets
                            // 2), so ids hold only while the list order does.
                            fileBean.id = index.toLong()
                            fileBean.create_time = heqCameraFile.fileTimestamp
                            // The path bytes are Base64-encoded and then URL-encoded. DEFAULT adds
                            // line breaks, and URL encoding keeps those, plus '+', '/' and '=',
                            // intact in the query string.
                            fileBean.download_url =
                                "download/data.jpg?download_url=" + URLEncoder.encode(
                                    Base64.encodeToString(
                                        heqCameraFile.filePath?.toByteArray(),
                                        Base64.DEFAULT
                                    )
                                )
                            fileBean.preview_url = ""
                            fileBean.name = heqCameraFile.fileName ?: ""
                            fileBean.thumb_url =
                                "thumb/data.jpg?thumb_url=" + URLEncoder.encode(
                                    Base64.encodeToString(
                                        heqCameraFile.fileThumbPath
                                            ?.toByteArray(),
                                        Base64.DEFAULT
                                    )
                                )
                            fileBean.duration = heqCameraFile.fileDuration.toLong()
                            // The ordinal is sent, so reordering the fileType enum changes the
                            // numbers clients receive.
                            fileBean.media_type = heqCameraFile.fileType.ordinal
                            fileBean.size = heqCameraFile.fileSize
                            fileBeans.add(fileBean)
                        }
                        baseResponse.body = fileBeans
                        httpResponse.setStatus(200);
                        latch.countDown()
                    }

                })

        }).start();
        // Waits with no timeout until onData, onError or the null check above counts down.
        latch.await()
        return Gson().toJson(baseResponse)
    }

    @GetMapping(path = ["/thumb/data.jpg"])
    fun getThumb(
        @RequestParam("thumb_url") thumb_url: String,
        httpResponse: HttpResponse
    ): StreamBody? {
        var latch = CountDownLatch(1)
        var streamBody: StreamBody? = null
        // Strips '.jpg', Base64-decodes and then URL-decodes the text. For example, 'L2EuanBn'
        // becomes '/a.jpg'. The strip removes '.jpg' wherever it appears in the encoded text.
        val str =
            URLDecoder.decode(
                String(
                    Base64.decode(
                        thumb_url.replace(".jpg", ""),
                        Base64.DEFAULT
                    )
                )
            )
        Log.e(TAG, "getThumb: "+thumb_url+" "+str )
        // Releases the latch at once when there is no file system, so the method returns null
        // instead of hanging.
        if (HEQSDKManager.getInstance().getCamera()?.fileSystem == null) latch.countDown()
        HEQSDKManager.getInstance().getCamera()?.fileSystem?.getThumbnail(
            str,
            object : CompletionResultCallback<FrameBuffer, HEQError> {
                override fun onError(error: HEQError?) {
                    latch.countDown()
                }

                override fun onData(data: FrameBuffer, error: HEQError?) {
                    Log.e(TAG, "onData: "+data?.frameSize+" "+thumb_url )
                    if (data != null) {
                        val inputStream: InputStream = ByteArrayInputStream(data.buffer)
                        // The declared length is frameSize, not buffer.size, so the client is told
                        // to expect frameSize bytes.
                        streamBody = StreamBody(inputStream, data.frameSize.toLong())
                    }
                    latch.countDown()
                }
            })
        latch.await()

        // Null when onError fired, data was null or there was no file system.
        return streamBody

    }

    @GetMapping(path = ["/download/data.jpg"])
    fun downloadFile(
        @RequestParam("download_url") download_url: String,
        httpResponse: HttpResponse
    ): StreamBody? {
        var latch = CountDownLatch(1)
        var streamBody: StreamBody? = null
        // Strips both '.jpg' and '.mp4' so photo and video links decode alike before Base64
        // decoding.
        val str =
            URLDecoder.decode(
                String(
                    Base64.decode(
                        download_url.replace(".jpg", "").replace(".mp4",""),
                        Base64.DEFAULT
                    )
                )
            )
        Log.e(TAG, "getThumb: "+download_url+" "+str )
        if (HEQSDKManager.getInstance().getCamera()?.fileSystem == null) latch.countDown()
        // The whole file arrives as one FrameBuffer and is held in memory before being streamed.
        HEQSDKManager.getInstance().getCamera()?.fileSystem?.downloadFile(
            str,
            object : CompletionResultCallback<FrameBuffer, HEQError> {
                override fun onError(error: HEQError?) {
                    latch.countDown()
                }

                override fun onData(data: FrameBuffer, error: HEQError?) {
                    Log.e(TAG, "onData: "+data?.frameSize+" "+download_url )
                    if (data != null) {
                        val inputStream: InputStream = ByteArrayInputStream(data.buffer)
                        streamBody = StreamBody(inputStream, data.frameSize.toLong())
                    }
                    latch.countDown()
                }
            })
        latch.await()
        return streamBody

    }


    @PostMapping(path = ["/delete/data"])
    fun deleteFile(
        @RequestParam("file_path") file_path: String,
    ): String {
        var baseResponse = BaseResponse<Boolean>()
        var latch = CountDownLatch(1)
        // Expects the same Base64 form the listing puts in download_url; only '.jpg' is stripped
        // here.
        val str =
            URLDecoder.decode(
                String(
                    Base64.decode(
                        file_path.replace(".jpg", ""),
                        Base64.DEFAULT
                    )
                )
            )
        Log.e(TAG, "getThumb: "+file_path+" "+str )
        // The file object carries only the decoded path, passed to the constructor and also set as
        // filePath.
        val heqCameraFile = HEQCameraFile(str)
        heqCameraFile.filePath = str
        if (HEQSDKManager.getInstance().getCamera()?.fileSystem == null) latch.countDown()
        HEQSDKManager.getInstance().getCamera()?.fileSystem?.deleteFile(heqCameraFile,object : CompletionResultCallback<Boolean, HEQError>{
            override fun onError(error: HEQError?) {
                latch.countDown()
            }

            override fun onData(data: Boolean, error: HEQError?) {
                // The body stays null after onError or with no file system, and Gson then omits it
                // from the JSON.
                baseResponse.body=data
                latch.countDown()
            }

        })
        latch.await()
        return Gson().toJson(baseResponse)

    }

}
