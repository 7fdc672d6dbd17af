/*
 * Eight shared instances of one RxJava Function, each fixed to a mode, turn a value into another.
 * They parse HTTP responses, build book series data, collect favorite ids, test a list for
 * emptiness, turn an error into a fallback value, wrap a value in an Observable source and build
 * coupon migrate requests. Every branch casts its input to the type it expects, so using a mapper
 * on the wrong input throws a ClassCastException.
 */
package app.mapper

import app.callbacks.DispatchCallback
import io.reactivex.functions.Function
import io.reactivex.internal.operators.observable.ObservableCreate
import li.yapp.sdk.features.coupon.data.api.YLCouponMigrateRequest
import li.yapp.sdk.features.coupon.data.db.YLCoupon
import li.yapp.sdk.features.ebook.data.api.YLBookJSON
import li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesCell
import li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesData
import li.yapp.sdk.model.YLActivationCenter
import li.yapp.sdk.model.database.YLFavorite
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.rx.Gsonizer
import okhttp3.Response

class ApiResponseMapper(
    val mode: Int
) : Function<Any, Any> {
    /**
     * There is one shared instance per mode, and the number passed decides which branch of apply
     * runs.
     */
    companion object {
        val tabbarParser = ApiResponseMapper(0)
        val bookSeriesMapper = ApiResponseMapper(1)
        val favoriteIdMapper = ApiResponseMapper(2)
        val nonEmptyCheck = ApiResponseMapper(3)
        val activationMapper = ApiResponseMapper(4)
        val errorToBigBangJson = ApiResponseMapper(5)
        val observableCreator = ApiResponseMapper(6)
        val couponMigrateMapper = ApiResponseMapper(7)
    }

    override fun apply(t: Any): Any {
        // Any mode not matched below, including 7, falls to the coupon branch. That branch drops
        // coupons whose lastUsedDate is zero or negative, so coupons with dates 0 and 1500 leave
        // only the second.
        return when (mode) {
            0 -> {
                Gsonizer(YLTabbarJSON::class.java).apply(t as Response)
            }
            1 -> {
                val json = t as YLBookJSON
                // Missing titles become empty strings and missing links a new YLLink, so each feed
                // entry yields exactly one cell, in feed order.
                val list = json.feed.entry.map { entry ->
                    YLBookSeriesCell(entry.title ?: "", entry.getContentImageUrl(), entry.urlYLLink ?: YLLink())
                }
                YLBookSeriesData(list, json.feed.title, json.feed.id)
            }
            // A LinkedHashSet drops null ids and duplicates but keeps first-seen order, so ids a,
            // null, b, a give {a, b}.
            2 -> {
                (t as List<YLFavorite>).mapNotNullTo(LinkedHashSet<String>()) { it.entryId }
            }
            3 -> {
                (t as List<*>).isNotEmpty()
            }
            4 -> {
                YLActivationCenter.parseResponse(t as Response)
            }
            // The failure is returned as a YLBigBangJSON value instead of being rethrown.
            5 -> {
                val throwable = t as Throwable
                // message is built but not logged
                "[requestApplicationDeviceId][local][requestApplicationDeviceId][error] error.message=" + throwable.message
                YLBigBangJSON("")
            }
            // The raw input is wrapped in a DispatchCallback, which is returned as the source of a
            // new Observable.
            6 -> {
                ObservableCreate(DispatchCallback(t, 20))
            }
            else -> {
                (t as List<YLCoupon>).filterNot { it.lastUsedDate <= 0 }
                    .map { YLCouponMigrateRequest(it.couponId, YLCouponMigrateRequest.convertParamDate(it.updatedDate), YLCouponMigrateRequest.convertParamDate(it.lastUsedDate)) }
            }
        }
    }
}
