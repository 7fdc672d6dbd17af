package li.yapp.sdk.rx

import io.reactivex.functions.Function
import li.yapp.sdk.util.YLGsonUtil
import okhttp3.Response

/** Parses a response body as clazz and closes the response. */
class Gsonizer<T>(private val clazz: Class<T>) : Function<Response, T> {
    override fun apply(response: Response): T = response.use { YLGsonUtil.gson().fromJson(it.body!!.charStream(), clazz) }
}
