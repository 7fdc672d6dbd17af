/*
 * Loads an album's photo cells for the assisted url and exposes them as LiveData. load runs on
 * viewModelScope. A result replaces cells, and any thrown failure sets loadFailed to true.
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
import li.yapp.sdk.features.photo.domain.entity.YLPhotoDetailCell

/** An album's photos; its title is the subject of what is shared from it. */
class YLPhotoDetailViewModel @AssistedInject constructor(
    private val repository: YLPhotoRepository,
    @Assisted private val url: String,
    @Assisted("title") val title: String
) : ViewModel() {
    /**
     * The "title" qualifier lets Dagger tell the two assisted String parameters apart, so the
     * factory's title parameter must carry the same qualifier.
     */
    @AssistedFactory
    interface Factory {
        fun create(url: String, @Assisted("title") title: String): YLPhotoDetailViewModel
    }

    val cells = MutableLiveData<List<YLPhotoDetailCell>>()
    val loadFailed = MutableLiveData(false)

    fun load() {
        viewModelScope.launch {
            runCatching { repository.getPhotoDetailCells(url) }.onSuccess { cells.value = it }.onFailure { loadFailed.value = true }
        }
    }
}
