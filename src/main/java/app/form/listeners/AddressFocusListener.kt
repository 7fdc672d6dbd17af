package app.form.listeners

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import li.yapp.sdk.features.form2.presentation.view.customview.FloatingLabelLayout
import li.yapp.sdk.features.form2.presentation.view.item.input.InputAddressComponentItem

/**
 * Synchronises label state for an address component when focus changes.
 *
 * When a prefecture is selected, the label is locked (collapsed). The
 * placeholder is shown only while the field group is focused and no
 * prefecture is selected.
 */
class AddressFocusListener(
    private val addressItem: InputAddressComponentItem,
    private val floatingLabel: FloatingLabelLayout,
    private val placeholderView: TextView
) : ViewTreeObserver.OnGlobalFocusChangeListener {

    /**
     * Fires for every focus change in the window, not just within this group, so all three states
     * are recomputed from scratch each time.
     */
    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        // Lock the label in collapsed state when a prefecture is selected
        val hasPrefecture = !addressItem.addressComponent.prefectureFieldInfo.selectionIds.isEmpty()
        floatingLabel.setLockCollapsed(hasPrefecture)

        // Show the placeholder only while focused and no prefecture is selected
        val shouldShowPlaceholder = floatingLabel.hasFocus() && !hasPrefecture
        placeholderView.visibility = if (shouldShowPlaceholder) View.VISIBLE else View.GONE

        // hasFocus() is also true when a child holds focus, so the whole group shows as selected.
        floatingLabel.isSelected = floatingLabel.hasFocus()
    }
}
