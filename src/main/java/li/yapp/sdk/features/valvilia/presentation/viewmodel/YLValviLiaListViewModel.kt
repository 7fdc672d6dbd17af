/*
 * Backs the catalog list. It loads the feed's products, categories and tags, filters the products
 * by the current SearchParam through the use case, and marks favorites. reloadData starts the feed
 * request and the favorite-set request independently. showProducts rebuilds the cells from the
 * stored products when the feed arrives or when updateSearchParam is called, and applies
 * favoriteSet if it is set. categoryParam and tagParam turn the stored categories and tags into
 * option sets carrying the current selection, for the search screens. All subscriptions share one
 * CompositeDisposable, disposed in onCleared.
 */
package li.yapp.sdk.features.valvilia.presentation.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.rx.handlers2.ErrorLogConsumer
import app.ui.handlers.ViewModelResultConsumer
import app.valvilia.callbacks.ValviLiaFavoriteCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.features.valvilia.data.api.YLValviLiaJSON
import li.yapp.sdk.features.valvilia.domain.entity.SearchParam
import li.yapp.sdk.features.valvilia.domain.entity.components.QueryParamInfo
import li.yapp.sdk.features.valvilia.domain.usecase.GetValviLiaAppearanceUseCase
import li.yapp.sdk.features.valvilia.domain.usecase.YLValviLiaListUseCase
import li.yapp.sdk.features.valvilia.presentation.model.YLValviLiaCell

class YLValviLiaListViewModel(
    val uri: Uri,
    val title: String,
    val callback: Callback,
    private val listUseCase: YLValviLiaListUseCase,
    appearanceUseCase: GetValviLiaAppearanceUseCase
) : ViewModel() {
    val repository get() = listUseCase.favoriteRepository
    val appearance = appearanceUseCase()
    /**
     * While null, showProducts keeps each cell with the false flag it was built with.
     */
    var favoriteSet: MutableSet<String>? = null
    val productListCellsLiveData = MutableLiveData<List<YLValviLiaCell>>()
    val productListCells: LiveData<List<YLValviLiaCell>> get() = productListCellsLiveData
    val categories = MutableLiveData<List<YLValviLiaJSON.Category>>()
    private var tags: List<YLValviLiaJSON.Category> = emptyList()
    /**
     * Starts from SearchParam's defaults and changes only through updateSearchParam.
     */
    var searchParam = SearchParam()
        private set
    private var products: List<YLValviLiaJSON.Product> = emptyList()
    private val disposables = CompositeDisposable()

    fun reloadData() {
        // On the main thread, products and tags are replaced before the list is rebuilt. A failure
        // keeps the previous data and shows the reload error snackbar.
        disposables.add(listUseCase.getFeed(uri.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ feed ->
                products = feed.entry
                tags = feed.tag
                categories.value = feed.category
                showProducts()
            }, { callback.showReloadDataErrorSnackbar() }))
        // Runs independently of the feed request, so either one may finish first.
        disposables.add(listUseCase.getFavoriteSet().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(ViewModelResultConsumer(this, 3), ErrorLogConsumer.favoriteSetError))
    }

    fun updateSearchParam(param: SearchParam) {
        searchParam = param
        showProducts()
    }

    /**
     * Before the categories load, the option list is empty; the current categoryId marks which
     * option is selected.
     */
    fun categoryParam() = QueryParamInfo.SingleSelectionParam(title, options(categories.value.orEmpty()), searchParam.categoryId)

    fun tagParam() = QueryParamInfo.MultipleSelectionParam(title, options(tags), searchParam.tagIds)

    /**
     * Maps each category's id and title to an option, keeping feed order.
     */
    private fun options(list: List<YLValviLiaJSON.Category>) = list.map { QueryParamInfo.Option(it.id, it.title) }

    private fun showProducts() {
        // Example: with two filtered products and favoriteSet holding only the second cell's
        // favoriteId, the second cell is rebuilt marked and the first stays unmarked. With
        // favoriteSet null, the cells are kept as built.
        productListCellsLiveData.value = listUseCase.search(products, searchParam).map { YLValviLiaCell(it, false) }
            .let { cells -> favoriteSet?.let { applyFavoriteSet(cells, it) } ?: cells }
    }

    /**
     * Builds new cells rather than changing the given ones, checking each cell's favoriteId for
     * membership in the set.
     */
    fun applyFavoriteSet(list: List<YLValviLiaCell>, set: Set<String>) = list.map { YLValviLiaCell(it.product, it.favoriteId in set) }

    fun switchFavorite(cell: YLValviLiaCell) {
        // Any favorite value other than true, including none, means add.
        val add = cell.favorite.value != true
        // The same object handles both success and error; its third argument is 0 when adding and
        // 1 when deleting.
        val done = ValviLiaFavoriteCallback(cell, this, if (add) 0 else 1)
        disposables.add((if (add) repository.addFavorite(cell.favoriteId, true) else repository.deleteFavorite(cell.favoriteId, true))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(done, done))
    }

    override fun onCleared() = disposables.dispose()

    interface Callback {
        fun showFavoriteErrorSnackbar()
        fun showReloadDataErrorSnackbar()
    }

    interface Factory {
        fun create(uri: Uri, title: String, callback: Callback): YLValviLiaListViewModel
    }
}
