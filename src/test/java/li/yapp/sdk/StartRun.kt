package li.yapp.sdk

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.nio.file.Paths
import java.time.Duration
import li.yapp.sdk.util.YLAPIUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import stub.server.StubServer

/**
 * The start command (README): runs the app from the manifest's launcher activity against the server
 * stand-in and writes what each screen it reaches shows to target/start. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {
    private val app = RuntimeEnvironment.getApplication()
    private val out = File("target/start")
    private lateinit var server: StubServer
    private var screen: ActivityController<Activity>? = null
    private val below = ArrayDeque<ActivityController<Activity>>()
    private var screens = 0
    private var toasts = 0
    private val snackbars = mutableListOf<String>()

    @Test
    fun start() {
        server = StubServer.start(Paths.get(System.getProperty("start.data", "data/example")), 0)
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, server.url())
        System.getProperty("start.location")?.split(',')?.let { (lat, lng) -> // a device whose location is on and allowed to the app
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).also { it.latitude = lat.toDouble(); it.longitude = lng.toDouble() })
        }
        out.deleteRecursively()
        out.mkdirs()
        try {
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("The manifest names no launcher activity")
            open(launch.apply { System.getProperty("start.link")?.let { data = android.net.Uri.parse(it) } })
            for (text in System.getProperty("start.taps", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }) {
                tap(text)
                show(afterTap = true)
            }
        } finally {
            println("Server requests:\n" + server.log().joinToString("\n"))
            println("Analytics received: " + java.net.URL(server.url() + "/api/analytics/log").readText())
            server.stop()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent) {
        screen?.let { if (it.get().isFinishing) it.pause().stop().destroy() else below.addLast(it.pause().stop()) }
        screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        show()
    }

    /** Runs the main looper and its clock (250 ms a step) until no request came for 20 steps or an activity was started (200 steps at most). */
    private fun settle() {
        var requests = -1
        var quiet = 0
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            noteSnackbars(screen!!.get().window.decorView)
            if (shadowOf(app).peekNextStartedActivity() != null) return
            val n = server.log().size
            if (n != requests) { requests = n; quiet = 0 } else if (++quiet == 20) return
            Thread.sleep(50)
        }
    }

    /** Notes the text of each snackbar shown while the screen settles: it may be gone before the screen is recorded. */
    private fun noteSnackbars(view: View) {
        if (view is Snackbar.SnackbarLayout) view.findViewById<TextView>(R.id.snackbar_text)?.text?.toString()?.let { if (it !in snackbars) snackbars += it }
        if (view is ViewGroup) for (i in 0 until view.childCount) noteSnackbars(view.getChildAt(i))
    }

    /** The shown TextViews (Buttons too) of the screen and of its dialog, back to front. */
    private fun shownTexts(): List<TextView> = mutableListOf<TextView>().also { list ->
        listOfNotNull(screen!!.get().window.decorView, dialog()).forEach { shown(it, list) }
    }

    private fun dialog(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView

    private fun shown(view: View, found: MutableList<TextView>, webs: MutableList<String>? = null) {
        // Robolectric lays a web view out at 0x0; one shown in a visible parent counts
        if (view is android.webkit.WebView && view.isShown) webs?.add("web page: " + view.url)
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
        if (view is TextView && view.text.isNotBlank()) found += view
        if (view is ViewGroup) for (i in 0 until view.childCount) shown(view.getChildAt(i), found, webs)
    }

    /**
     * Lets the screen settle and records it (not after a tap that opened another screen of the app), then follows the
     * activity it started; one outside the app (a permission request, a browser) is passed over.
     */
    private fun show(afterTap: Boolean = false) {
        settle()
        var next = shadowOf(app).nextStartedActivity
        fun component(intent: Intent) = intent.component ?: intent.resolveActivity(app.packageManager)
        while (next != null && component(next)?.packageName != app.packageName) {
            println("Leaves the app: $next")
            settle()
            next = shadowOf(app).nextStartedActivity
        }
        if (!afterTap || next == null) record()
        if (next == null) return back()
        open(next.setComponent(component(next)))
    }

    /** A screen that finished goes back to the one it was opened from, with its result. */
    private fun back() {
        val done = screen!!.get()
        if (!done.isFinishing || below.isEmpty()) return
        screen!!.pause().stop().destroy()
        screen = below.removeLast().restart()
        shadowOf(screen!!.get()).receiveResult(done.intent, shadowOf(done).resultCode, shadowOf(done).resultIntent)
        screen!!.resume()
        show()
    }

    private fun record() {
        val activity = screen!!.get()
        val name = "%02d-%s".format(++screens, activity.javaClass.simpleName)
        val webs = mutableListOf<String>().also { shown(activity.window.decorView, mutableListOf(), it) }
        val texts = shownTexts().map { it.text.toString().trim() } + webs
        val shownToasts = shadowOf(app).shownToasts
        val toastTexts = shownToasts.drop(toasts).map { "toast: " + ReflectionHelpers.getField<String>(Shadow.extract(it), "text") }
        toasts = shownToasts.size
        File(out, "$name.txt").writeText((texts + toastTexts + snackbars.map { "snackbar: $it" }).joinToString("\n", postfix = "\n"))
        snackbars.clear()
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialog()?.let {
            canvas.drawColor(0x99000000.toInt())
            canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(canvas)
        }
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen $name")
    }

    /**
     * Touches the middle of the frontmost shown view that reads [text] (`#name`: the first of that id name), as a finger
     * would; `Hint=value` types value into the shown field of that hint; `<` and `>` swipe.
     */
    private fun tap(text: String) {
        if ('=' in text) {
            val (hint, value) = text.split('=', limit = 2)
            fun fields(view: View): List<EditText> = if (view is EditText) listOf(view)
                else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { fields(group.getChildAt(it)) } }.orEmpty()
            val field = fields(screen!!.get().window.decorView).lastOrNull { it.isShown && it.hint?.toString() == hint } ?: error("No shown field hints \"$hint\"")
            field.requestFocus()
            field.setText(value)
            return
        }
        if (text in listOf("<", ">", "^")) return swipe(screen!!.get().window.decorView, text)
        val view = if (text.startsWith("#")) shownById(screen!!.get().window.decorView, text.drop(1)) ?: error("No shown view has the id $text")
            else shownTexts().lastOrNull { it.text.toString() == text } ?: error("No shown view reads \"$text\"")
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val y = at[1] + view.height / 2f
        touch(view.rootView, longArrayOf(0, 50), floatArrayOf(at[0] + view.width / 2f, at[0] + view.width / 2f), floatArrayOf(y, y))
    }

    /** The first shown view of the id name (`#name` taps), in layout order. */
    private fun shownById(view: View, name: String): View? = when {
        !view.isShown -> null
        view.id != View.NO_ID && runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() == name -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shownById(view.getChildAt(it), name) }
        else -> null
    }

    /**
     * `<` swipes the screen to the left (a pager's next page), `>` to the right, across its middle; `^` drags it up by most
     * of its height and holds before lifting, so a list shows its next rows without a fling.
     */
    private fun swipe(root: View, way: String) {
        val steps = (0 until if (way == "^") 13 else 11).map { minOf(it, 10) * 0.08f }
        val xs = steps.map { root.width * when (way) { "<" -> 0.9f - it; ">" -> 0.1f + it; else -> 0.5f } }
        val ys = steps.map { root.height * if (way == "^") 0.8f - it * 0.85f else 0.5f }
        touch(root, LongArray(steps.size) { if (it > 10) 800L + it * 20L else it * 20L }, xs.toFloatArray(), ys.toFloatArray())
    }

    private fun touch(root: View, times: LongArray, xs: FloatArray, ys: FloatArray) {
        val start = SystemClock.uptimeMillis()
        for (i in xs.indices) {
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; xs.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val event = MotionEvent.obtain(start, start + times[i], action, xs[i], ys[i], 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
    }
}
