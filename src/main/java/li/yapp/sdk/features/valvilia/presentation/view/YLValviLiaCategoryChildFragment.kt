/*
 * Builds its view in code from a view model. That view model is made from the condition and index
 * stored in the arguments, plus the parent YLValviLiaCategoryFragment's view model. Each option's
 * button sends its option to the view model's select. factoryOf, used by both category screens,
 * wraps a lambda as a ViewModelProvider.Factory.
 */
package li.yapp.sdk.features.valvilia.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import li.yapp.sdk.features.valvilia.domain.entity.components.QueryParamInfo
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaCategoryChildViewModel

/** One page of the category screen: its title and a button per option, the chosen one selected. */
class YLValviLiaCategoryChildFragment : Hilt_YLValviLiaCategoryChildFragment() {
    @Inject
    lateinit var viewModelFactory: YLValviLiaCategoryChildViewModel.Factory

    /**
     * The lambda runs only when no view model is stored for this fragment yet. The parent must be
     * a YLValviLiaCategoryFragment, or the cast throws.
     */
    val viewModel by viewModels<YLValviLiaCategoryChildViewModel> {
        factoryOf {
            @Suppress("DEPRECATION")
            val param = requireArguments().getSerializable(ARGS_PARAM) as QueryParamInfo.SingleSelectionParam
            // A missing index reads as 0.
            viewModelFactory.create(param.title, param, requireArguments().getInt(ARGS_INDEX), (requireParentFragment() as YLValviLiaCategoryFragment).viewModel)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = viewModel.title })
            viewModel.options.forEach { option ->
                addView(Button(context).apply {
                    text = option.title
                    // The selection is read once, when the view is built.
                    isSelected = option.id == viewModel.selectionParam.selectedId
                    setOnClickListener { viewModel.select(option) }
                })
            }
        }

    companion object {
        private const val ARGS_PARAM = "param"
        private const val ARGS_INDEX = "index"

        fun newInstance(param: QueryParamInfo.SingleSelectionParam, index: Int) = YLValviLiaCategoryChildFragment().apply {
            arguments = bundleOf(ARGS_PARAM to param, ARGS_INDEX to index)
        }
    }
}

@Suppress("UNCHECKED_CAST")
internal fun factoryOf(make: () -> ViewModel) = object : ViewModelProvider.Factory {
    // The cast is unchecked, so make must return the class the caller asks for; viewModels asks
    // for the declared type.
    override fun <T : ViewModel> create(modelClass: Class<T>) = make() as T
}
