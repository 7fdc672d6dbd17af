/*
 * Finds, once at construction, the label, the year, month and day EditText fields and the unit
 * TextView beside each, under an item_form2_date_component root.
 */
package li.yapp.sdk.databinding

import android.view.*
import android.widget.*
import li.yapp.sdk.R

class ItemForm2DateComponentBinding(val root: View) {
    val label: TextView = root.findViewById(R.id.form2_label)
    val editYear: EditText = root.findViewById(R.id.edit_year)
    val editMonth: EditText = root.findViewById(R.id.edit_month)
    val editDay: EditText = root.findViewById(R.id.edit_day)
    val unitYear: TextView = root.findViewById(R.id.unit_year)
    val unitMonth: TextView = root.findViewById(R.id.unit_month)
    val unitDay: TextView = root.findViewById(R.id.unit_day)
    companion object {
        // Inflates detached so the item's own root is returned, adding it to parent only when
        // asked.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
            ItemForm2DateComponentBinding(inflater.inflate(R.layout.item_form2_date_component, parent, false).also { if (attachToParent) parent.addView(it) })
    }
}
