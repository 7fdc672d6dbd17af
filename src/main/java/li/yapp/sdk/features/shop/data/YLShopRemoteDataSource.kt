/*
 * Reads the shop list and shop detail feeds through the application's request cache, and calls the
 * favourite API under the app's endpoint. Feed calls take the first element of the cached stream.
 * Favourite calls build OkHttp requests whose URLs api() forms by trimming the endpoint's trailing
 * slashes and adding "/api/favorite/" plus the path, so an endpoint ending in "/" still gives a
 * single slash.
 */
package li.yapp.sdk.features.shop.data

import android.net.Uri
import app.rx.handlers.BoundHandler
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.MaybeOnSubscribe
import io.reactivex.Single
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.shop.data.api.YLShopDetailJSON
import li.yapp.sdk.features.shop.data.api.YLShopJSON
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** The shop feeds and the favourites of the API server. */
class YLShopRemoteDataSource(private val application: YLApplication) {
    var cachedShopJson: YLShopJSON? = null
    private val requests get() = application.requestCacheObservable

    /** The feed, only when its signature differs from the one last emitted. */
    fun requestShop(url: String): Maybe<YLShopJSON> =
        requests.request(application, url, YLShopJSON::class.java).firstElement().flatMap { Maybe.create(BoundHandler(this, it, 0) as MaybeOnSubscribe<YLShopJSON>) }

    fun requestShopDetail(url: String): Single<YLShopDetailJSON> =
        requests.request(application, url, YLShopDetailJSON::class.java).firstOrError()

    /**
     * The body is a JSON array of ids, read into a set so duplicates collapse; use closes the
     * response, and an empty stream ends in an error.
     */
    fun requestFavoriteIds(): Single<Set<String>> = requests.create(Request.Builder().url(api("list"))).firstOrError()
        .map { response -> response.use { YLGsonUtil.gson().fromJson(it.body!!.charStream(), Array<String>::class.java).toSet() } }

    fun addFavorite(id: String) = post(api("add?id=" + Uri.encode(id)))

    fun deleteFavorite(id: String) = post(api("delete?id=" + Uri.encode(id)))

    private fun api(path: String) = YLAPIUtil.endpoint(application).url.trimEnd('/') + "/api/favorite/" + path

    /**
     * The POST has an empty body; each response is closed as it arrives, and only completion or an
     * error reaches the caller.
     */
    private fun post(url: String): Completable =
        requests.create(Request.Builder().url(url).post(ByteArray(0).toRequestBody())).doOnNext { it.close() }.ignoreElements()
}
