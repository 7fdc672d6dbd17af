/*
 * Holds one page of the category picker: its option list and its page index. Choosing an option
 * reports that option's id, together with the page index, to the callback.
 */
package li.yapp.sdk.features.valvilia.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import li.yapp.sdk.R
import li.yapp.sdk.features.valvilia.domain.entity.components.QueryParamInfo

/** One page of the category screen: its options, led by the one for any category. */
class YLValviLiaCategoryChildViewModel(
    application: Application,
    val title: String,
    val selectionParam: QueryParamInfo.SingleSelectionParam,
    val index: Int,
    val callback: Callback
) : AndroidViewModel(application) {
    /**
     * The prepended option has an empty id and the localized all label, so this list has one more
     * entry than selectionParam.options, in the same order after it.
     */
    val options = listOf(QueryParamInfo.Option("", application.getString(R.string.valvilia_all))) + selectionParam.options

    /**
     * Passes the option's id together with this page's index, so the receiver knows which page the
     * choice came from.
     */
    fun select(option: QueryParamInfo.Option) = callback.onCategorySelected(index, option.id)

    interface Callback {
        fun onCategorySelected(index: Int, categoryId: String)
    }

    interface Factory {
        fun create(title: String, selectionParam: QueryParamInfo.SingleSelectionParam, index: Int, callback: Callback): YLValviLiaCategoryChildViewModel
    }
}
