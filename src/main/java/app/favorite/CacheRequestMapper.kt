/*
 * Maps an incoming Boolean to whatever RequestCacheObservable.create builds from the held
 * Request.Builder, for use as an Rx Function.
 */
package app.favorite

import io.reactivex.functions.Function
import li.yapp.sdk.rx.request.RequestCacheObservable
import okhttp3.Request

/**
 *
 * RequestCacheObservableを使ってBuilderからリクエストを生成する
 */
class CacheRequestMapper(
    @JvmField val observable: RequestCacheObservable,
    @JvmField val builder: Request.Builder,
    @JvmField val type: Int
) : Function<Boolean, Any> {

    @Throws(Exception::class)
    override fun apply(isExist: Boolean): Any {
        // BIO (0) and every other type run the same call, so the result depends only on observable
        // and builder.
        return when (type) {
            BIO -> {
                observable.create(builder)
            }
            else -> {
                observable.create(builder)
            }
        }
    }

    companion object {

        private const val BIO = 0
    }
}
