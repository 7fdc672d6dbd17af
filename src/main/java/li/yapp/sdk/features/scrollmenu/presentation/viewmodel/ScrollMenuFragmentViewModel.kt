/*
 * Holds a scroll menu's load state in a StateFlow for the UI to observe. reloadData runs the use
 * case on the IO dispatcher, then publishes Success or Error on the main dispatcher. Loading is
 * shown only when the state is still Initial, so later reloads keep the previous state visible
 * until the new result arrives. Coroutines run in a scope that is created lazily and cancelled in
 * onCleared.
 */
package li.yapp.sdk.features.scrollmenu.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import li.yapp.sdk.core.domain.util.DataResult
import li.yapp.sdk.features.scrollmenu.data.api.YLScrollMenuJSON
import li.yapp.sdk.features.scrollmenu.domain.entity.ScrollMenuData
import li.yapp.sdk.features.scrollmenu.domain.usecase.GetScrollMenuDataUseCase
import li.yapp.sdk.rx.request.StateCacheResponse

class ScrollMenuFragmentViewModel(
    application: Application,
    private val getScrollMenuDataUseCase: GetScrollMenuDataUseCase,
) : AndroidViewModel(application) {

    /**
     * Set by getOrCreateScope. Its SupervisorJob keeps one failed load from cancelling the scope
     * for later loads.
     */
    private var scope : CoroutineScope? = null

    sealed class UiState {
        object Initial : UiState()
        object Loading : UiState()
        data class Success(val data: ScrollMenuData) : UiState()
        data class Error(val throwable: Throwable) : UiState()
    }

    private val mutableUiState : MutableStateFlow<UiState> = MutableStateFlow(UiState.Initial)
    val uiState : StateFlow<UiState> = mutableUiState

    /**
     * Null unless the current state is Success.
     */
    val successData
        get() = (uiState.value as? UiState.Success)?.data

    private fun getOrCreateScope() : CoroutineScope {
        return scope ?: CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).also {
            scope = it
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling stops any running load so no state is published after clearing. If no scope
        // existed yet, one is created just to be cancelled.
        getOrCreateScope().cancel()
        scope = null
    }

    fun reloadData(
        url: String,
        bindRequestObservable: suspend (url: String) -> Result<StateCacheResponse<YLScrollMenuJSON>>
    ) = getOrCreateScope().launch {
        // Only the first load moves to Loading; on a reload, the old Success or Error stays until
        // it is replaced.
        if(uiState.value is UiState.Initial) {
            mutableUiState.value = UiState.Loading
        }
        // The repository call runs on IO, and each branch switches back to Main before publishing.
        withContext(Dispatchers.IO) {
            when(val result = getScrollMenuDataUseCase.invoke(url, bindRequestObservable)) {
                is DataResult.Success -> withContext(Dispatchers.Main) {
                    mutableUiState.value = UiState.Success(result.data)
                }
                is DataResult.Failure -> withContext(Dispatchers.Main) {
                    mutableUiState.value = UiState.Error(result.throwable)
                }
            }
        }
    }
}
