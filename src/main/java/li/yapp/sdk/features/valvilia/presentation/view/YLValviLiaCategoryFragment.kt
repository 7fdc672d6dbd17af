/*
 * Hosts one YLValviLiaCategoryChildFragment per single-selection condition in a vertical
 * container. The conditions and the list's current SearchParam arrive as arguments from
 * newInstance. The view model is built with this fragment as its callback. Through
 * finishWithCategory it sends the updated SearchParam back as a fragment result and closes this
 * screen.
 */
package li.yapp.sdk.features.valvilia.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import javax.inject.Inject
import li.yapp.sdk.R
import li.yapp.sdk.features.valvilia.domain.entity.SearchParam
import li.yapp.sdk.features.valvilia.domain.entity.components.QueryParamInfo
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaCategoryViewModel

/** The category screen: a page per category choice; a choice goes back to the list as its condition. */
class YLValviLiaCategoryFragment : Hilt_YLValviLiaCategoryFragment(), YLValviLiaCategoryViewModel.Callback {
    @Inject
    lateinit var viewModelFactory: YLValviLiaCategoryViewModel.Factory

    /**
     * The view model receives this fragment as its callback, so it can call finishWithCategory.
     */
    val viewModel by viewModels<YLValviLiaCategoryViewModel> { factoryOf { viewModelFactory.create(this) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            // A fixed id is needed because the child pages are added into this view by its id.
            id = R.id.valvilia_category
            orientation = LinearLayout.VERTICAL
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After a restore the fragment manager has already recreated the children, so adding them
        // again would duplicate every page.
        if (savedInstanceState != null) return
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val params = requireArguments().getSerializable(ARGS_PARAMS) as List<QueryParamInfo.SingleSelectionParam>
        childFragmentManager.beginTransaction().also { transaction ->
            params.forEachIndexed { index, param -> transaction.add(view.id, YLValviLiaCategoryChildFragment.newInstance(param, index)) }
        }.commit()
    }

    override fun finishWithCategory(categoryId: String) {
        @Suppress("DEPRECATION")
        val param = requireArguments().getParcelable<SearchParam>(ARGS_SEARCH_PARAM)!!
        setFragmentResult(YLValviLiaListFragment.KEY_MODIFIED_SEARCH_PARAM, bundleOf(YLValviLiaListFragment.KEY_MODIFIED_SEARCH_PARAM to param.copy(categoryId = categoryId)))
        parentFragmentManager.popBackStack()
    }

    companion object {
        const val ARGS_PARAMS = "params"
        const val ARGS_SEARCH_PARAM = "search_param"

        /**
         * The conditions are an ArrayList so the bundle can store them as Serializable.
         */
        fun newInstance(param: SearchParam, params: ArrayList<QueryParamInfo.SingleSelectionParam>) = YLValviLiaCategoryFragment().apply {
            arguments = bundleOf(ARGS_SEARCH_PARAM to param, ARGS_PARAMS to params)
        }
    }
}
