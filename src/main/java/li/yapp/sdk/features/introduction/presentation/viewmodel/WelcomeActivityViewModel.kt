package li.yapp.sdk.features.introduction.presentation.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.introduction.data.YLWelcomeJSON
import li.yapp.sdk.features.introduction.domain.usecase.WelcomeUseCase

/** The first-launch welcome: the tab bar's welcome link opens a screen of web pages or a native page, then the end. */
class WelcomeActivityViewModel(application: Application) : AndroidViewModel(application) {
    sealed class Screen {
        class Web(val pageLinks: List<String>) : Screen()
        class Native(val linkUrl: String) : Screen()
        object EndOfScreen : Screen()
    }

    val screen = MutableLiveData<Screen>()
    private val disposables = CompositeDisposable()

    /** A welcome link of type "native" opens that page of the app; any other is a feed of web pages. */
    fun load(onError: () -> Unit) {
        val app = getApplication<YLApplication>()
        val link = app.tabbarJson?.feed?.link?.find { it.rel == WelcomeUseCase.REL_WELCOME }
        if (link == null) {
            screen.value = Screen.EndOfScreen
        } else if (link.type == TYPE_NATIVE) {
            screen.value = Screen.Native(link.href)
        } else {
            disposables.add(app.requestCacheObservable.request(app, link.href, YLWelcomeJSON::class.java)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    screen.value = Screen.Web(json.feed.entry.mapNotNull { entry -> entry.link.firstOrNull()?.href })
                }, { onError() }))
        }
    }

    /** Past the last page: the welcome counts as shown. */
    fun finish() {
        getApplication<Application>().getSharedPreferences(WelcomeUseCase.PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit().putBoolean(WelcomeUseCase.KEY_SHOWN, true).apply()
        screen.value = Screen.EndOfScreen
    }

    override fun onCleared() = disposables.clear()

    companion object {
        const val TYPE_NATIVE = "native"
    }
}
