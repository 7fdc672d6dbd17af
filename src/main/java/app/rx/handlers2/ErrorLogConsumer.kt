/*
 * Rx Consumer that dispatches on a fixed caseId to handle one error or response value. Most
 * branches cast the value and build a tagged message string that is then discarded; only ids 3 and
 * 4 pass the value on, to YLRouter's response loggers. The companion instances cover ids 0 to 18,
 * so callers pick a behaviour by choosing an instance rather than constructing one.
 */
package app.rx.handlers2

import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer

import li.yapp.sdk.config.YLRouter

import okhttp3.Response

internal class ErrorLogConsumer(val caseId: Int) : Consumer<Any?> {

    /**
     * Each branch casts the value, so a value of another type throws ClassCastException; the
     * non-null casts also throw on null, while the Throwable? and Response? casts accept it.
     */
    override fun accept(value: Any?) {
        // log messages are only built here, not written anywhere
        when (caseId) {
            0 -> {
                val throwable = value as Throwable
                "[RequestObservable][error] e.message=${throwable.message}"
            }
            1 -> {
                val throwable = value as Throwable?
                val error = if (throwable is UndeliverableException) {
                    // For an UndeliverableException the wrapped cause supplies the message, so one
                    // wrapping an IOException reports the IOException's message; a null value
                    // gives "Undeliverable exception: null".
                    throwable.cause
                } else {
                    throwable
                }
                "Undeliverable exception: " + error?.message
            }
            // Only reads the message; nothing is built or passed on.
            2 -> {
                (value as Throwable).message
            }
            3 -> {
                YLRouter.logResponse(value as Response)
            }
            4 -> {
                YLRouter.logErrorResponse(value as Response)
            }
            5 -> {
                val throwable = value as Throwable
                "[expirationCountdownDisposable][error] error.message=${throwable.message}"
            }
            6 -> {
                val throwable = value as Throwable
                "[expirationCountdownDisposable] error.message=${throwable.message}"
            }
            7 -> {
                // Cases 7 and 9 build the same text, and the whole throwable rather than just its
                // message goes into the string.
                val throwable = value as Throwable?
                "[coupon][error] error=$throwable"
            }
            8 -> {
                val throwable = value as Throwable
                "[countdownDisposable] error.message=${throwable.message}"
            }
            9 -> {
                val throwable = value as Throwable?
                "[coupon][error] error=$throwable"
            }
            10 -> {
                val throwable = value as Throwable
                "[getFavoriteSet][error] error.message=${throwable.message}"
            }
            11 -> {
                val response = value as Response?
                "[consumer][accept] response=$response"
            }
            12 -> {
                val throwable = value as Throwable
                "[errorConsumer][accept] error.message=${throwable.message}"
            }
            13 -> {
                // Only the cast runs, so this id can fail only on a non-Throwable value.
                value as Throwable?
            }
            14 -> {
                val throwable = value as Throwable
                "[requestApplicationDeviceId][local][saveApplicationDeviceId][error] error.message=${throwable.message}"
            }
            15 -> {
                // The body is read through a safe call, so a null response gives "null" instead of
                // throwing.
                val response = value as Response?
                "[sendToken][success] response=${response?.body}"
            }
            16 -> {
                val throwable = value as Throwable?
                "[sendToken][error] throwable=${throwable?.message}"
            }
            17 -> {
                val throwable = value as Throwable
                "[shareCoupon][error] error.message=${throwable.message}"
            }
            else -> {
                // Reached by id 18 and by any id outside 0 to 17, negative ones included.
                val throwable = value as Throwable
                "[changeOverFavorite][error] error.message=${throwable.message}"
            }
        }
    }

    /**
     * One instance per id; ids 0 to 17 match their own branches and 18 uses the else branch.
     */
    companion object {
        val splashError = ErrorLogConsumer(0)
        val undeliverableError = ErrorLogConsumer(1)
        val applicationError = ErrorLogConsumer(2)
        val routerResponse = ErrorLogConsumer(3)
        val routerFailure = ErrorLogConsumer(4)
        val couponCellExpiration = ErrorLogConsumer(5)
        val couponDetailExpiration = ErrorLogConsumer(6)
        val couponDetailCouponError = ErrorLogConsumer(7)
        val couponDetailCountdown = ErrorLogConsumer(8)
        val couponListError = ErrorLogConsumer(9)
        val favoriteSetError = ErrorLogConsumer(10)
        val favoriteResponse = ErrorLogConsumer(11)
        val favoriteError = ErrorLogConsumer(12)
        val amostyleError = ErrorLogConsumer(13)
        val onDeviceIdSaveError = ErrorLogConsumer(14)
        val SEND_TOKEN_NEXT = ErrorLogConsumer(15)
        val SEND_TOKEN_ERROR = ErrorLogConsumer(16)
        val mainShareCouponError = ErrorLogConsumer(17)
        val mainFavoriteError = ErrorLogConsumer(18)
    }
}
