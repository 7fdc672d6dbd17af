/*
 * Loads the member's point card for the assisted url and exposes it as card, with loadFailed set
 * on any failure; isFullScreen is only carried for the screen. The token from
 * YLAuthenticationManager's preferences is written into the WebView CookieManager. The cookie
 * passed to the repository is then read back from there.
 */
package li.yapp.sdk.features.point2.presentation.viewmodel

import android.app.Application
import android.content.Context
import android.webkit.CookieManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch
import li.yapp.sdk.core.domain.YLAuthenticationManager
import li.yapp.sdk.features.point2.data.YLPointCard
import li.yapp.sdk.features.point2.data.YLPointCardRepository

class YLPointCardViewModel @AssistedInject constructor(
    application: Application,
    private val repository: YLPointCardRepository,
    private val cookieManager: CookieManager,
    @Assisted private val url: String,
    @Assisted val isFullScreen: Boolean
) : AndroidViewModel(application) {
    @AssistedFactory
    interface Factory {
        fun create(url: String, isFullScreen: Boolean): YLPointCardViewModel
    }

    val card = MutableLiveData<YLPointCard>()
    val loadFailed = MutableLiveData(false)

    /** Hands the member's token to the server as a cookie of the card's url, then loads the card. */
    fun load() {
        // With no stored token nothing is written. The request then carries whatever cookies the
        // CookieManager already holds for the url, or none when getCookie returns null.
        getApplication<Application>().getSharedPreferences(YLAuthenticationManager.PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(YLAuthenticationManager.KEY_TOKEN, null)?.let { cookieManager.setCookie(url, "token=$it") }
        viewModelScope.launch {
            runCatching { repository.getPointCard(url, cookieManager.getCookie(url)) }
                .onSuccess { card.value = it }.onFailure { loadFailed.value = true }
        }
    }
}
