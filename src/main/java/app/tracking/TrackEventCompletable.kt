/*
 * Sends one EC analytics event for the given activity, category, action, label and optional value,
 * then completes the emitter. eventType picks the event constant, and each of the four named codes
 * maps to its own constant.
 */
package app.tracking

import android.app.Activity
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.analytics.constants.YLAnalyticsEventTracking

/**
 * Everything one event needs is fixed at construction and never changes afterwards.
 */
class TrackEventCompletable(
    private val activity: Activity,
    private val category: String,
    private val action: String,
    private val label: String,
    private val value: Long?,
    private val eventType: Int
) : CompletableOnSubscribe {
    /**
     * Any eventType outside 0 to 3 is reported as EC_MOVE_CART by the else branch.
     */
    companion object {
        const val ECADDCART = 0
        const val ECCOLORCHANGE = 1
        const val ECIMAGESEXPAND = 2
        const val ECSIZECHANGE = 3
    }

    /**
     * The branches differ only in the event constant. A null value is passed through unchanged as
     * the named value argument, alongside label.
     */
    override fun subscribe(emitter: CompletableEmitter) {
        when (eventType) {
            ECADDCART -> {
                YLAnalytics.sendEventTracking(
                    activity,
                    YLAnalyticsEventTracking.EC_ADD_CART,
                    category,
                    action,
                    label = label,
                    value = value
                )
                // Completion is signalled only after sendEventTracking returns, and the same holds
                // in every branch.
                emitter.onComplete()
            }
            ECCOLORCHANGE -> {
                YLAnalytics.sendEventTracking(
                    activity,
                    YLAnalyticsEventTracking.EC_COLOR_CHANGE,
                    category,
                    action,
                    label = label,
                    value = value
                )
                emitter.onComplete()
            }
            ECIMAGESEXPAND -> {
                YLAnalytics.sendEventTracking(
                    activity,
                    YLAnalyticsEventTracking.EC_IMAGE_EXPAND,
                    category,
                    action,
                    label = label,
                    value = value
                )
                emitter.onComplete()
            }
            ECSIZECHANGE -> {
                YLAnalytics.sendEventTracking(
                    activity,
                    YLAnalyticsEventTracking.EC_SIZE_CHANGE,
                    category,
                    action,
                    label = label,
                    value = value
                )
                emitter.onComplete()
            }
            else -> {
                // This is the fallback for every code not matched above, including negative ones.
                YLAnalytics.sendEventTracking(
                    activity,
                    YLAnalyticsEventTracking.EC_MOVE_CART,
                    category,
                    action,
                    label = label,
                    value = value
                )
                emitter.onComplete()
            }
        }
    }

}
