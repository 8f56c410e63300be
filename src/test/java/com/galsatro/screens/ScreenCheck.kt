package com.galsatro.screens

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.AbsSpinner
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import java.io.File
import kotlin.math.max
import kotlin.math.min

/**
 * What a person can't see or use on a screen drawn landscape at 1920x1080 px (tests run with
 * `@Config(qualifiers = "w960dp-h540dp-land-xhdpi")` and native graphics). Each problem is a line naming the view.
 * Judged: each shown view with an id that is a control (click listener, entry field, switch, check box, radio, seek
 * bar, spinner) or a text with words: it has a size, lies inside the window, is not clipped away by its parents and
 * (a control) is not covered where it is tapped; a control has a word a person reads (text in it, or a label beside,
 * above or under it; content such as video, a map or a list's picture speaks for itself); an entry field has a hint or a label and room to type; text stands out from what is drawn
 * behind it (contrast 3:1).
 */
object ScreenCheck {
    const val WIDTH = 1920
    const val HEIGHT = 1080

    fun problems(root: View): List<String> {
        val picture = draw(root)
        val out = mutableListOf<String>()
        val views = mutableListOf<View>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            views += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        val rootAt = IntArray(2).also { root.getLocationOnScreen(it) }
        for (v in views) {
            if (v.id == View.NO_ID || !v.isShown) continue
            val control = isControl(v)
            val text = v is TextView && v.text.isNotBlank()
            if (!control && !text) continue
            val name = "${name(v)} (${v.javaClass.simpleName})"
            val r = bounds(v, rootAt)
            if (v.width == 0 || v.height == 0) { out += "$name: size ${v.width}x${v.height}"; continue }
            if (!inScroller(v)) {
                val visible = Rect()
                val cx = r.centerX(); val cy = r.centerY()
                if (cx !in 0 until WIDTH || cy !in 0 until HEIGHT) { out += "$name: outside the window at $r"; continue }
                if (!v.getGlobalVisibleRect(visible) || visible.width() * visible.height() * 2 < v.width * v.height) {
                    out += "$name: clipped by its parents at $r"; continue
                }
                if (control && v.isEnabled) {
                    val hit = hit(root, cx - rootAt[0] + 0f, cy - rootAt[1] + 0f)
                    if (hit != null && hit !== v && !isAncestor(v, hit) && !isAncestor(hit, v)) {
                        out += "$name: covered, a tap lands on ${name(hit)} (${hit.javaClass.simpleName})"
                    }
                }
            }
            if (control && !hasWord(v) && !isContent(v) && label(v, views, rootAt) == null) out += "$name: no word"
            if (v is EditText) {
                if (v.hint.isNullOrBlank() && label(v, views, rootAt) == null) out += "$name: entry field with no hint or label"
                if (v.width < 96) out += "$name: entry field ${v.width} px wide"
            }
            if (text && picture != null) contrast(v as TextView, r, picture)?.let { out += "$name: $it" }
        }
        return out
    }

