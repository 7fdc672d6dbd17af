/*
 * Dialog button handler that ignores which button was pressed and passes the stored activity and
 * title to the fragment's handleDialogClick.
 */
package app.callbacks

import android.app.Activity
import android.content.DialogInterface
import li.yapp.sdk.fragment.YLWeldetorFragment

class WeldetorDialogClickListener(
    private val fragment: YLWeldetorFragment,
    private val activity: Activity,
    private val title: String
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.handleDialogClick(activity, title)
    }
}
