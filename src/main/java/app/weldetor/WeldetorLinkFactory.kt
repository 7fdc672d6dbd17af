/*
 * A single class serving as two callbacks: apply picks an entry's first link that passes both
 * LinkPredicate filters, and get supplies a new AnalyticsListener.Events on each call.
 */
package app.weldetor

import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.common.base.Supplier

import io.reactivex.Observable
import io.reactivex.functions.Function

import app.callbacks.LinkPredicate

import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLWeldetorListJSON

internal class WeldetorLinkFactory : Supplier<AnalyticsListener.Events>, Function<YLWeldetorListJSON.Entry, YLLink> {
    /**
     * blockingFirst blocks the caller and throws NoSuchElementException when no link passes both
     * filters.
     */
    override fun apply(entry: YLWeldetorListJSON.Entry): YLLink =
            Observable.fromIterable(entry.link)
                    .filter(LinkPredicate.JSON_TYPE_FILTER)
                    .filter(LinkPredicate.HREF_FILTER)
                    .blockingFirst()

    override fun get(): AnalyticsListener.Events = AnalyticsListener.Events()

    /**
     * Two separate instances of the same field-less class.
     */
    companion object {
        val linkMapper = WeldetorLinkFactory()
        val eventsSupplier = WeldetorLinkFactory()
    }
}
