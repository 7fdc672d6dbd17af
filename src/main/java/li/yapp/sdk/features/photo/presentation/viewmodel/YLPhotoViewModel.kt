/*
 * Loads the photo tab's album cells for the url given through the assisted factory. load runs on
 * viewModelScope. A successful result replaces cells, and any exception is caught and turns
 * loadFailed true instead of propagating.
 */
package li.yapp.sdk.features.photo.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch
import li.yapp.sdk.features.photo.data.YLPhotoRepository
import li.yapp.sdk.features.photo.domain.entity.YLPhotoCell

class YLPhotoViewModel @AssistedInject constructor(
    private val repository: YLPhotoRepository,
    @Assisted private val url: String
) : ViewModel() {
    @AssistedFactory
    interface Factory {
        fun create(url: String): YLPhotoViewModel
    }

    val cells = MutableLiveData<List<YLPhotoCell>>()
    val loadFailed = MutableLiveData(false)

    fun load() {
        viewModelScope.launch {
            runCatching { repository.getPhotoCells(url) }.onSuccess { cells.value = it }.onFailure { loadFailed.value = true }
        }
    }
}
