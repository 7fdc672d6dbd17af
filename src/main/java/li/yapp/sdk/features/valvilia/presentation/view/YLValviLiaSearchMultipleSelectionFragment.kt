/*
 * Shows a multiple-choice search screen built in code: a heading, one check box per option
 * (checked when its id is already selected) and a search button. The arguments carry both the
 * current SearchParam and the option set, and onCreateView requires both, so newInstance is the
 * way to build it. On click, the checked option ids replace the SearchParam's tag ids. The result
 * goes out under the list screen's result key, and the back stack pops.
 */
package li.yapp.sdk.features.valvilia.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import li.yapp.sdk.R
import li.yapp.sdk.features.valvilia.domain.entity.SearchParam
import li.yapp.sdk.features.valvilia.domain.entity.components.QueryParamInfo

/** The multiple-choice search: a check box per tag; the search button goes back to the list with the checked ones. */
class YLValviLiaSearchMultipleSelectionFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        // A missing argument, or one that is not a MultipleSelectionParam, fails the cast and
        // throws here.
        @Suppress("DEPRECATION")
        val param = args.getSerializable(ARGS_PARAM) as QueryParamInfo.MultipleSelectionParam
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = param.title })
            // boxes keeps the order of param.options, so index i in one matches index i in the
            // other; the button's filterIndexed relies on this.
            val boxes = param.options.map { option ->
                CheckBox(context).apply {
                    text = option.title
                    isChecked = option.id in param.selectedIds
                    // CheckBox has no addView, so this resolves to the enclosing LinearLayout, and
                    // the boxes stack under the heading in option order.
                    addView(this)
                }
            }
            addView(Button(context).apply {
                setText(R.string.valvilia_search)
                setOnClickListener {
                    // The SearchParam is read at click time, and the !! throws if that argument is
                    // missing.
                    @Suppress("DEPRECATION")
                    val searchParam = args.getParcelable<SearchParam>(ARGS_SEARCH_PARAM)!!
                    // Example: with options whose ids are x, y and z, and only the second box
                    // checked, ids is [y].
                    val ids = param.options.filterIndexed { i, _ -> boxes[i].isChecked }.map { it.id }
                    // copy keeps every other field of the incoming SearchParam; only tagIds
                    // changes.
                    setFragmentResult(YLValviLiaListFragment.KEY_MODIFIED_SEARCH_PARAM, bundleOf(YLValviLiaListFragment.KEY_MODIFIED_SEARCH_PARAM to searchParam.copy(tagIds = ids)))
                    parentFragmentManager.popBackStack()
                }
            })
        }
    }

    companion object {
        private const val ARGS_PARAM = "param"
        private const val ARGS_SEARCH_PARAM = "search_param"

        fun newInstance(searchParam: SearchParam, param: QueryParamInfo.MultipleSelectionParam) = YLValviLiaSearchMultipleSelectionFragment().apply {
            arguments = bundleOf(ARGS_SEARCH_PARAM to searchParam, ARGS_PARAM to param)
        }
    }
}
