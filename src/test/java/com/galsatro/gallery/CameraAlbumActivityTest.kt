package com.galsatro.gallery

import android.content.DialogInterface
import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.galsatro.R
import com.galsatro.appjobs.awaitMain
import com.galsatro.appjobs.disconnectG48TCamera
import com.galsatro.appjobs.openOverviewWithG48T
import com.galsatro.drone.camera.bean.HEQCameraFile
import com.galsatro.gallery.activity.CameraAlbumActivity
import com.galsatro.gallery.adapter.DateAlbumAdapter
import com.galsatro.gallery.fragment.PhotoPreviewFragment
import com.galsatro.gallery.fragment.VideoPreviewFragment
import com.galsatro.start.next
import com.galsatro.ui.activities.OverviewActivity
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodec
import standin.g48t.G48TCameraDevice
import standin.g48t.G48TCameraDevice.DOWNLOAD_FILE

/** J30: the album of the G48T camera (stand-in on 127.0.0.1) as the app opens it from the overview's album card. */
@RunWith(RobolectricTestRunner::class)
class CameraAlbumActivityTest {
    private val device = G48TCameraDevice()
    private val decoded = ByteArrayOutputStream()

    private fun png(w: Int) = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(w, w, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

    /** Paths the app asked the camera to send with this download type (3 thumbnail, 2 preview). */
    private fun downloads(type: Int) = device.log().filter { it.id == DOWNLOAD_FILE && it.payload[1].toInt() == type }
        .map { String(it.payload, 9, it.payload[0].toInt()) }

    private val ImageView.bitmapShown get() = drawable is BitmapDrawable

    private val overview = Robolectric.buildActivity(OverviewActivity::class.java)

    @Before
    fun startApp() {
        ShadowMediaCodec.addDecoder("video/avc", ShadowMediaCodec.CodecConfig(64_000, 64_000) { input, _ ->
            synchronized(decoded) { decoded.write(ByteArray(input.remaining()).also { input.get(it) }) }
        })
        openOverviewWithG48T(device, overview)
        // the SD card's files (put after connecting: a command left over from an earlier test may format the card)
        device.addFile("/mnt/sdcard/DCIM/P1.jpg", 5000, 1_700_000_000, 0, png(16), png(64))
        device.addFile("/mnt/sdcard/DCIM/P2.jpg", 5000, 1_700_000_600, 0, png(16), png(64))
        val video = ByteArray(3000).also { byteArrayOf(0, 0, 0, 1, 0x67).copyInto(it) } // an H.264 stream begins with its SPS
        device.addFile("/mnt/sdcard/DCIM/V3.mp4", 3000, 1_700_000_300, 6, png(16), video)
    }

    @After
    fun disconnect() {
        overview.pause().stop().destroy()
        disconnectG48TCamera(device)
    }

    @Test
    fun listsThumbnailsPreviewsPlaysAndDeletes() {
        // the overview's album card opens the album of the connected camera (not recording)
        overview.get().findViewById<View>(R.id.card_album).performClick()
        awaitMain("the album") { shadowOf(overview.get()).peekNextStartedActivity() != null }
        val activity = next(overview.get()) as CameraAlbumActivity
        val vm = activity.viewModel
        awaitMain("the media list") { vm.loadFileStatus.value != null }
        assertEquals(1, vm.loadFileStatus.value)
        assertEquals(listOf("/mnt/sdcard/DCIM/P2.jpg", "/mnt/sdcard/DCIM/P1.jpg"), vm.allPhoto.map { it.file.fileName })
        assertEquals(listOf("/mnt/sdcard/DCIM/V3.mp4"), vm.allVideo.map { it.file.fileName })

        // thumbnails come from the camera's download channel through Glide
        val list = activity.binding.recyclerView
        fun holder(position: Int) = list.findViewHolderForAdapterPosition(position) as DateAlbumAdapter.AlbumItemHolder
        awaitMain("the thumbnails") { holder(1).thumb.bitmapShown && holder(2).thumb.bitmapShown }
        assertEquals(setOf("/mnt/sdcard/DCIM/P1.jpg", "/mnt/sdcard/DCIM/P2.jpg"), downloads(3).toSet())

        // a tap on a photo previews it
        holder(2).itemView.performClick()
        val photo = activity.supportFragmentManager.fragments.single() as PhotoPreviewFragment
        assertEquals("/mnt/sdcard/DCIM/P1.jpg", photo.binding.title.text.toString())
        awaitMain("the preview") { (photo.binding.viewPager.getChildAt(0) as? ImageView)?.bitmapShown == true }
        assertTrue("/mnt/sdcard/DCIM/P1.jpg" in downloads(2))
        photo.onClose(photo.binding.root)

        // a video plays through the playback channel onto the decoder
        activity.binding.tabVideo.performClick()
        awaitMain("the video tab") { list.adapter!!.itemCount == 2 } // a date and the video
        holder(1).itemView.performClick()
        val video = activity.supportFragmentManager.fragments.filterIsInstance<VideoPreviewFragment>().single()
        // a play that fails (a file without a path) takes its loading popup away again
        val file = video.currentFile
        video.currentFile = HEQCameraFile(Any())
        video.onPlay(video.binding.ivPlay)
        assertTrue(video.loadingView.isShowing)
        awaitMain("the loading popup gone", 2) { !video.loadingView.isShowing }
        video.currentFile = file
        video.binding.surfaceView.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 1280, 720)
        awaitMain("playback") { video.binding.seekbar.progress >= 100 && synchronized(decoded) { decoded.size() } > 0 }
        assertEquals("/mnt/sdcard/DCIM/V3.mp4", device.getPlaying())
        assertEquals(600, video.binding.seekbar.max)
        assertEquals(0x67, synchronized(decoded) { decoded.toByteArray()[4].toInt() })

        // delete it from the preview: the camera no longer has it, the list neither
        (video.binding.headerTitle as ViewGroup).getChildAt(2).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain("the deletion") { !video.isAdded }
        assertEquals(listOf("/mnt/sdcard/DCIM/P1.jpg", "/mnt/sdcard/DCIM/P2.jpg"), device.files())
        assertTrue(vm.allVideo.isEmpty())
        assertEquals(0, list.adapter!!.itemCount)
    }
}
