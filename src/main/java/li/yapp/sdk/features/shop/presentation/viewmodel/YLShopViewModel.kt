/*
 * Loads the shop feed and single shop details, keeps the resulting cells, and derives the
 * favorite, per-label and nearest-to-device sections from them. Each request runs on the Rx io
 * scheduler and delivers on the Android main thread. Each subscription is kept in one
 * CompositeDisposable, which onCleared clears. Results and failures go to consumer objects that
 * receive this view model. The cells reach shownCells only when renderCells finds both hasCells
 * and finishedGetLocation set, so whoever sets either flag must call renderCells afterwards.
 */
package li.yapp.sdk.features.shop.presentation.viewmodel

import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.shop.actions.ShopDataConsumer
import app.shop.actions.ShopFavoriteAction
import app.shop.actions.ShopFavoriteErrorConsumer
import app.shop.actions.ShopReloadErrorConsumer
import app.shop.mapping.ShopMapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.shop.data.YLShopRemoteDataSource
import li.yapp.sdk.features.shop.data.api.YLShopAnalytics
import li.yapp.sdk.features.shop.domain.entity.YLShopCell
import li.yapp.sdk.features.shop.domain.entity.YLShopData
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.features.shop.domain.usecase.YLShopUseCase
import li.yapp.sdk.util.YLNetworkUtil

class YLShopViewModel(application: Application) : AndroidViewModel(application) {
    interface Callback {
        fun finishFavorite(id: String, favorite: Boolean)
        fun sendEventForShopFavorite(category: String?, label: String?, favorite: Boolean)
        fun showNetworkWarning()
        fun setDetailData(data: YLShopDetailData)
        fun showDetailErrorSnackbar()
        fun showListErrorSnackbar()
    }

    var callBack: Callback? = null
    var contentBackgroundColor = 0
    var signature = ""
    var analytics: YLShopAnalytics? = null
    var id = ""
    var designConfig = YLShopData.DesignConfig(0)
    var hasCells = false
    var location: Location? = null
    var finishedGetLocation = false
    var cells: List<YLShopCell> = emptyList()
    /** The shops to show, once both the feed and the location attempt are in. */
    val shownCells = MutableLiveData<List<YLShopCell>>()
    /**
     * Recomputed on every read. Groups keep the order in which each label first appears, e.g.
     * labels A, B, A give A=[1st, 3rd] and B=[2nd].
     */
    val prefSectionCells get() = cells.groupBy { it.label }
    private val remote = YLShopRemoteDataSource(application as YLApplication)
    private val disposables = CompositeDisposable()

    fun reloadData(url: String) {
        // Network state is read once, before the requests start.
        val online = YLNetworkUtil.isOnline(getApplication())
        // A failed favorite-id request becomes an empty set, so the shop request still runs.
        disposables.add(remote.requestFavoriteIds().onErrorReturnItem(emptySet()).flatMapMaybe { ids ->
            remote.requestShop(url).map {
                // The use case is built per response, from the fetched favorite ids and the feed's
                // categories.
                ShopMapper(YLShopUseCase(getApplication(), ids).apply { categories = it.feed.category }, 1).apply(it)
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(ShopDataConsumer(online, this, 1), ShopReloadErrorConsumer(this, 1)))
    }

    fun reloadDetail(url: String) {
        // Favorite ids for details come from the starred cells already loaded, not from the
        // server. Before any list load this set is empty.
        val ids = cells.filter { it.isStar }.map { it.id }.toSet()
        disposables.add(remote.requestShopDetail(url).map { ShopMapper(YLShopUseCase(getApplication(), ids), 0).apply(it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(ShopDataConsumer(YLNetworkUtil.isOnline(getApplication()), this, 0), ShopReloadErrorConsumer(this, 0)))
    }

    fun setFavorite(id: String, favorite: Boolean, category: String?, label: String?) {
        // The flag picks the call: true adds and false deletes. Either way the same consumers
        // receive the id and the flag.
        disposables.add((if (favorite) remote.addFavorite(id) else remote.deleteFavorite(id))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(ShopFavoriteAction(this, id, favorite, category, label), ShopFavoriteErrorConsumer(this, id, favorite)))
    }

    fun renderCells() {
        if (hasCells && finishedGetLocation) shownCells.value = cells
    }

    fun createFavoriteSectionCells() = cells.filter { it.isStar }

    /** The shops nearest to the device, closest first; none without a location. */
    fun createNearestSectionCells(): List<YLShopCell> {
        val here = location ?: return emptyList()
        // Cells without geo are dropped, and distances come from Location.distanceBetween in
        // metres. Ties keep feed order, and at most NEAREST_COUNT cells remain, e.g. five placed
        // cells give the three closest.
        return cells.filter { it.geo != null }.sortedBy { cell ->
            FloatArray(1).also { Location.distanceBetween(here.latitude, here.longitude, cell.geo!!.latitude, cell.geo.longitude, it) }[0]
        }.take(NEAREST_COUNT)
    }

    override fun onCleared() = disposables.clear()

    companion object {
        const val NEAREST_COUNT = 3
    }
}
