/*
 * Loads a tab's book series through the application's request cache and maps it on an IO thread.
 * The result and any failure go to BookReloadConsumer instances on the main thread. The screen
 * registers a Callback. selectBook looks the tapped cell up in the last published series and
 * passes its link and title to that callback.
 */
package li.yapp.sdk.features.ebook.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.ebook.presentation.BookReloadConsumer
import app.mapper.ApiResponseMapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.ebook.data.api.YLBookJSON
import li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesData
import li.yapp.sdk.model.gson.YLLink

/** The shelf: its series of books, loaded from the tab's feed. */
class YLBookViewModel(application: Application) : AndroidViewModel(application) {
    interface Callback {
        fun moveBookDetail(link: YLLink, title: String, skipBackstack: Boolean)
        fun sendScreenTracking(title: String, id: String?)
        fun showReloadDataError()
    }

    var callback: Callback? = null
    var title = ""
    val bookSeriesData = MutableLiveData<YLBookSeriesData>()
    private val disposables = CompositeDisposable()

    /**
     * The request uses the application as its context, so no activity is held while it runs.
     */
    fun reloadData(url: String) {
        val application = getApplication<YLApplication>()
        disposables.add(application.requestCacheObservable.request(application, url, YLBookJSON::class.java)
            .map(ApiResponseMapper.bookSeriesMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BookReloadConsumer(this, 0), BookReloadConsumer(this, 1)))
    }

    fun selectBook(position: Int) {
        // An out-of-range position, or a tap before any series has loaded, returns quietly instead
        // of throwing. Without a registered callback nothing happens either.
        val cell = bookSeriesData.value?.cells?.getOrNull(position) ?: return
        callback?.moveBookDetail(cell.link, cell.title, false)
    }

    /**
     * Cancels a pending reload, so its consumers aren't invoked after the view model is gone.
     */
    override fun onCleared() = disposables.clear()
}
