/*
 * Maps the reader's page to either a page label or a pager position, depending on kind. Both
 * branches read the view model's own page position and ignore the argument passed in.
 */
package app.ebook.presentation

import androidx.arch.core.util.Function
import li.yapp.sdk.features.ebook.presentation.viewmodel.PagePosition
import li.yapp.sdk.features.ebook.presentation.viewmodel.PagerPosition
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel

class PageIndexFunction(private val viewModel: YLBookReaderViewModel, private val kind: Int) :
    Function<PagePosition?, Any> {
    override fun apply(currentPosition: PagePosition?): Any = when (kind) {
        // The page index is zero-based, so index 4 of 10 shows "5/10". With no position yet, it
        // shows "1/10".
        0 -> String.format("%d/%d", (viewModel.pagePosition.value?.value ?: 0) + 1, viewModel.pageCount)
        else -> {
            if (viewModel.pageCount > 0) {
                viewModel.pagePosition.value?.let { viewModel.toPagerPosition(it) } ?: PagerPosition(0)
            } else {
                PagerPosition(0)
            }
        }
    }
}
