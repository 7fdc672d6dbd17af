/*
 * Finds the label and the selected-items text of an item_form2_selector_component under its root;
 * inflate returns the detached row, added to parent only when attachToParent is true.
 */
package li.yapp.sdk.databinding

import android.view.*
import android.widget.*
import li.yapp.sdk.R

class ItemForm2SelectorComponentBinding(val root: View) {
    val label: TextView = root.findViewById(R.id.form2_label)
    val selectedItems: TextView = root.findViewById(R.id.selected_items)
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
            ItemForm2SelectorComponentBinding(inflater.inflate(R.layout.item_form2_selector_component, parent, false).also { if (attachToParent) parent.addView(it) })
    }
}
