/*
 * One shared Gson instance with default settings for the app.
 */
package li.yapp.sdk.util

import com.google.gson.Gson

object YLGsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun gson(): Gson = gson
}
