/*
 * Shows the shelf from the tab's link. The view model loads it and publishes it to bookSeriesData,
 * an observer renders it, and a list shows each book's title. The fragment is the view model's
 * Callback for opening a detail, setting the screen name and showing the reload error. A tap on a
 * book is turned into an index for selectBook.
 */
package li.yapp.sdk.features.ebook.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.view.BookItemClickListener
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.databinding.FragmentBookBinding
import li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesCell
import li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesData
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookViewModel
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.gson.YLLink

/** The e-book tab: the shelf's covers in a paging carousel over a list of their titles. */
class YLBookFragment : YLBaseFragment(), YLBookViewModel.Callback {
    /**
     * Set to null in onDestroyView so the fragment holds no destroyed views; this is why every
     * access is null-safe.
     */
    var binding: FragmentBookBinding? = null
    var title = ""
    var feedId: String? = null
    lateinit var inflater: LayoutInflater
    var adapter: ArrayAdapter<YLBookSeriesCell>? = null
    var viewModel: YLBookViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(YLBookViewModel::class.java).also { it.callback = this }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.inflater = inflater
        return FragmentBookBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = object : ArrayAdapter<YLBookSeriesCell>(view.context, android.R.layout.simple_list_item_1) {
            // Shows the cell's title instead of its toString.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
                (super.getView(position, convertView, parent) as TextView).also { it.text = getItem(position)?.title }
        }
        binding?.list?.adapter = adapter
        binding?.list?.onItemClickListener = BookItemClickListener(this)
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed.
        viewModel?.bookSeriesData?.observe(viewLifecycleOwner, BookSeriesObserver(this, 1))
        reloadData()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun reloadData() {
        viewModel?.reloadData(tabbarLink.href)
    }

    /**
     * indexOf compares data class values, so two equal cells resolve to the first; a cell that is
     * not in the list gives -1.
     */
    fun onBookCellClick(data: YLBookSeriesData, cell: YLBookSeriesCell) = viewModel?.selectBook(data.cells.indexOf(cell))

    override fun moveBookDetail(link: YLLink, title: String, skipBackstack: Boolean) {
        val detail = YLBookDetailFragment().apply { arguments = Bundle().apply { putString(YLRouter.ARGS_URL, link.href) } }
        val transaction = parentFragmentManager.beginTransaction().replace(id, detail)
        // With skipBackstack the shelf is replaced and Back does not bring it back.
        if (!skipBackstack) transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun sendScreenTracking(title: String, id: String?) = YLAnalytics.setScreenName(title, id)

    override fun showReloadDataError() = showReloadDataErrorSnackbar()
}
