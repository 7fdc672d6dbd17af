/*
 * Holds the AR images loaded from the url's feed and whether the last load failed. load subscribes
 * to the use case on the io scheduler and delivers results on the main thread. Success sets images
 * and clears the flag; an error sets the flag. Subscriptions are cleared along with the view
 * model.
 */
package li.yapp.sdk.features.ar.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.features.ar.domain.usecase.YLARCoreAugmentedImageUseCase

/** The images the AR session looks for, with their movie clips (the url's feed). */
class YLARCoreAugmentedImageViewModel(private val useCase: YLARCoreAugmentedImageUseCase, application: Application, private val url: String) : AndroidViewModel(application) {
    val images = MutableLiveData<List<YLARCoreAugmentedImageUseCase.Image>>()
    val loadFailed = MutableLiveData(false)
    private val disposables = CompositeDisposable()

    fun load() {
        disposables.add(useCase.getImages(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ images.value = it; loadFailed.value = false }, { loadFailed.value = true }))
    }

    override fun onCleared() = disposables.clear()

    /**
     * YLARCoreAugmentedImageFragment gets an implementation injected and passes its tab link's
     * href as the url.
     */
    interface Factory {
        fun create(url: String): YLARCoreAugmentedImageViewModel
    }
}
