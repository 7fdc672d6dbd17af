package app.form.listeners

import android.view.View
import android.view.ViewTreeObserver
import li.yapp.sdk.databinding.ItemForm2SelectorComponentBinding

/** Keeps the selected-items view's minimum height in sync with the anchor view after layout changes. */
class SelectorHeightSyncListener(
    private val binding: ItemForm2SelectorComponentBinding,
    private val anchorView: View
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The guard skips redundant writes, since setting the minimum height requests another
        // layout and would trigger this callback again.
        if (binding.selectedItems.minimumHeight != anchorView.height) {
            binding.selectedItems.minimumHeight = anchorView.height
        }
    }
}
