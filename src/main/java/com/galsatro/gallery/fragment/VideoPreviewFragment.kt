/*
 * Plays one camera video file from the drone's playback object on a TextureView, with a seek bar,
 * play/pause, delete and close controls. Playback starts only once both the file (setDataSource)
 * and the surface texture (onSurfaceTextureAvailable) exist; whichever arrives second registers
 * this fragment as playback listener and calls viewModel.play on the IO dispatcher. The listener
 * callbacks are posted to the UI thread and drive the seek bar, time label and cache label. Button
 * handlers branch on viewModel.videoPlayStatus, which the handlers and the listener callbacks both
 * update. Close and delete stop playback, notify CameraAlbumActivity and remove the fragment.
 */
package com.galsatro.gallery.fragment

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.IPlayBack
import com.galsatro.drone.camera.IPlaybackListener
import com.galsatro.drone.camera.bean.HEQCameraFile
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.camera.enums.PlayBackStatus
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.gallery.BR
import com.galsatro.gallery.R
import com.galsatro.gallery.activity.CameraAlbumActivity
import com.galsatro.gallery.databinding.AppFragmentVideoPreviewBinding
import com.galsatro.gallery.event.VideoPreviewFragmentEvent
import com.galsatro.gallery.viewmodel.CameraAlbumViewModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import com.calvafen.mvvmlazy.utils.GlobalUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoPreviewFragment : BaseVmDbFragment<CameraAlbumViewModel, AppFragmentVideoPreviewBinding>(), TextureView.SurfaceTextureListener, VideoPreviewFragmentEvent, IPlaybackListener {
    private val TAG = VideoPreviewFragment::class.simpleName
    private var mSurfaceTexture: SurfaceTexture? = null // 视频播放的surface
    private var surface: Surface? = null
    private var fps: Int = 0 // 视频的帧率
    private var frameOk = false
    private var surfaceW: Int = 0
    private var surfaceH: Int = 0
    /**
     * Looked up once when the fragment is constructed and null when no camera is present, in which
     * case every playback?. call here is skipped.
     */
    internal val playback: IPlayBack? = HEQSDKManager.getInstance().getCamera()?.playBack


    /**
     * Set by setDataSource and read by the surface callback, onPlay and the delete flow; it stays
     * null until setDataSource is called.
     */
    internal var currentFile: HEQCameraFile? = null
    /**
     * Last presentation time reported by onPTS, in the same seconds unit that
     * secondsToMinuteOrHours receives.
     */
    private var currentTime = 0.0
    /**
     * Built lazily and kept after dismissal (isDestroyOnDismiss(false)), so the same popup is
     * shown again by onPlay and by the delete confirmation.
     */
    internal val loadingView: LoadingPopupView by lazy {
        XPopup.Builder(requireContext()).isDestroyOnDismiss(false).dismissOnTouchOutside(false).asLoading()
    }
    /**
     * Read once at construction; it falls back to UNKNOWN without a camera, which disables the
     * G1-only seek bar rule in onPTS.
     */
    private val cameraType = HEQSDKManager.getInstance().getCamera()?.cameraType?:CameraType.UNKNOWN

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): Int = R.layout.app_fragment_video_preview

    override fun initVariableId(): Int = BR.viewmodel

    override fun isActivityViewModel(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.surfaceView.surfaceTextureListener = this
        loadingView.delayDismiss(5000)
        binding.event = this
        initSeekBar()
        // The no-op listener makes the bottom bar clickable, so taps on it are consumed by the bar
        // itself.
        binding.clBottom.setOnClickListener {  }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onSurfaceTextureDestroyed also calls destroy, so playback may be destroyed twice while
        // the view is torn down.
        playback?.destroy()
    }

    private fun initSeekBar() {
        binding.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) = Unit

            // Pauses playback as soon as a drag starts; the pause result is ignored.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                playback?.pause(object : CompletionResultCallback<Boolean, HEQError> {
                    override fun onData(data: Boolean, error: HEQError?) {

                    }

                    override fun onError(error: HEQError?) {
                    }

                })
            }

            // On release the thumb position is sent to seek in seek bar units; only when seek
            // reports true does it wait 200 ms on the seek bar's main-thread queue and resume. A
            // successful resume sets SEEK, which onPTS turns back into PLAY on the next timestamp.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?:return
                lifecycleScope.launch(Dispatchers.IO) {
                    playback?.seek(seekBar.progress.toLong(), object : CompletionResultCallback<Boolean, HEQError> {
                        override fun onData(data: Boolean, error: HEQError?) {
                            if (data) {
                                binding.seekbar.postDelayed({
                                    playback?.resume(object : CompletionResultCallback<Boolean, HEQError> {
                                        override fun onData(data: Boolean, error: HEQError?) {
                                            if (data) {
                                                viewModel.videoPlayStatus = CameraAlbumViewModel.VIDEO_STATUS_SEEK
                                            }
                                        }

                                        override fun onError(error: HEQError?) {

                                        }

                                    })
                                }, 200)
                            }
                        }

                        override fun onError(error: HEQError?) {
                        }
                    })
                }

            }

        })
    }

    fun setDataSource(iCatchFile: HEQCameraFile) {
        currentFile = iCatchFile
        // The seek bar works in hundredths of a second: fileDuration is treated as milliseconds
        // (it is divided by 1000 for the total label), so 60000 gives max 6000, matching onPTS,
        // where pts 12.34 gives progress 1234.
        binding.seekbar.max = iCatchFile.fileDuration / 10
        //设置视频名称
        binding.videoName.text = iCatchFile.fileName
        binding.tvDuration.text = GlobalUtils.secondsToMinuteOrHours(0)
        binding.tvTotalDuration.text = GlobalUtils.secondsToMinuteOrHours(iCatchFile.fileDuration / 1000)
        // Only starts when the surface texture already exists; otherwise onSurfaceTextureAvailable
        // starts playback with currentFile. The listener is added before play so that the first
        // callbacks reach this fragment.
        mSurfaceTexture?.let {
            HEQSDKManager.getInstance().getCamera()?.playBack?.addPlayBackListener(this)
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel.play(iCatchFile)
            }
        }
    }

    /**
     * Wraps the texture in a Surface and hands it to playback with the view size before any play
     * call, then starts playback if setDataSource has already supplied a file.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        this.surfaceH = width
        this.surfaceW = height
        val newSurface = Surface(surface)
        this.surface = newSurface
        playback?.setSurface(newSurface)
        playback?.setViewPort(width, height)
        this.mSurfaceTexture = surface
        currentFile?.let {
            HEQSDKManager.getInstance().getCamera()?.playBack?.addPlayBackListener(this)
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel.play(it)
            }
        }
    }

    /**
     * Keeps the playback viewport equal to the texture's new size.
     */
    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        playback?.setViewPort(width, height)
    }

    /**
     * Unregisters the listener before destroying playback; returning true lets the TextureView
     * release the SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        HEQSDKManager.getInstance().getCamera()?.playBack?.removePlayBackListener(this)
        playback?.destroy()
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

    /**
     * The stop runs on IO while the UI is reset immediately, without waiting for its result;
     * commitAllowingStateLoss lets the removal go through even after the activity's state has been
     * saved.
     */
    override fun onClose(view: View) {
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.stop()
        }
        viewModel.videoPlayStatus = CameraAlbumViewModel.VIDEO_STATUS_STOP
        binding.ivPlay.setBackgroundResource(R.mipmap.play)
        binding.seekbar.progress = 0
        binding.seekbar.secondaryProgress = 0
        binding.tvDuration.text = GlobalUtils.secondsToMinuteOrHours(0)
        binding.cacheProgress.text = "0%"
        val ac: CameraAlbumActivity = requireActivity() as CameraAlbumActivity
        ac.onPreviewDelete()
        ac.supportFragmentManager.beginTransaction()
            .remove(this)
            .commitAllowingStateLoss()
    }

    /**
     * Deletion is refused while the cache percentage is still visible; onCacheStatus hides it on
     * status 2.
     */
    override fun onDelete(view: View) {
        if (binding.cacheProgress.visibility == View.VISIBLE) {
            return
        }

        // Playback is paused before the confirmation dialog; Cancel resumes it, Commit stops and
        // deletes.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.pause()
        }

        AlertDialog.Builder(requireContext()).setTitle(getString(R.string.warning)).setMessage(getString(R.string.app_photo_preview_delete_tip))
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                playback?.resume(object : CompletionResultCallback<Boolean, HEQError> {
                    override fun onData(data: Boolean, error: HEQError?) {

                    }

                    override fun onError(error: HEQError?) {
                    }

                })
            }
            .setPositiveButton(R.string.commit) { dialog, _ ->
                loadingView.delayDismiss(5000)
                loadingView.show()

                // Stop is retried once if the first call returns false, then playback is destroyed
                // before the file is deleted. Only a successful delete continues, 500 ms later on
                // the main looper: the UI is reset, the entry with the same file name is removed
                // from allVideo, the activity is notified and the fragment removed.
                lifecycleScope.launch(Dispatchers.IO) {
                    val isStopSuccess = viewModel.stop()
                    if (!isStopSuccess) {
                        viewModel.stop()
                    }

                    playback?.destroy()

                    currentFile?.let {

                        viewModel.deleteFile(it) { isSuccess ->
                            if (isSuccess) {
                                val handler = Handler(Looper.getMainLooper())
                                handler.postDelayed({
                                    loadingView.dismiss()
                                    viewModel.videoPlayStatus = CameraAlbumViewModel.VIDEO_STATUS_STOP
                                    binding.ivPlay.setBackgroundResource(R.mipmap.play)
                                    binding.seekbar.progress = 0
                                    binding.seekbar.secondaryProgress = 0
                                    binding.tvDuration.text = GlobalUtils.secondsToMinuteOrHours(0)
                                    currentFile?.let { f ->
                                        viewModel.allVideo.removeIf { a -> a.file.fileName == f.fileName}
                                    }
                                    val ac: CameraAlbumActivity = requireActivity() as CameraAlbumActivity
                                    ac.onPreviewDelete()
                                    ac.supportFragmentManager.beginTransaction()
                                        .remove(this@VideoPreviewFragment)
                                        .commitAllowingStateLoss()
                                }, 500)

                            }
                        }
                    }
                }

            }
            .show()
    }

    override fun onPlay(view: View) {
        // Cycles STOP to play, PLAY to pause and PAUSE to resume. The status and icon change only
        // when the call returns true; a status matching none of the three branches does nothing.
        when (viewModel.videoPlayStatus) {
            CameraAlbumViewModel.VIDEO_STATUS_STOP -> {
                loadingView.show()
                lifecycleScope.launch(Dispatchers.IO) {
                    currentFile?.let { f ->
                        val isPlaySuccess = viewModel.play(f)
                        // The loading view is dismissed whatever the result. A null result ends
                        // the block.
                        withContext(Dispatchers.Main) { loadingView.dismiss() }
                        if (isPlaySuccess ?: return@let) {
                            withContext(Dispatchers.Main) {
                                viewModel.videoPlayStatus = CameraAlbumViewModel.VIDEO_STATUS_PLAY
                                binding.ivPlay.setBackgroundResource(R.mipmap.pause)
                            }
                        }
                    }

                }

            }
            CameraAlbumViewModel.VIDEO_STATUS_PLAY -> {
                lifecycleScope.launch(Dispatchers.IO) {
                    val isPauseSuccess = viewModel.pause()
                    // A null pause result ends the coroutine and leaves the status as PLAY.
                    if (isPauseSuccess ?: return@launch) {
                        withContext(Dispatchers.Main) {
                            viewModel.videoPlayStatus = CameraAlbumViewModel.VIDEO_STATUS_PAUSE
                            binding.ivPlay.setBackgroundResource(R.mipmap.play)
                        }
                    }
                }
            }
            CameraAlbumViewModel.VIDEO_STATUS_PAUSE -> {
                lifecycleScope.launch(Dispatchers.IO) {
                    val isResume = viewModel.resume()
                    if (isResume ?: return@launch) {
                        withContext(Dispatchers.Main) {
                            viewModel.videoPlayStatus = CameraAlbumViewModel.VIDEO_STATUS_PLAY
                            binding.ivPlay.setBackgroundResource(R.mipmap.pause)
                        }
                    }
                }
            }
        }
    }

    /**
     * Toggles the header and the bottom bar together, both driven by the header's current
     * visibility.
     */
    override fun onSurface(view: View) {
        if (binding.headerTitle.visibility == View.VISIBLE) {
            binding.headerTitle.visibility = View.GONE
            binding.clBottom.visibility = View.GONE
        } else {
            binding.headerTitle.visibility = View.VISIBLE
            binding.clBottom.visibility = View.VISIBLE
        }
    }

    /**
     * Only StreamClose is handled. The UI is reset only if stop returns true; the secondary
     * progress is left as it was, unlike in onClose.
     */
    override fun onStatus(status: PlayBackStatus) {
        if (status == PlayBackStatus.StreamClose) {
            // 当回放流关闭时停止播放并重置界面
            lifecycleScope.launch(Dispatchers.IO) {
                val isStopSuccess = viewModel.stop()
                if (isStopSuccess ?: return@launch) {
                    requireActivity().runOnUiThread {
                        viewModel.videoPlayStatus = CameraAlbumViewModel.VIDEO_STATUS_STOP
                        binding.ivPlay.setBackgroundResource(R.mipmap.play)
                        binding.seekbar.progress = 0
                        binding.tvDuration.text = GlobalUtils.secondsToMinuteOrHours(0)
                    }
                }
            }
        }
    }

    /**
     * Any timestamp while the status is STOP or SEEK marks playback as running, which is how a
     * seek or a play started from setDataSource reaches PLAY. Example: pts 12.34 gives progress
     * 1234, and the label shows 12 seconds because toInt truncates.
     */
    override fun onPTS(pts: Double) {
        requireActivity().runOnUiThread {
            currentTime = pts
            if (viewModel.videoPlayStatus == CameraAlbumViewModel.VIDEO_STATUS_STOP || viewModel.videoPlayStatus == CameraAlbumViewModel.VIDEO_STATUS_SEEK) {
                viewModel.videoPlayStatus = CameraAlbumViewModel.VIDEO_STATUS_PLAY
                binding.ivPlay.setBackgroundResource(R.mipmap.pause)
            }

            val progress = (currentTime * 100).toInt()
            // For G1 cameras the seek bar is disabled within 500 units (5 s) of the end: with max
            // 6000, progress 5600 leaves 400, so the bar is disabled.
            if (cameraType == CameraType.G1) {
                val enable = binding.seekbar.max - progress > 500
                if (enable != binding.seekbar.isEnabled) {
                    binding.seekbar.isEnabled = enable
                }
            }
            binding.seekbar.progress = progress
            binding.tvDuration.text = GlobalUtils.secondsToMinuteOrHours(currentTime.toInt())
        }
    }

    /**
     * The cached position uses the same hundredths scale as onPTS, so it lines up with the primary
     * progress.
     */
    override fun onCacheProgress(progress: Int, pts: Double) {
        requireActivity().runOnUiThread {
            binding.cacheProgress.text = "$progress%"
            binding.seekbar.secondaryProgress = (pts * 100).toInt()
        }
    }

    /**
     * Status 2 hides the cache label, which also unblocks onDelete; status 1 changes nothing, and
     * every status is logged.
     */
    override fun onCacheStatus(status: Long) {
        requireActivity().runOnUiThread {
            if (status == 1L) {
                if (binding.cacheProgress.visibility == View.VISIBLE) {

                }
            } else if (status == 2L) {
                if (binding.cacheProgress.visibility == View.VISIBLE) {
                    binding.cacheProgress.visibility = View.GONE
                }
            }
            Log.e(TAG, "onCacheStatus: $status")
        }
    }
}
