/*
 * Holds the register button of item_form2_list_footer; inflate builds the row detached and adds it
 * to parent only on request.
 */
package li.yapp.sdk.databinding

import android.view.*
import android.widget.*
import li.yapp.sdk.R

class ItemForm2ListFooterBinding(val root: View) {
    val btnRegister: Button = root.findViewById(R.id.btn_register)
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
            ItemForm2ListFooterBinding(inflater.inflate(R.layout.item_form2_list_footer, parent, false).also { if (attachToParent) parent.addView(it) })
    }
}
