/*
 * Builds the date row and ties the year, month and day fields to a DateComponentInfo, copying each
 * edit into it as a string. The binding is also kept in a property. Only the day field reports
 * lost focus to the ComponentListener.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import app.form.listeners.DateFieldFocusListener
import li.yapp.sdk.databinding.ItemForm2DateComponentBinding
import li.yapp.sdk.features.form2.domain.entity.components.DateComponentInfo

/** Year, month and day fields; a tap on a unit label focuses its field. */
class InputDateComponentItem(val dateComponent: DateComponentInfo, val componentListener: ComponentListener) {
    var binding: ItemForm2DateComponentBinding? = null

    fun inflate(parent: ViewGroup): View {
        val binding = ItemForm2DateComponentBinding.inflate(LayoutInflater.from(parent.context), parent, false).also { binding = it }
        binding.label.text = dateComponent.label
        // Sets the stored value before adding the watcher, so the initial fill is not written
        // back.
        fun EditText.bind(value: String, set: (String) -> Unit) {
            setText(value)
            doAfterTextChanged { set(it.toString()) }
        }
        binding.editYear.bind(dateComponent.year) { dateComponent.year = it }
        binding.editMonth.bind(dateComponent.month) { dateComponent.month = it }
        binding.editDay.bind(dateComponent.day) { dateComponent.day = it }
        binding.editDay.setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) componentListener.onComponentLostFocus(dateComponent) }
        // Index 0, 1 and 2 go to the year, month and day labels, in that order.
        listOf(binding.unitYear, binding.unitMonth, binding.unitDay).forEachIndexed { i, unit -> unit.setOnClickListener(DateFieldFocusListener(this, i)) }
        return binding.root
    }
}
