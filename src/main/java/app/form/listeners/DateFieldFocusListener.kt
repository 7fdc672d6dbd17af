package app.form.listeners

import android.view.View
import li.yapp.sdk.features.form2.presentation.view.item.input.InputDateComponentItem

/** Moves focus to the year, month, or day field on click. */
class DateFieldFocusListener(
    private val dateItem: InputDateComponentItem,
    private val fieldIndex: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Index 0 is year and 1 is month; any other value falls to day. A null binding does
        // nothing.
        when (fieldIndex) {
            0 -> dateItem.binding?.editYear?.requestFocus()
            1 -> dateItem.binding?.editMonth?.requestFocus()
            else -> dateItem.binding?.editDay?.requestFocus()
        }
    }
}
