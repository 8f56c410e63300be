package com.galsatro.gallery

import android.app.Application
import android.os.Looper
import androidx.databinding.DataBindingUtil
import androidx.databinding.MergedDataBinderMapper
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.ICamera
import com.galsatro.drone.camera.IFileSystem
import com.galsatro.drone.camera.bean.HEQCameraFile
import com.galsatro.drone.camera.enums.CameraFileType
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.gallery.activity.CameraAlbumActivity
import com.galsatro.gallery.fragment.PhotoPreviewFragment
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraAlbumActivityTest {
    /** A camera interface answering only the calls named in [answer]. */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    private fun file(name: String, type: CameraFileType, time: Long) =
        HEQCameraFile(name).apply { fileName = name; fileType = type; fileTimestamp = time }

    @Before
    fun registerMapper() {
        // The app's root mapper reaches this module's only once the app package is built.
        val field = DataBindingUtil::class.java.getDeclaredField("sMapper").apply { isAccessible = true }
        (field.get(null) as MergedDataBinderMapper).addMapper(DataBinderMapperImpl())
    }

    @Test
    fun opensOnTheCameraMediaListAndPreviewsAPhoto() {
        val files = listOf(
            file("DSC_0001.JPG", CameraFileType.IMAGE, 1_000),
            file("DSC_0002.JPG", CameraFileType.IMAGE, 2_000),
            file("VID_0003.MP4", CameraFileType.VIDEO, 3_000)
        )
        val fileSystem = fake<IFileSystem> { name, args ->
            @Suppress("UNCHECKED_CAST")
            if (name == "getAllFiles") (args[0] as CompletionResultCallback<List<HEQCameraFile>, HEQError>).onData(files, null)
            null
        }
        HEQSDKManager.getInstance().application = RuntimeEnvironment.getApplication()
        HEQSDKManager.getInstance().setCamera(fake<ICamera> { name, _ ->
            when (name) {
                "getFileSystem" -> fileSystem
                "getCameraType" -> CameraType.UNKNOWN
                else -> null
            }
        })

        val controller = Robolectric.buildActivity(CameraAlbumActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val activity = controller.setup().get()
        // The list is fetched on an IO thread and handed back to the main thread.
        val deadline = System.currentTimeMillis() + 10_000
        while (activity.viewModel.loadFileStatus.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, activity.viewModel.loadFileStatus.value)
        assertEquals(listOf("DSC_0002.JPG", "DSC_0001.JPG"), activity.viewModel.allPhoto.map { it.file.fileName })
        // Photos of one day: a date header and the two photos.
        assertEquals(3, activity.binding.recyclerView.adapter!!.itemCount)

        activity.onItemClick(2, activity.viewModel.allPhoto[1])
        val preview = activity.supportFragmentManager.fragments.single() as PhotoPreviewFragment
        assertSame(activity.viewModel, preview.viewModel)
        assertEquals("DSC_0001.JPG", preview.binding.title.text.toString())
    }
}
