package li.yapp.sdk.features.valvilia.presentation.viewmodel

import androidx.lifecycle.ViewModel

/** The category screen: a choice on any of its pages ends the screen with that category. */
class YLValviLiaCategoryViewModel(val callback: Callback) : ViewModel(), YLValviLiaCategoryChildViewModel.Callback {
    override fun onCategorySelected(index: Int, categoryId: String) = callback.finishWithCategory(categoryId)

    interface Callback {
        fun finishWithCategory(categoryId: String)
    }

    interface Factory {
        fun create(callback: Callback): YLValviLiaCategoryViewModel
    }
}
