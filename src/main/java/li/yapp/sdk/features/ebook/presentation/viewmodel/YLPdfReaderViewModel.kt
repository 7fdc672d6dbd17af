package li.yapp.sdk.features.ebook.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The url the PDF reader shows; loading it again (the same url too) shows it anew. */
class YLPdfReaderViewModel : ViewModel() {
    val url = MutableLiveData<String>()

    fun loadData(url: String) {
        this.url.value = url
    }
}
