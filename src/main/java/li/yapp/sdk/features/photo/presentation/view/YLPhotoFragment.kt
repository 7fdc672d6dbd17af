/*
 * Shows a vertical list of album rows for the feed at tabbarLink.href and opens an album's photo
 * screen on a tap. The injected assisted factory builds YLPhotoViewModel with that url. The view
 * model's cells feed CellPhotoAdapter, and loadFailed raises the reload snackbar. A load starts
 * only when the view model holds no cells yet, so a view recreated over a surviving view model
 * reuses the list it already has.
 */
package li.yapp.sdk.features.photo.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import li.yapp.sdk.features.photo.domain.entity.YLPhotoCell
import li.yapp.sdk.features.photo.presentation.view.adapter.CellPhotoAdapter
import li.yapp.sdk.features.photo.presentation.viewmodel.YLPhotoViewModel

/** The photo tab: its feed's albums; an album opens its photos. */
@AndroidEntryPoint
class YLPhotoFragment : Hilt_YLPhotoFragment() {
    @Inject
    lateinit var viewModelFactory: YLPhotoViewModel.Factory

    /**
     * The factory lambda reads tabbarLink.href only when the view model is first created. The
     * unchecked cast is needed because the assisted factory returns YLPhotoViewModel rather than
     * T.
     */
    private val viewModel by viewModels<YLPhotoViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = viewModelFactory.create(tabbarLink.href) as T
        }
    }

    val adapter = CellPhotoAdapter { openAlbum(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.cells.observe(viewLifecycleOwner) {
            adapter.cells = it
            adapter.notifyDataSetChanged()
        }
        viewModel.loadFailed.observe(viewLifecycleOwner) { if (it) showReloadDataErrorSnackbar() }
        if (viewModel.cells.value == null) reloadData()
    }

    override fun reloadData() = viewModel.load()

    private fun openAlbum(cell: YLPhotoCell) {
        // The detail fragment replaces this one in the same container, since id is the container
        // this fragment sits in. It goes on the back stack, so Back returns to the album list.
        parentFragmentManager.beginTransaction()
            .replace(id, YLPhotoDetailFragment.newInstance(cell.href, cell.title))
            .addToBackStack(null)
            .commit()
    }
}
