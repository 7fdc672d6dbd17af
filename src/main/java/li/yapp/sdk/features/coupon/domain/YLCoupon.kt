package li.yapp.sdk.features.coupon.domain

import io.reactivex.Completable

/** A coupon as the app holds it; changes go to the local store. */
class YLCoupon(val id: String, var isFavorite: Boolean, var lastUsedDate: Long, private val manager: YLCouponManager) {
    val isUsed get() = lastUsedDate > 0

    fun setFavorite(favorite: Boolean): Completable = Completable.fromAction {
        manager.saveFavorite(id, favorite)
        isFavorite = favorite
    }

    fun use(): Completable = Completable.fromAction { lastUsedDate = manager.use(id) }

    companion object
}
