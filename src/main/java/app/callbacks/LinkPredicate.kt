/*
 * Filters YLLink values by a rule chosen by the constructor index, and also acts as an Observable
 * source that fails immediately.
 */
package app.callbacks

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Predicate
import li.yapp.sdk.model.gson.YLLink

class LinkPredicate(private val filterMode: Int) : Predicate<Any>, ObservableOnSubscribe<Any> {

    override fun test(value: Any): Boolean {
        val link = value as YLLink?
        when (filterMode) {
            0 -> {
                // Mode 0 keeps only links typed "application/json"; a null link fails.
                return link?.type == "application/json"
            }
            else -> {
                val href = link?.href
                // Any other mode keeps links whose href is non-null and non-empty.
                return !(href == null || href.isEmpty())
            }
        }
    }

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        emitter.onError(Throwable("No argument"))
    }

    companion object {
        @JvmField
        val JSON_TYPE_FILTER = LinkPredicate(0)

        @JvmField
        val HREF_FILTER = LinkPredicate(1)

        @JvmField
        val NO_ARGUMENT_ERROR = LinkPredicate(2)
    }
}
