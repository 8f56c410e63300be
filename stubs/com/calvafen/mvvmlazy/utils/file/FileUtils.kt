// Stand-in for the MvvmLazy library's FileUtils (not served by any registry): the mission folder this project
// writes .plan files into.
package com.calvafen.mvvmlazy.utils.file

import com.calvafen.mvvmlazy.base.Ktx
import java.io.File

object FileUtils {
    /** The app's external "mission" folder (internal storage when there is none), created when missing. */
    @JvmStatic
    val missionPath: String
        get() = (Ktx.app.getExternalFilesDir("mission") ?: File(Ktx.app.filesDir, "mission").apply { mkdirs() }).path
}
