/*
 * Feeds a RecyclerView with YLBioCell items of four kinds: plain cells, divided cells, a search
 * bar and a horizontal carousel. The view type is the layout resource to inflate, with 0 for the
 * carousel, which is built in code. A carousel binds a fresh nested YLBioAdapter whose items are
 * plain cells. Taps, searches and history picks are handed back to the cell objects.
 */
package li.yapp.sdk.features.freelayout

import app.home.listeners.ItemClickListener
import app.ui.handlers.ViewModelResultConsumer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import coil.load
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import li.yapp.sdk.R
import li.yapp.sdk.features.freelayout.data.YLBioCarouselCell
import li.yapp.sdk.features.freelayout.data.YLBioCell
import li.yapp.sdk.features.freelayout.data.YLBioDividedCell
import li.yapp.sdk.features.freelayout.data.YLBioNormalCell
import li.yapp.sdk.features.freelayout.data.YLBioSearchBarCell
import li.yapp.sdk.view.YLAutoCompleteTextView

/** The cells of a free-layout page or a news article. */
class YLBioAdapter : ListAdapter<YLBioCell, YLBioAdapter.ViewHolder>(object : DiffUtil.ItemCallback<YLBioCell>() {
    /**
     * Cells count as the same item when their entries are equal.
     */
    override fun areItemsTheSame(oldItem: YLBioCell, newItem: YLBioCell) = oldItem.entry == newItem.entry
    /**
     * Contents are never reported equal, so each kept item is bound again on every submitList.
     */
    override fun areContentsTheSame(oldItem: YLBioCell, newItem: YLBioCell) = false
}) {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    // Using 0 for the carousel cannot clash with a layout id, since resource ids are never 0.
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is YLBioDividedCell -> R.layout.cell_bio_divided
        is YLBioSearchBarCell -> R.layout.cell_bio_search_bar
        is YLBioCarouselCell -> 0
        else -> R.layout.cell_bio_normal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        if (viewType == 0) RecyclerView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
            // The snap helper settles scrolling with one item centred, page by page.
            PagerSnapHelper().attachToRecyclerView(this)
            // While shown, the carousel moves one item on every 3 seconds.
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                // Held per view, so detaching disposes the same subscription that attaching
                // started; a new one starts on each attach.
                var timer: Disposable? = null
                override fun onViewAttachedToWindow(view: View) {
                    timer = Observable.interval(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(ViewModelResultConsumer(view, 5))
                }
                override fun onViewDetachedFromWindow(view: View) {
                    timer?.dispose()
                }
            })
        } else LayoutInflater.from(parent.context).inflate(viewType, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cell = getItem(position)
        val view = holder.itemView
        when (cell) {
            is YLBioCarouselCell -> (view as RecyclerView).adapter = YLBioAdapter().apply {
                // Carousel items are wrapped as plain cells that share the carousel's callback, so
                // a tap inside reaches the same handler as the carousel.
                submitList(cell.items.map { YLBioNormalCell(it).also { item -> item.callback = cell.callback } })
            }
            is YLBioSearchBarCell -> {
                val text = view.findViewById<YLAutoCompleteTextView>(R.id.bio_search_text)
                text.hint = cell.entry.title
                text.setAdapter(ArrayAdapter(view.context, android.R.layout.simple_dropdown_item_1line, cell.histories))
                // The dropdown height fits the rows shown: 2 histories give two cell heights, and
                // the count is capped at MAX_ROW_NUMBER.
                text.defaultDropDownHeight = (text.cellHeight * minOf(cell.histories.size, YLAutoCompleteTextView.MAX_ROW_NUMBER)).toInt()
                text.onItemClickListener = ItemClickListener(cell, 2)
                // Stores the current text on the cell before searching, so search sees what was
                // typed.
                val search = { cell.setSearchText(text.text.toString()); cell.search() }
                // Returns true only for the search action, which is then consumed; other actions
                // keep their default handling.
                text.setOnEditorActionListener { _, actionId, _ -> (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search() } }
                view.findViewById<View>(R.id.bio_search_button).setOnClickListener { search() }
            }
            else -> {
                view.findViewById<TextView>(R.id.bio_title).text = cell.entry.title
                view.findViewById<TextView>(R.id.bio_text).text = cell.entry.summary
                val image = view.findViewById<ImageView>(R.id.bio_image)
                val url = cell.entry.getContentImageUrl()
                // Visibility is set on every bind because a recycled view may still carry the
                // previous cell's state.
                image.visibility = if (url.isEmpty()) View.GONE else View.VISIBLE
                if (url.isNotEmpty()) image.load(url)
                view.setOnClickListener { cell.onClick() }
            }
        }
    }
}
