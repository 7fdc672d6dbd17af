/*
 * Handles two LiveData values for the ebook screens, and kind selects the target type and the
 * value type. Kind 0 casts the target to the reader's page adapter and fades its page progress
 * bars while seek mode is on. Any other kind casts the target to the book fragment and rebuilds
 * its horizontal row of book buttons from the series data. It then pads the row so that one book
 * can sit centred on screen.
 */
package li.yapp.sdk.features.ebook.presentation.view

import android.widget.ImageButton
import androidx.lifecycle.Observer
import kotlin.math.max
import kotlin.math.roundToInt
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesData
import li.yapp.sdk.support.YLGlideSupport

/**
 * Kind 0 hides the page progress bars in seek mode, any other kind shows the series data in the book fragment.
 */
class BookSeriesObserver(
    val target: Any,
    val kind: Int
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                val adapter = target as YLBookReaderActivity.BookPageAdapter
                val inSeekMode = t as Boolean
                for (bar in adapter.progressBars.keys) {
                    // Only alpha changes here, so the bars keep their layout and visibility.
                    bar.alpha = if (inSeekMode) 0f else 1f
                }
            }
            else -> {
                val fragment = target as YLBookFragment
                val data = t as YLBookSeriesData?
                if (data != null) {
                    val binding = fragment.binding
                    if (binding != null) {
                        fragment.title = data.title ?: ""
                        fragment.feedId = data.feedId
                        // Old buttons are removed first so a repeated emission does not duplicate
                        // the row.
                        binding.scrollContent.removeAllViews()
                        for (cell in data.cells) {
                            val button = fragment.inflater.inflate(
                                R.layout.pager_book, binding.scrollContent, false) as ImageButton
                            YLGlideSupport.with(fragment).fitCenter(cell.imageUrl, button)
                            button.setOnClickListener { fragment.onBookCellClick(data, cell) }
                            binding.scrollContent.addView(button)
                        }
                        // measure the content to center one page in the display
                        binding.scrollContent.setPadding(0, 0, 0, 0)
                        binding.scrollView.enablePaging(0f)
                        binding.scrollContent.measure(0, 0)
                        val measuredWidth = binding.scrollContent.measuredWidth
                        val displayWidth = YLApplication.getDisplayWidth(fragment.activity)
                        // The max guards against dividing by zero on an empty list. For example, 3
                        // cells measured at 900 px give a 300 px page, and on a 1080 px display
                        // that means 390 px of padding on each side.
                        val pageWidth = (measuredWidth / max(data.cells.size, 1)).toFloat()
                        val padding = ((displayWidth - pageWidth) / 2).roundToInt()
                        binding.scrollContent.setPadding(padding, 0, padding, 0)
                        binding.scrollView.enablePaging(pageWidth)
                        // The adapter may be null, and in that case it is not filled.
                        fragment.adapter?.clear()
                        fragment.adapter?.addAll(data.cells)
                    }
                }
            }
        }
    }
}
