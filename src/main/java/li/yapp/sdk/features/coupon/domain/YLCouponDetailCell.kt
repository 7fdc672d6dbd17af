/*
 * Holds a coupon detail screen's data: title and summary from the feed, its loadable links as
 * title and href pairs, and LiveData for the favourite state and countdown text.
 */
package li.yapp.sdk.features.coupon.domain

import androidx.lifecycle.MutableLiveData
import li.yapp.sdk.features.coupon.data.api.YLCouponDetailJSON

class YLCouponDetailCell(val coupon: YLCoupon, feed: YLCouponDetailJSON.Feed, val designConfig: DesignConfig?) {
    val title = feed.title
    val summary = feed.summary
    val webLinks = feed.link.filter { it.canLoadUrl() }.map { WebLink(it.title, it.href) }
    val isFavorite = MutableLiveData(coupon.isFavorite)
    val countdownRemain = MutableLiveData("")

    class DesignConfig(val countdownShortTimeColor: Int?) {
        val countdownTimeColor = MutableLiveData<Int?>()
    }

    class WebLink(val title: String, val href: String)
}
