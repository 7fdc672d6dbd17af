/*
 * Holds an e-book's pages as decoded bitmaps and converts between two indexes: a page position in
 * reading order and a pager position as laid out on screen. loadData fetches the page list, then
 * downloads and decodes every page on an IO thread while posting Loading progress. It then
 * publishes the bitmaps, resets to the first page and switches to Loaded. pagerPosition, pageLabel
 * and isLastPage are all mapped from pagePosition, so setting pagePosition alone updates the
 * pager, the label and the last-page flag.
 */
package li.yapp.sdk.features.ebook.presentation.viewmodel

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.ebook.presentation.PageIndexFunction
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.URL
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.ebook.data.api.YLBookPagesJSON
import li.yapp.sdk.features.ebook.domain.entity.YLBookData
import li.yapp.sdk.features.ebook.domain.entity.YLBookPagesData
import li.yapp.sdk.model.gson.YLLink

/**
 * A separate type from PagePosition, so a screen index can't be passed where a reading-order index
 * is expected.
 */
class PagerPosition(val value: Int)

class PagePosition(val value: Int)

/**
 * The reader: the book's pages are fetched before it shows (Loading counts them), then a page
 * position (reading order) drives the pager position, which a right-to-left book counts from the end.
 */
class YLBookReaderViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Prepared lasts only until the first loadData. Error replaces any state when the list request
     * or any page download fails.
     */
    sealed class State {
        object Prepared : State()
        class Loading(val progress: Int) : State()
        class Loaded(val title: String, val recommendBook: YLLink?, val bindingDirection: YLBookPagesData.BindingDirection) : State()
        object Error : State()
    }

    val state = MutableLiveData<State>(State.Prepared)
    private var pagesData = YLBookPagesData()
    private var bitmaps: List<MutableLiveData<Bitmap>> = emptyList()
    val pageCount get() = pagesData.pages.size
    val pagerPageCount get() = pageCount
    val pagePosition = MutableLiveData<PagePosition?>()
    /**
     * Mapped from pagePosition, so it has no value until a finished load sets pagePosition to 0.
     */
    @Suppress("UNCHECKED_CAST")
    val pagerPosition = Transformations.map(pagePosition, PageIndexFunction(this, 1)) as LiveData<PagerPosition?>
    val pageLabel: LiveData<Any> = Transformations.map(pagePosition, PageIndexFunction(this, 0))
    /**
     * Before loading, pageCount is 0 and the comparison is against -1. A null position gives
     * false.
     */
    val isLastPage: LiveData<Boolean> = Transformations.map(pagePosition) { it?.value == pageCount - 1 }
    val isSeekMode = MutableLiveData(false)
    private val disposables = CompositeDisposable()

    /**
     * Example: for a right-to-left book of 10 pages, 0 maps to 9 and 9 maps to 0. The mapping is
     * its own inverse, so the same function converts in both directions.
     */
    private fun flip(index: Int) =
        if (pagesData.bindingDirection == YLBookPagesData.BindingDirection.R_TO_L) pagerPageCount - 1 - index else index

    fun toPagerPosition(position: PagePosition) = PagerPosition(flip(position.value))

    fun setPagerPosition(position: Int) {
        // The check keeps a pager callback that reports the position just derived from
        // pagePosition from writing pagePosition again.
        if (position != pagerPosition.value?.value) pagePosition.value = PagePosition(flip(position))
    }

    /**
     * Precondition: a load has succeeded. Until then bitmaps is empty and any index throws.
     */
    fun pageBitmap(pagerPosition: Int): LiveData<Bitmap> = bitmaps[flip(pagerPosition)]

    fun toggleSeekMode() {
        // A null value counts as false, so toggling an unset flag turns seek mode on.
        isSeekMode.value = isSeekMode.value != true
    }

    fun loadData(activity: Activity, bookData: YLBookData) {
        // Uses setValue, so loadData must be called on the main thread. The UI leaves Prepared
        // before the request starts.
        state.value = State.Loading(0)
        val application = activity.application as YLApplication
        disposables.add(application.requestCacheObservable.request(activity, bookData.url, YLBookPagesJSON::class.java)
            .map { json ->
                val data = YLBookPagesData.from(json)
                // Progress is posted before each download, so it runs from 0 up to 100*(n-1)/n,
                // for example 0, 25, 50, 75 for four pages, and never reaches 100. postValue is
                // needed because this runs on the IO thread. With no pages the lambda never runs,
                // so there is no division by zero.
                Pair(data, data.pages.mapIndexed { i, url ->
                    state.postValue(State.Loading(100 * i / data.pages.size))
                    // Pages are fetched and decoded one after another. An exception from a bad url
                    // or from I/O goes to the error callback, and the earlier pagesData and
                    // bitmaps stay in place.
                    URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                })
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (data, loaded) ->
                pagesData = data
                bitmaps = loaded.map { MutableLiveData(it) }
                // Set after pagesData and bitmaps, because the mapped pager position, label and
                // last-page flag read pageCount and bindingDirection as soon as this changes.
                pagePosition.value = PagePosition(0)
                state.value = State.Loaded(data.title, data.recommendBook, data.bindingDirection)
            }, { state.value = State.Error }))
    }

    /**
     * Disposing drops the result of a load that is still running, so the callbacks no longer touch
     * this state.
     */
    override fun onCleared() = disposables.clear()
}
