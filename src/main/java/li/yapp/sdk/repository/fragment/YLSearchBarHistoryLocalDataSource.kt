/*
 * Keeps search keyword histories as one JSON array string in shared preferences; a different key
 * gives a separate list in the same file.
 */
package li.yapp.sdk.repository.fragment

import android.content.Context
import li.yapp.sdk.model.database.YLSearchBarHistory
import li.yapp.sdk.util.YLGsonUtil

/** Search words kept on the device, newest first, each once. */
open class YLSearchBarHistoryLocalDataSource(context: Context, private val key: String = KEY) {
    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * An absent key reads as "[]", an empty list.
     */
    fun getHistories(): List<YLSearchBarHistory> =
        YLGsonUtil.gson().fromJson(preferences.getString(key, "[]"), Array<YLSearchBarHistory>::class.java).toList()

    fun saveHistory(keyword: String) {
        // The new keyword goes first and its older copy is dropped, so a repeated search moves to
        // the front with a fresh time.
        val list = listOf(YLSearchBarHistory(keyword, System.currentTimeMillis())) + getHistories().filter { it.keyword != keyword }
        // At most 20 are kept, so saving a 21st distinct keyword drops the oldest.
        preferences.edit().putString(key, YLGsonUtil.gson().toJson(list.take(MAX_COUNT))).apply()
    }

    companion object {
        const val PREFERENCES = "search_history"
        const val KEY = "bio"
        const val MAX_COUNT = 20
    }
}
