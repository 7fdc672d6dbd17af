/*
 * Turns an Rx error into a UI reaction on the coupon view model's callback: it either shows an
 * error snackbar or refreshes favorites.
 */
package app.subscribers

import io.reactivex.functions.Consumer
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel

class CouponUpdateConsumer(
    private val viewModel: YLCouponViewModel,
    private val eventType: Int
) : Consumer<Throwable> {
    companion object {
        private const val ERRORSNACK = 0
    }

    override fun accept(error: Throwable) {
        // Only eventType 0 shows the snackbar, and any other value refreshes favorites. The error
        // itself is never read, and a null callback makes either branch do nothing.
        when (eventType) {
            ERRORSNACK -> {
                viewModel.callback?.showErrorSnackbar()
            }
            else -> {
                viewModel.callback?.updateFavorites()
            }
        }
    }
}
