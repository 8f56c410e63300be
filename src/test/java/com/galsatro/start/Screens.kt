package com.galsatro.start

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowTextToSpeech
import java.io.File

/** Runs the main looper (where the app's threads deliver) until the condition holds. */
fun waitFor(what: String, seconds: Int = 10, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    fail("timed out waiting for $what")
}

/** The user grants every permission the manifest asks for. */
fun grantPermissions() {
    val app = RuntimeEnvironment.getApplication()
    val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
    shadowOf(app).grantPermissions(*requested)
}

/** The activity the launcher starts, from the manifest's MAIN/LAUNCHER intent. */
fun launcher(): ActivityController<out Activity> {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
}

/** Opens the activity that [from] started. */
fun next(from: Activity): Activity {
    val intent: Intent = shadowOf(from).nextStartedActivity!!
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}

/** What the app has said aloud (its TextToSpeech, made when the app starts). */
fun spoken(): List<String> = ShadowTextToSpeech.getLastTextToSpeechInstance()
    ?.let { shadowOf(it as TextToSpeech).spokenTextList } ?: emptyList()

/** The activity and the texts of the TextViews and Buttons a user sees on it. */
fun screen(activity: Activity): String {
    val lines = mutableListOf(activity.javaClass.name)
    fun walk(v: View) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotEmpty()) {
            val id = if (v.id == View.NO_ID) "" else " " + v.resources.getResourceEntryName(v.id)
            lines += "  ${v.javaClass.simpleName}$id: \"${v.text}\""
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(activity.window.decorView)
    return lines.joinToString("\n")
}

/** With -Dscreens=DIR, saves a picture of the activity there as NAME.png (under Robolectric's native graphics). */
fun picture(activity: Activity, name: String) {
    val dir = System.getProperty("screens") ?: return
    val view = activity.window.decorView
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    val file = File(dir, "$name.png").absoluteFile.apply { parentFile!!.mkdirs() }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("  picture: $file")
}
