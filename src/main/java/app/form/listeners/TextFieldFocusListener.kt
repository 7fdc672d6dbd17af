/*
 * On each focus change of a form text field, it updates the hint, then the component listener,
 * then any extra focus listener.
 */
package app.form.listeners

import android.view.View
import com.google.android.material.textfield.TextInputEditText
import li.yapp.sdk.features.form2.presentation.view.item.input.InputTextComponentItem

/** Shows the placeholder as hint while focused, reports focus loss and forwards focus changes. */
class TextFieldFocusListener(
    private val hasHint: Boolean,
    private val editText: TextInputEditText,
    private val textItem: InputTextComponentItem
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasHint) {
            // The hint is cleared on focus loss, so the placeholder appears only while editing.
            editText.hint = if (hasFocus) textItem.textComponent.placeholder else ""
        }
        if (!hasFocus) {
            textItem.componentListener.onComponentLostFocus(textItem.textComponent)
        }
        // Forwarded for both gain and loss, after any loss has been reported.
        textItem.focusChangeListener?.onFocusChange(view, hasFocus)
    }
}
