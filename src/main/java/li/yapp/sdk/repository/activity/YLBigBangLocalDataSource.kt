package li.yapp.sdk.repository.activity

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Observable
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON
import li.yapp.sdk.model.gson.fragmented.YLFederation

class YLBigBangLocalDataSource(context: Context) {
    val preferences = Preferences(context)

    /** The stored device id; fails when there is no SKU to read it under. */
    fun requestApplicationDeviceId(): Observable<YLBigBangJSON> = Observable.fromCallable {
        YLBigBangJSON(preferences.getADID(preferences.sku ?: throw NullPointerException("sku")) ?: "")
    }

    // The work of BoundHandler kind 7, which takes this over once it compiles.
    fun saveApplicationDeviceId(json: YLBigBangJSON): Completable = Completable.fromAction {
        val sku = preferences.sku
        if (sku.isNullOrEmpty()) throw NullPointerException("sku")
        preferences.setADID(sku, json.adid)
    }

    // The work of BoundHandler kind 6, which takes this over once it compiles.
    /** Stores the KARTE id of the bootstrap JSON's federations. */
    fun saveFederatedIds(json: YLBootstrapJSON): Completable = Completable.fromAction {
        json.federations.firstOrNull { it.name == YLFederation.Name.KARTE.value }?.let { preferences.setKarteId(it.id) }
    }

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
