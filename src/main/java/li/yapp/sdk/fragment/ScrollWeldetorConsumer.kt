/*
 * Applies the results of the scroll fragment's list request. The network kind rebuilds the pager's
 * page links from the feed entries and moves to the last page. Any other kind shows the reload
 * error snackbar. YLScrollWeldetorFragment.reloadData binds one instance of each kind to the same
 * request.
 */
package li.yapp.sdk.fragment

import android.widget.Toast
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.Collections
import li.yapp.sdk.R
import li.yapp.sdk.model.gson.fragmented.YLWeldetorListJSON
import li.yapp.sdk.rx.request.StateCacheResponse
import app.weldetor.WeldetorLinkFactory

/**
 * With NETWORK, value is a StateCacheResponse. With any other kind it is treated as a Throwable.
 */
internal class ScrollWeldetorConsumer(
    private val fragment: YLScrollWeldetorFragment,
    private val kind: Int
) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            NETWORK -> {
                val response = value as StateCacheResponse<*>
                // Cached responses and detached fragments return here, so only a network result
                // replaces the pages.
                if (fragment.activity == null ||
                    response.isCache
                ) {
                    return
                }
                val jsonObject = response.json as YLWeldetorListJSON
                val adapter = fragment.adapter ?: return
                // Worked before the links are replaced, because itemCount changes below. With 3
                // pages and 4 feed entries it is true. On a first load with 0 pages it is false,
                // so no toast appears.
                val hasNewCard = adapter.itemCount > 0 &&
                        jsonObject.feed.entry.size > adapter.itemCount

                // The list is reversed, so the feed's first entry becomes the last page. Example:
                // [A,B,C] becomes [C,B,A], and setCurrentItem below opens A.
                Observable.fromIterable(
                    jsonObject.feed.entry
                ).map(
                WeldetorLinkFactory.linkMapper
            ).toList().blockingGet()
                    .also { Collections.reverse(it) }
                    .let { adapter.links = it }
                // Notifies after links is reassigned, so the pager reads the new count and
                // fragments.
                adapter.notifyDataSetChanged()
                fragment.viewPager?.setCurrentItem(adapter.itemCount - 1)

                if (hasNewCard) {
                    Toast.makeText(
                        fragment.activity,
                        R.string.message_weldetor_added_new_card,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            else -> {
                val e = value as Throwable
                "[reloadData] e.getMessage()=" + e.message
                fragment.showReloadDataErrorSnackbar()
            }
        }
    }

    companion object {
        const val NETWORK = 0
        /**
         * Any value other than NETWORK takes the error branch of accept.
         */
        const val ERROR = 1
    }
}
