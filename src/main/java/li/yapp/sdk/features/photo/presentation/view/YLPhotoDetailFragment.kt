/*
 * Shows an album's photos in a grid. The injected factory builds the view model from the tab bar
 * link and the title argument, and the fragment observes its cells and load failures. A tapped
 * photo replaces this fragment with YLPhotoAssetFragment on the back stack.
 */
package li.yapp.sdk.features.photo.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.features.photo.domain.entity.YLPhotoDetailCell
import li.yapp.sdk.features.photo.presentation.view.adapter.GridPhotoAdapter
import li.yapp.sdk.features.photo.presentation.viewmodel.YLPhotoDetailViewModel

/** An album's photos as a grid; a photo opens in the asset viewer. */
@AndroidEntryPoint
class YLPhotoDetailFragment : Hilt_YLPhotoDetailFragment(), GridPhotoAdapter.Listener {
    @Inject
    lateinit var viewModelFactory: YLPhotoDetailViewModel.Factory

    /**
     * viewModels calls this factory only when no view model exists for this fragment yet, so the
     * url and title are read once and kept across view recreation.
     */
    private val viewModel by viewModels<YLPhotoDetailViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) =
                viewModelFactory.create(tabbarLink.href, args.getString(ARGS_TITLE).orEmpty()) as T
        }
    }

    val adapter = GridPhotoAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also {
            it.layoutManager = GridLayoutManager(it.context, GridPhotoAdapter.SPAN_COUNT)
            it.adapter = adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.cells.observe(viewLifecycleOwner) {
            adapter.cells = it
            // Each emission replaces the whole list and redraws every row.
            adapter.notifyDataSetChanged()
        }
        viewModel.loadFailed.observe(viewLifecycleOwner) { if (it) showReloadDataErrorSnackbar() }
        // Loads only when nothing is held, so a recreated view shows the cells already fetched.
        if (viewModel.cells.value == null) reloadData()
    }

    override fun reloadData() = viewModel.load()

    override fun onPhotoClick(cell: YLPhotoDetailCell, position: Int) {
        parentFragmentManager.beginTransaction()
            .replace(id, YLPhotoAssetFragment.newInstance(cell, viewModel.title))
            .addToBackStack(null)
            .commit()
    }

    companion object {
        private const val ARGS_TITLE = "title"

        fun newInstance(url: String, title: String) =
            YLPhotoDetailFragment().apply { arguments = bundleOf(YLRouter.ARGS_URL to url, ARGS_TITLE to title) }
    }
}
