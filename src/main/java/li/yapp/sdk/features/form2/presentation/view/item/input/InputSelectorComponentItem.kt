package li.yapp.sdk.features.form2.presentation.view.item.input

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.form.listeners.SelectorHeightSyncListener
import app.form.listeners.TouchInterceptListener
import li.yapp.sdk.databinding.ItemForm2SelectorComponentBinding
import li.yapp.sdk.features.form2.domain.entity.components.SelectorComponentInfo

/** One option picked from a list; a touch on the row focuses the selection, which opens the list. */
class InputSelectorComponentItem(val selectorComponent: SelectorComponentInfo, val componentListener: ComponentListener) {
    fun inflate(parent: ViewGroup): View {
        val binding = ItemForm2SelectorComponentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val field = selectorComponent.fieldInfo
        binding.label.text = selectorComponent.label
        binding.selectedItems.text = selectorComponent.text
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(SelectorHeightSyncListener(binding, binding.label))
        binding.root.setOnTouchListener(TouchInterceptListener(binding, 0))
        val pick = {
            AlertDialog.Builder(parent.context).setItems(field.options.toTypedArray()) { _, which ->
                field.selectionIds = listOf(field.options[which])
                binding.selectedItems.text = selectorComponent.text
                componentListener.onComponentLostFocus(selectorComponent)
            }.show()
        }
        binding.selectedItems.setOnClickListener { pick() }
        binding.selectedItems.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) pick() }
        return binding.root
    }
}
