/*
 * Finds the label, value text and error message of an item_form2_list row under its root; inflate
 * adds the new row to parent only when attachToParent is true.
 */
package li.yapp.sdk.databinding

import android.view.*
import android.widget.*
import li.yapp.sdk.R

class ItemForm2ListBinding(val root: View) {
    val label: TextView = root.findViewById(R.id.form2_label)
    val value: TextView = root.findViewById(R.id.form2_value)
    val errorMessage: TextView = root.findViewById(R.id.error_message)
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
            ItemForm2ListBinding(inflater.inflate(R.layout.item_form2_list, parent, false).also { if (attachToParent) parent.addView(it) })
    }
}
