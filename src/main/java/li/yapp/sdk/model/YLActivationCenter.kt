package li.yapp.sdk.model

import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.rx.Gsonizer
import okhttp3.Response

/** The answer to an activation: the tab bar JSON of the app that the code names. */
object YLActivationCenter {
    @JvmStatic
    fun parseResponse(response: Response): YLTabbarJSON = Gsonizer(YLTabbarJSON::class.java).apply(response)
}
