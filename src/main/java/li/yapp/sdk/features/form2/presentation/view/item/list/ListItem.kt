package li.yapp.sdk.features.form2.presentation.view.item.list

import app.ui.listeners3.ActionClickListener
import androidx.lifecycle.Observer
import app.form2.binding.FormListObserver
import li.yapp.sdk.databinding.ItemForm2ListBinding
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.components.InputComponentInfo

/** A row of the list screen: a field's label and value; a tap moves to its input page. */
class ListItem(val component: InputComponentInfo, val appearance: ListScreenAppearance, val callback: Callback) {
    interface Callback {
        fun moveToInput(info: InputComponentInfo)
    }

    /** The observer of the field's messages that keeps the row's state. */
    fun bind(binding: ItemForm2ListBinding): Observer<Any> {
        binding.label.text = component.label
        binding.value.text = component.text
        binding.root.setOnClickListener(ActionClickListener(this, component, 6))
        return FormListObserver(false, binding, appearance, component, binding.root.context)
    }
}
