/*
 * Loads one catalog product from the uri and tracks whether it is a favorite, for the detail
 * screen. reloadData fetches the product on the io scheduler and publishes it on the main thread.
 * It then chains a favorite check for that product's id. switchFavorite adds or removes the
 * favorite according to favoriteStatus. All subscriptions share one CompositeDisposable, which
 * onCleared disposes.
 */
package li.yapp.sdk.features.valvilia.presentation.viewmodel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.valvilia.callbacks.ValviLiaDetailCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.features.valvilia.data.api.YLValviLiaJSON
import li.yapp.sdk.features.valvilia.domain.entity.appearance.DetailViewAppearance
import li.yapp.sdk.features.valvilia.domain.usecase.GetValviLiaAppearanceUseCase
import li.yapp.sdk.features.valvilia.domain.usecase.YLValviLiaDetailUseCase

class YLValviLiaDetailViewModel(
    val uri: Uri,
    val title: String,
    val appearance: DetailViewAppearance,
    val callback: Callback,
    private val detailUseCase: YLValviLiaDetailUseCase,
    appearanceUseCase: GetValviLiaAppearanceUseCase
) : ViewModel() {
    /**
     * Read through the use case on each access rather than stored here.
     */
    val repository get() = detailUseCase.favoriteRepository
    val product = MutableLiveData<YLValviLiaJSON.Product>()
    val favoriteStatus = MutableLiveData<Boolean>()
    /**
     * Falls back to an empty id while product holds no value.
     */
    val favoriteId: String get() = product.value?.id.orEmpty()
    private val disposables = CompositeDisposable()

    fun reloadData() {
        // The favorite check starts only after the product arrives, because it needs the product's
        // id. A load failure shows the reload error snackbar and skips the check.
        disposables.add(detailUseCase.getProduct(uri.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                product.value = it
                disposables.add(detailUseCase.isFavorite(it.id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ValviLiaDetailCallback(this, 0), ValviLiaDetailCallback(this, 1)))
            }, { callback.showReloadDataErrorSnackbar() }))
    }

    fun switchFavorite() {
        // Any status other than true, including no value yet, counts as off, so the first switch
        // adds.
        val on = favoriteStatus.value == true
        disposables.add((if (on) repository.deleteFavorite(favoriteId, true) else repository.addFavorite(favoriteId, true))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(ValviLiaDetailCallback(this, if (on) 0 else 1), ValviLiaDetailCallback(this, if (on) 2 else 3)))
    }

    /**
     * dispose rather than clear, so any request added after this is disposed at once.
     */
    override fun onCleared() = disposables.dispose()

    interface Callback {
        fun showFavoriteErrorSnackbar()
        fun showReloadDataErrorSnackbar()
    }

    interface Factory {
        fun create(uri: Uri, title: String, appearance: DetailViewAppearance, callback: Callback): YLValviLiaDetailViewModel
    }
}
