/*
 * Builds a text row that copies each edit of the TextInputEditText into the TextComponentInfo's
 * value. Focus changes go to a TextFieldFocusListener, which is given whether a placeholder is
 * set, the field and this item.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import app.form.listeners.TextFieldFocusListener
import com.google.android.material.textfield.TextInputEditText
import li.yapp.sdk.R
import li.yapp.sdk.features.form2.domain.entity.components.TextComponentInfo

class InputTextComponentItem(
    val textComponent: TextComponentInfo,
    val componentListener: ComponentListener,
    val focusChangeListener: View.OnFocusChangeListener? = null
) {
    fun inflate(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_form2_text_component, parent, false)
        view.findViewById<TextView>(R.id.form2_label).text = textComponent.label
        val editText = view.findViewById<TextInputEditText>(R.id.edit_text)
        // The text is set before the watcher is attached, so the initial fill does not write back.
        editText.setText(textComponent.value)
        editText.doAfterTextChanged { textComponent.value = it.toString() }
        editText.onFocusChangeListener = TextFieldFocusListener(textComponent.placeholder.isNotEmpty(), editText, this)
        return view
    }
}
