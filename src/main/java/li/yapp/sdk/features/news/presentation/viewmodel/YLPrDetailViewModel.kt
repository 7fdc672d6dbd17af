/*
 * Loads a news article for its fragment and answers the cells' callbacks. A link click is passed
 * to the attached Callback, while search and history clicks do nothing. At most one request runs
 * at a time, since each reload and onCleared dispose the previous subscription.
 */
package li.yapp.sdk.features.news.presentation.viewmodel

import app.ui.handlers.ViewModelResultConsumer
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.freelayout.data.YLBioCallback
import li.yapp.sdk.features.freelayout.data.YLBioCell
import li.yapp.sdk.features.freelayout.data.YLBioSearchBarCell
import li.yapp.sdk.features.news.domain.usecase.YLPrDetailUseCase
import li.yapp.sdk.model.gson.YLLink

class YLPrDetailViewModel(application: Application) : AndroidViewModel(application), YLBioCallback {
    interface Callback {
        fun showReloadDataError()
        fun openLink(link: YLLink)
    }

    var callback: Callback? = null
    var title = ""
    val cells = MutableLiveData<List<YLBioCell>>()
    /**
     * Requires the application to be a YLApplication; otherwise the cast throws when the view
     * model is built.
     */
    private val useCase = YLPrDetailUseCase(application, (application as YLApplication).requestCacheObservable)
    private var disposable: Disposable? = null

    fun reloadData(url: String) {
        disposable?.dispose()
        disposable = useCase.request(url, this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ title = it.title; cells.value = it.cells }, ViewModelResultConsumer(this, 6))
    }

    override fun onLinkClick(link: YLLink) {
        callback?.openLink(link)
    }

    override fun onSearch(cell: YLBioSearchBarCell) {}

    override fun historyItemClick() {}

    override fun onCleared() {
        disposable?.dispose()
    }
}