    /** A finger's tap where the view is drawn, given to its window as a person's would be (what lies on top takes it). */
    fun tap(v: View) {
        val root = v.rootView
        val rootAt = IntArray(2).also { root.getLocationOnScreen(it) }
        val r = bounds(v, rootAt)
        check(v.isShown && v.width > 0 && v.height > 0) { "${name(v)} is not on the screen" }
        val t = android.os.SystemClock.uptimeMillis()
        val x = r.exactCenterX(); val y = r.exactCenterY()
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * Fails, naming the screen, with the problems on [root] but those [known] names; the picture of [shown] (the whole
     * window by default) is saved as [name] first.
     */
    fun assertUsable(root: View, name: String, known: List<String> = emptyList(), shown: View = root) {
        save(shown, name)
        assertEquals(name, emptyList<String>(), problems(root) - known.toSet())
    }

    /** Saves a picture of the view to DIR/NAME.png when the tests run with -Dscreens=DIR. */
    fun save(root: View, name: String) {
        val dir = System.getProperty("screens") ?: return
        val bitmap = draw(root) ?: return
        val file = File(dir, "$name.png").absoluteFile.apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun draw(root: View): Bitmap? {
        if (root.width == 0 || root.height == 0) return null
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.BLACK)
        root.draw(Canvas(bitmap))
        return bitmap
    }

    private fun name(v: View): String =
        if (v.id == View.NO_ID) "(no id)" else runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("#${v.id}")

    private fun isControl(v: View) = v.hasOnClickListeners() || v is EditText || v is CompoundButton ||
        v is SeekBar || v is AbsSpinner

    private fun bounds(v: View, rootAt: IntArray): Rect {
        val at = IntArray(2).also { v.getLocationOnScreen(it) }
        return Rect(at[0] - rootAt[0], at[1] - rootAt[1], at[0] - rootAt[0] + v.width, at[1] - rootAt[1] + v.height)
    }

    private fun inScroller(v: View): Boolean {
        var p = v.parent
        while (p is View) {
            if (p is ScrollView || p is NestedScrollView || p is RecyclerView || p is ViewPager || p is ViewPager2 ||
                p is android.widget.HorizontalScrollView || p is android.widget.AbsListView) return true
            p = p.parent
        }
        return false
    }

    private fun isAncestor(a: View, of: View): Boolean {
        var p = of.parent
        while (p is View) { if (p === a) return true; p = p.parent }
        return false
    }

    /** The view a tap at (x, y) of the root reaches: the last-drawn clickable one under it. */
    private fun hit(v: View, x: Float, y: Float): View? {
        if (v.visibility != View.VISIBLE || x < 0 || y < 0 || x >= v.width || y >= v.height) return null
        if (v is ViewGroup) {
            for (i in v.childCount - 1 downTo 0) {
                val c = v.getChildAt(i)
                hit(c, x + v.scrollX - c.left - c.translationX, y + v.scrollY - c.top - c.translationY)?.let { return it }
            }
        }
        return if (v.isClickable || v.isLongClickable || v.hasOnClickListeners() || v is EditText) v else null
    }

    /** Words a person reads in the view or its children (a placeholder picture or a description is read by no one). */
    private fun hasWord(v: View): Boolean = when {
        v is TextView && v.text.isNotBlank() -> true
        v is EditText && !v.hint.isNullOrBlank() -> true
        v is ViewGroup -> (0 until v.childCount).any { v.getChildAt(it).let { c -> c.visibility == View.VISIBLE && hasWord(c) } }
        else -> false
    }

    /** A view that shows content (video, map, a list's picture) rather than a button: what it shows tells what it is. */
    private fun isContent(v: View): Boolean = v.width >= 300 && v.height >= 160 ||
        (v is ImageView || v is ViewGroup) && inList(v) && v.width >= 96 && v.height >= 96 ||
        v is android.view.SurfaceView || v is android.view.TextureView ||
        v is ViewGroup && (0 until v.childCount).any { isContent(v.getChildAt(it)) && v.getChildAt(it).width * 2 >= v.width }

    private fun inList(v: View): Boolean {
        var p = v.parent
        while (p is View) { if (p is RecyclerView || p is android.widget.AbsListView) return true; p = p.parent }
        return false
    }

    /** A shown text left of the view on its line, just above it, or just below it (an icon's caption). */
    private fun label(v: View, views: List<View>, rootAt: IntArray): TextView? {
        val r = bounds(v, rootAt)
        return views.filterIsInstance<TextView>().filter { it !== v && it !is EditText && it.isShown && it.text.isNotBlank() }
            .firstOrNull {
                val t = bounds(it, rootAt)
                val sameLine = t.bottom > r.top && t.top < r.bottom && t.right <= r.left + 8 && r.left - t.right < 600
                val above = t.bottom <= r.top + 8 && r.top - t.bottom < 120 && t.right > r.left - 40 && t.left < r.right
                val below = t.top >= r.bottom - 8 && t.top - r.bottom < 40 && t.right > r.left && t.left < r.right
                sameLine || above || below
            }
    }

    /** The text colour against the colour most drawn behind it (where the text's own colour is not drawn). */
    private fun contrast(v: TextView, r: Rect, picture: Bitmap): String? {
        val fg = v.currentTextColor
        val counts = HashMap<Int, Int>()
        for (y in max(0, r.top) until min(picture.height, r.bottom) step 2) for (x in max(0, r.left) until min(picture.width, r.right) step 2) {
            val c = picture.getPixel(x, y)
            if (ratio(c, fg) > 1.3) counts.merge(c, 1, Int::plus)
        }
        val bg = counts.maxByOrNull { it.value }?.key ?: return null
        val ratio = ratio(fg, bg)
        return if (ratio < 3.0) "text '${v.text.take(20)}' ${hex(fg)} on ${hex(bg)}: contrast ${"%.1f".format(ratio)}:1" else null
    }

    private fun hex(c: Int) = "#%06X".format(c and 0xFFFFFF)

    private fun luminance(c: Int): Double {
        fun ch(v: Int) = (v / 255.0).let { if (it <= 0.03928) it / 12.92 else Math.pow((it + 0.055) / 1.055, 2.4) }
        return 0.2126 * ch(Color.red(c)) + 0.7152 * ch(Color.green(c)) + 0.0722 * ch(Color.blue(c))
    }

    private fun ratio(a: Int, b: Int): Double {
        val la = luminance(a); val lb = luminance(b)
        return (max(la, lb) + 0.05) / (min(la, lb) + 0.05)
    }
}
