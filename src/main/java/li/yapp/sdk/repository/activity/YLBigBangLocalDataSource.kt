package li.yapp.sdk.repository.activity

import android.content.Context
import app.rx.handlers.BoundHandler
import io.reactivex.Completable
import io.reactivex.Observable
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON

class YLBigBangLocalDataSource(context: Context) {
    val preferences = Preferences(context)

    /** The stored device id; fails when there is no SKU to read it under. */
    fun requestApplicationDeviceId(): Observable<YLBigBangJSON> = Observable.fromCallable {
        YLBigBangJSON(preferences.getADID(preferences.sku ?: throw NullPointerException("sku")) ?: "")
    }

    fun saveApplicationDeviceId(json: YLBigBangJSON): Completable = Completable.create(BoundHandler(this, json, 7))

    /** Stores the KARTE id of the bootstrap JSON's federations. */
    fun saveFederatedIds(json: YLBootstrapJSON): Completable = Completable.create(BoundHandler(json, this, 6))

    class Preferences(context: Context) {
        private val preferences = context.getSharedPreferences("yl_bigbang", Context.MODE_PRIVATE)

        /** The app's store SKU, its package name. */
        val sku: String? = context.packageName

        fun getADID(sku: String): String? = preferences.getString("adid_$sku", null)

        fun setADID(sku: String, adid: String) = preferences.edit().putString("adid_$sku", adid).apply()

        val karteId: String? get() = preferences.getString("karte_id", null)

        fun setKarteId(id: String?) = preferences.edit().putString("karte_id", id).apply()
    }
}
