/*
 * Builds a selector row that shows the current choice of a SelectorComponentInfo and opens a
 * bottom sheet, built in code on each opening, to change it. The sheet takes its colours, text
 * styles, border, knob and empty state from a BottomSheetAppearance. Picking an option replaces
 * the selection with that one option, refreshes the row's text, and passes the component to the
 * ComponentListener, the same call the other rows make on lost focus.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.form.listeners.SelectorHeightSyncListener
import app.form.listeners.TouchInterceptListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemForm2SelectorComponentBinding
import li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance
import li.yapp.sdk.features.form2.domain.entity.components.SelectorComponentInfo
import li.yapp.sdk.features.form2.presentation.view.util.binding.setBackgroundShape

/** One option picked from a bottom sheet; a touch on the row focuses the selection, which opens the sheet. */
class InputSelectorComponentItem(val selectorComponent: SelectorComponentInfo, val componentListener: ComponentListener, val sheet: BottomSheetAppearance) {
    fun inflate(parent: ViewGroup): View {
        val binding = ItemForm2SelectorComponentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.label.text = selectorComponent.label
        binding.selectedItems.text = selectorComponent.text
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(SelectorHeightSyncListener(binding, binding.label))
        binding.root.setOnTouchListener(TouchInterceptListener(binding, 0))
        // The sheet opens on a click and also whenever the value view gains focus, so it can be
        // reached through focus as well as touch.
        binding.selectedItems.setOnClickListener { showSheet(parent.context, binding) }
        binding.selectedItems.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) showSheet(parent.context, binding) }
        return binding.root
    }

    /** The knob, the label and a row per option (the chosen one marked); with no options, the empty text and a close button. */
    private fun showSheet(context: Context, binding: ItemForm2SelectorComponentBinding) {
        val field = selectorComponent.fieldInfo
        val dialog = BottomSheetDialog(context)
        // Sizes here and below are raw pixels, not dp: the knob is 96 by 12 with a 16 top margin,
        // and text padding is 32 on the sides and 24 above and below.
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(sheet.backgroundColor) }
        fun text(value: String, style: TextAppearance) = TextView(context).apply { text = value; setTextColor(style.color); textSize = style.size; setPadding(32, 24, 32, 24) }
        column.addView(View(context).apply { setBackgroundShape(sheet.knob) }, LinearLayout.LayoutParams(96, 12).apply { gravity = Gravity.CENTER_HORIZONTAL; topMargin = 16 })
        column.addView(text(selectorComponent.label, sheet.secondaryText))
        // Each option row follows a divider as tall as the border width, so the first divider sits
        // under the label.
        field.options.forEach { option ->
            column.addView(View(context).apply { setBackgroundColor(sheet.border.color) }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sheet.border.width))
            column.addView(text(option, sheet.text).apply {
                // A row is marked when its option is among selectionIds, which holds the option
                // strings themselves.
                if (option in field.selectionIds) { setTextColor(sheet.selectedTextColor); setBackgroundColor(sheet.selectedTabBackground) }
                setOnClickListener {
                    // The selection becomes just this option, discarding any earlier ones.
                    field.selectionIds = listOf(option)
                    binding.selectedItems.text = selectorComponent.text
                    // Reported like lost focus so the view model validates at once, which also
                    // clears the field's server message.
                    componentListener.onComponentLostFocus(selectorComponent)
                    dialog.dismiss()
                }
            })
        }
        // With no options, only the empty message and an OK button follow the label, and the
        // button just closes the sheet.
        if (field.options.isEmpty()) {
            column.addView(text(context.getString(R.string.form2_no_options), sheet.empty.text))
            column.addView(Button(context).apply {
                setText(android.R.string.ok)
                setTextColor(sheet.empty.button.text.color)
                textSize = sheet.empty.button.text.size
                setBackgroundShape(sheet.empty.button.background)
                setOnClickListener { dialog.dismiss() }
            })
        }
        dialog.setContentView(column)
        dialog.show()
    }
}
