/*
 * Exposes a redirect lookup for a URL and query map as a Single. The Single is built from a
 * CompositeTaskCallback that is given this repository, the URL, the map and the number 5.
 */
package li.yapp.sdk.features.redirect.data

import app.background.tasks.CompositeTaskCallback
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import li.yapp.sdk.model.api.YLService

class YLRedirectRepository(val redirectApi: YLService) {

    companion object {
        internal const val TAG = "YLRedirectRepository"
    }


    fun reloadData(url: String, queryMap: Map<String, String>): Single<String> {

        return Single.create(CompositeTaskCallback(this, url, queryMap, 5) as SingleOnSubscribe<String>)
    }
}
