/*
 * Maps a URL string to a cached request stream by building an OkHttp GET request for that URL and
 * handing the builder to the shared RequestCacheObservable. Both mode branches build the same
 * request.
 */
package app.mapper

import io.reactivex.functions.Function
import li.yapp.sdk.rx.request.RequestCacheObservable
import okhttp3.Request

class CacheRequestMapper(
    val requestCacheObservable: RequestCacheObservable,
    val mode: Int
) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        return when (mode) {
            0 -> {
                val builder = Request.Builder()
                builder.url(t as String)
                builder.get()
                requestCacheObservable.create(builder)
            }
            else -> {
                val builder = Request.Builder()
                builder.url(t as String)
                builder.get()
                requestCacheObservable.create(builder)
            }
        }
    }

}
