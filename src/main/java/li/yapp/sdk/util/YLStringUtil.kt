package li.yapp.sdk.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object YLStringUtil {
    /** A path of the API server ("/a/b") as a url on it; other strings as they are. */
    @JvmStatic
    fun fixInnterPathToGlobalPath(context: Context, path: String): String =
        if (path.startsWith("/") && !path.startsWith("//")) YLAPIUtil.endpoint(context).url + path else path

    /** CSS shorthand ("t", "t r", "t r b" or "t r b l", px optional) in dp to left, top, right, bottom in px. */
    @JvmStatic
    fun cssPositionToAndroidPosition(value: String?, density: Float): IntArray {
        val pixels = value?.trim()?.split(Regex("\\s+"))?.filter { it.isNotEmpty() }
            ?.map { ((it.removeSuffix("px").toFloatOrNull() ?: 0f) * density).toInt() }.orEmpty()
        if (pixels.isEmpty()) return IntArray(4)
        val top = pixels[0]
        val right = pixels.getOrElse(1) { top }
        val bottom = pixels.getOrElse(2) { top }
        return intArrayOf(pixels.getOrElse(3) { right }, top, right, bottom)
    }

    @JvmStatic
    fun copyToClipboard(context: Context, text: String) =
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(null, text))
}
