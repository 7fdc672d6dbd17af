/*
 * Forwards a book list tap to the view model by position, but only when the fragment has an
 * adapter and that adapter holds a non-null cell at the tapped position.
 */
package app.view

import android.view.View
import android.widget.AdapterView
import li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesCell
import li.yapp.sdk.features.ebook.presentation.view.YLBookFragment

class BookItemClickListener(val fragment: YLBookFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val cellAdapter = fragment.adapter ?: return
        (cellAdapter.getItem(position) as YLBookSeriesCell?) ?: return
        fragment.viewModel?.selectBook(position)
    }
}
