/*
 * Builds the address row and binds its three parts to an AddressComponentInfo, copying each edit
 * straight into that object so the model follows the screen. The zip field reports lost focus to
 * the ComponentListener, which Form2ViewModel answers by validating. The prefecture is picked from
 * a dialog list and stored as a one-item selection. A global focus listener on the row's view tree
 * gets the prefecture layout and its placeholder, and it is also run by hand.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import app.form.listeners.AddressFocusListener
import li.yapp.sdk.R
import li.yapp.sdk.features.form2.domain.entity.components.AddressComponentInfo
import li.yapp.sdk.features.form2.presentation.view.customview.FloatingLabelLayout
import li.yapp.sdk.util.inputfilter.ZipCodeInputFilter

/** Zip code (digits, the hyphen put in after the third), prefecture picked from the options, and the rest of the address. */
class InputAddressComponentItem(val addressComponent: AddressComponentInfo, val componentListener: ComponentListener) {
    fun inflate(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_form2_address_component, parent, false)
        view.findViewById<TextView>(R.id.form2_label).text = addressComponent.label
        view.findViewById<EditText>(R.id.edit_zip).apply {
            // The filter is set before the stored text, so setText passes the stored zip through
            // it as well.
            filters = arrayOf(ZipCodeInputFilter())
            setText(addressComponent.zipCode)
            // The stored value is set before the watcher is added, so filling the field does not
            // write back into the model.
            doAfterTextChanged { addressComponent.zipCode = it.toString() }
            // Only the zip field triggers validation when it loses focus; the address text is just
            // copied.
            setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) componentListener.onComponentLostFocus(addressComponent) }
        }
        view.findViewById<EditText>(R.id.edit_address).apply {
            setText(addressComponent.address)
            doAfterTextChanged { addressComponent.address = it.toString() }
        }
        val layout = view.findViewById<FloatingLabelLayout>(R.id.prefecture_layout)
        val listener = AddressFocusListener(this, layout, view.findViewById(R.id.prefecture_placeholder))
        view.viewTreeObserver.addOnGlobalFocusChangeListener(listener)
        val field = addressComponent.prefectureFieldInfo
        val prefecture = view.findViewById<TextView>(R.id.prefecture)
        // Shows the first selected id, or nothing when there is no selection.
        prefecture.text = field.selectionIds.firstOrNull()
        prefecture.setOnClickListener {
            AlertDialog.Builder(it.context).setItems(field.options.toTypedArray()) { _, which ->
                field.selectionIds = listOf(field.options[which])
                prefecture.text = field.options[which]
                // The listener is called directly with both views null, here and once more before
                // returning, so it runs after a pick and at inflation, not only when focus moves.
                listener.onGlobalFocusChanged(null, null)
            }.show()
        }
        listener.onGlobalFocusChanged(null, null)
        return view
    }
}
