/*
 * Robolectric tests of two view-model helpers. The first checks the update flag that
 * ViewModelResultConsumer reports through a bound request. The second checks when YLAuthViewModel
 * starts or stops the login background blur.
 */
package app.ui.handlers

import io.reactivex.functions.Consumer
import li.yapp.sdk.features.auth.presentation.viewmodel.YLAuthViewModel
import li.yapp.sdk.features.ebook.data.api.YLBookJSON
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.rx.request.RequestObservable2
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewModelResultConsumerTest {
    @Test
    fun onlyAResponseLikeTheLastOneIsMarkedUnchanged() {
        val flags = mutableListOf<Boolean>()
        val request = RequestObservable2(YLBookJSON::class.java)
        request.bind("", Consumer { flags += it.hasUpdate }, Consumer {})
        // Each response gets a new consumer, so the last response is remembered outside any one
        // consumer. The first response counts as an update, the identical second does not, and the
        // changed feed title counts again.
        listOf(YLBookJSON(), YLBookJSON(), YLBookJSON().apply { feed.title = "b" })
            .forEach { ViewModelResultConsumer(request, 10).accept(it) }
        assertEquals(listOf(true, false, true), flags)
    }

    @Test
    fun theLoginBlurStopsOnlyWhenTheFormIsIdle() {
        val viewModel = YLAuthViewModel(RuntimeEnvironment.getApplication(), RequestCacheObservable(OkHttpClient()))
        val calls = mutableListOf<String>()
        viewModel.backgroundCallback = object : YLAuthViewModel.BackgroundCallback {
            override fun startBlur() { calls += "start" }
            override fun stopBlur() { calls += "stop" }
        }
        viewModel.onFormStateChanged()
        viewModel.isIdFocused = true
        viewModel.onFormStateChanged()
        viewModel.isIdFocused = false
        viewModel.inputPassword.value = "x"
        viewModel.onFormStateChanged()
        // Traced: with nothing focused or typed the blur stops, a focused id field starts it, and
        // a typed password with no focus starts it too.
        assertEquals(listOf("stop", "start", "start"), calls)
    }
}
