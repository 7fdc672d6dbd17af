/*
 * Prepends each code with the current time to one preferences string and parses that string into
 * entries on every read.
 */
package li.yapp.sdk.features.barcode.data

import android.content.Context
import java.util.Date
import li.yapp.sdk.model.gson.YLCommonEntry

/** The codes read, newest first, kept in the app's preferences (a "time<TAB>code" line each). */
class YLBarcodeReaderHistory(context: Context) {
    private val preferences = context.getSharedPreferences("barcode_history", Context.MODE_PRIVATE)
    private val lines get() = preferences.getString(KEY, "")!!.lines().filter { it.isNotEmpty() }

    val entries: List<YLCommonEntry>
        get() = lines.map { line ->
            YLCommonEntry().apply {
                title = line.substringAfter('\t')
                setUpdated(Date(line.substringBefore('\t').toLong()))
            }
        }

    fun add(code: String) {
        // Whitespace in the code, tabs and newlines included, becomes spaces so it cannot split a
        // line or field; a tab between A and B is stored as a space.
        preferences.edit().putString(KEY, (listOf("${System.currentTimeMillis()}\t${code.replace(Regex("\\s"), " ")}") + lines).joinToString("\n")).apply()
    }

    companion object {
        private const val KEY = "entries"
    }
}
