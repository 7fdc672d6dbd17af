/*
 * Fetches a page and builds its ViewBlueprint tree through the mapper map keyed by atom class,
 * publishing the result as LiveData; link taps go to the router.
 */
package li.yapp.sdk.features.atom.presentation.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javax.inject.Provider
import kotlinx.coroutines.launch
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase
import li.yapp.sdk.core.presentation.Router
import li.yapp.sdk.features.atom.domain.entity.AtomObject
import li.yapp.sdk.features.atom.domain.usecase.FetchPageUseCase
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.ViewBlueprintMapper
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.mapToBlueprint

/** Loads the atom page at [url] and maps it to its blueprint; [loadFailed] is true after a failed load. */
class AtomViewModel @AssistedInject constructor(
    @Assisted private val url: String,
    application: YLApplication,
    private val router: Router,
    private val analytics: YLAnalytics,
    private val fetchPageUseCase: FetchPageUseCase,
    private val getApplicationDesignSettingsUseCase: GetApplicationDesignSettingsUseCase,
    private val viewBlueprintMappers: Map<Class<out AtomObject>, @JvmSuppressWildcards Provider<ViewBlueprintMapper>>,
) : AndroidViewModel(application) {
    /**
     * The URL comes from whoever creates the view model; every other constructor argument is
     * injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(url: String): AtomViewModel
    }

    private val _blueprint = MutableLiveData<ViewBlueprint>()
    val blueprint: LiveData<ViewBlueprint> = _blueprint
    val loadFailed = MutableLiveData(false)

    /**
     * Each call starts a new fetch in viewModelScope, which is cancelled when the view model is
     * cleared.
     */
    fun load() = viewModelScope.launch {
        // Any exception thrown by the fetch goes to onFailure.
        runCatching { fetchPageUseCase(url) }
            .onSuccess { page ->
                loadFailed.value = false
                // The screen name is set from the URL and page id before mapping.
                YLAnalytics.setScreenName(url, page.id)
                // A page whose class has no mapper yields null, which leaves the previous
                // blueprint in place while loadFailed stays false.
                viewBlueprintMappers.mapToBlueprint(page)?.let { _blueprint.value = it }
            }
            .onFailure { loadFailed.value = true }
    }

    fun onLinkClick(fragment: Fragment, link: String) {
        router.redirectToUrl(fragment, link)
    }
}
