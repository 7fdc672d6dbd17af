/*
 * Holds a free-layout screen's state and loads it through YLBioUseCase, passing itself as the
 * YLBioCallback that goes along with the feed. Link clicks and searches that reach it are
 * forwarded to the screen's Callback. reloadData cancels any earlier load, fetches on the IO
 * scheduler and delivers on the main thread to PageDataConsumer and ViewModelResultConsumer.
 */
package li.yapp.sdk.features.freelayout

import app.subscribers.PageDataConsumer
import app.ui.handlers.ViewModelResultConsumer
import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.freelayout.data.YLBioCallback
import li.yapp.sdk.features.freelayout.data.YLBioCell
import li.yapp.sdk.features.freelayout.data.YLBioSearchBarCell
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryLocalDataSource
import li.yapp.sdk.util.YLNetworkUtil

class YLBioViewModel(application: Application) : AndroidViewModel(application), YLBioCallback {
    interface Callback {
        fun showErrorSnackbar(message: String)
        fun hideLoadingDialog()
        fun showNetworkWarning()
        fun sendScreen(title: String, id: String)
        fun openLink(link: YLLink)
    }

    /**
     * While null, every forward to the screen is silently dropped.
     */
    var callback: Callback? = null
    var isLoading = false
    var title = ""
    var id = ""
    val cells = MutableLiveData<List<YLBioCell>>()
    val brightness = MutableLiveData<Int>()
    /**
     * The same store is shared with the use case, so a word saved in onSearch is in the histories
     * of the next load.
     */
    val historyDataSource = YLSearchBarHistoryLocalDataSource(application)
    /**
     * Construction requires the application to be a YLApplication, or the cast throws.
     */
    val useCase = YLBioUseCase(application, YLBioRemoteDataSource(application, (application as YLApplication).requestCacheObservable), historyDataSource)
    private var disposable: Disposable? = null

    fun reloadData(url: String, isForced: Boolean) {
        isLoading = true
        // Cancels the previous request so an older response cannot arrive after a newer one.
        disposable?.dispose()
        disposable = useCase.request(url, isForced, this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PageDataConsumer(YLNetworkUtil.isOnline(getApplication()), this, 1), ViewModelResultConsumer(this, 4)) { isLoading = false; callback?.hideLoadingDialog() }
    }

    override fun onLinkClick(link: YLLink) {
        callback?.openLink(link)
    }

    override fun historyItemClick() {
        // Searches with the first search bar in the current rows; nothing happens when there are
        // no rows or no search bar, and search itself skips blank text.
        cells.value?.filterIsInstance<YLBioSearchBarCell>()?.firstOrNull()?.search()
    }

    /** Keeps the word and opens the search bar's link with it as parameter q. */
    override fun onSearch(cell: YLBioSearchBarCell) {
        historyDataSource.saveHistory(cell.searchText)
        // The word is already saved at this point, even when the entry has no link and nothing
        // opens.
        val href = cell.entry.link.firstOrNull()?.href ?: return
        // For example, href "/find?page=2" with text "shoes" opens "/find?page=2&q=shoes"; the Uri
        // builder encodes the text.
        callback?.openLink(YLLink().apply { this.href = Uri.parse(href).buildUpon().appendQueryParameter("q", cell.searchText).toString() })
    }

    override fun onCleared() {
        // Disposing here stops a pending load from reaching a cleared model.
        disposable?.dispose()
    }
}
