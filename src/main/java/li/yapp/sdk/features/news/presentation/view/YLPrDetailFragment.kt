/*
 * Shows a news article as a RecyclerView of cells. The fragment registers itself as the view
 * model's callback only while its view lives and observes the cells. It asks for a load only when
 * no cells are held yet, so a recreated view reuses the cells already loaded.
 */
package li.yapp.sdk.features.news.presentation.view

import li.yapp.sdk.core.presentation.view.DispatchObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.features.freelayout.YLBioAdapter
import li.yapp.sdk.features.freelayout.YLBioFragment
import li.yapp.sdk.features.freelayout.data.YLBioCell
import li.yapp.sdk.features.news.presentation.viewmodel.YLPrDetailViewModel
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.gson.YLLink

/** A news article: its entries as cells. */
class YLPrDetailFragment : YLBaseFragment(), YLPrDetailViewModel.Callback {
    var adapter: ListAdapter<YLBioCell, *>? = null
    private val viewModel: YLPrDetailViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            // The same YLBioAdapter is set on the list and kept in the public adapter field.
            adapter = YLBioAdapter().also { this@YLPrDetailFragment.adapter = it }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.callback = this
        viewModel.cells.observe(viewLifecycleOwner, DispatchObserver(this, 9))
        if (viewModel.cells.value == null) reloadData()
    }

    override fun onDestroyView() {
        // Cleared before the view goes, so the view model holds no reference to a destroyed view.
        viewModel.callback = null
        super.onDestroyView()
    }

    override fun reloadData() {
        // The article's url comes from the tab bar link.
        viewModel.reloadData(tabbarLink.href)
    }

    override fun showReloadDataError() = showReloadDataErrorSnackbar()

    override fun openLink(link: YLLink) = YLBioFragment.openLink(this, link)
}
