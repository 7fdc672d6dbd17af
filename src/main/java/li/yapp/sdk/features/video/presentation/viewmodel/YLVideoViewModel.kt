/*
 * Loads the tab's video list from its url. It keeps the list, a load-failure flag, the list style
 * (LIST at first) and the chosen video as LiveData for the fragment. On success, load replaces
 * data and clears loadFailed; on error it sets loadFailed and keeps the old data. videoJSON
 * returns a request without subscribing, so the caller owns that subscription.
 */
package li.yapp.sdk.features.video.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.core.presentation.Router
import li.yapp.sdk.features.video.data.api.YLVideoJSON
import li.yapp.sdk.features.video.domain.entry.YLVideoData
import li.yapp.sdk.features.video.domain.usecase.YLVideoUseCase

/** The video tab: its list (the url's feed), the list style and the video chosen. */
class YLVideoViewModel(private val useCase: YLVideoUseCase, val router: Router, private val url: String) : ViewModel() {
    val data = MutableLiveData<YLVideoData>()
    val loadFailed = MutableLiveData(false)
    val style = MutableLiveData(YLVideoData.Style.LIST)
    val video = MutableLiveData<YLVideoData.Video?>()
    private val disposables = CompositeDisposable()

    fun load() {
        disposables.add(useCase.getVideoData(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data.value = it; loadFailed.value = false }, { loadFailed.value = true }))
    }

    /**
     * Uses the video's href as the feed URL. An entry without links has an empty href.
     */
    fun videoJSON(video: YLVideoData.Video): Single<YLVideoJSON> =
        useCase.getVideo(video.href).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Clearing disposes any load still pending when the view model goes away.
     */
    override fun onCleared() = disposables.clear()

    interface Factory {
        fun create(url: String): YLVideoViewModel
    }
}
