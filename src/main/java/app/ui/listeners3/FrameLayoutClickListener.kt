/*
 * Calls the given action with the FrameLayout's context on each click; the clicked view itself is
 * never read.
 */
package app.ui.listeners3

import android.content.Context
import android.view.View
import android.widget.FrameLayout

class FrameLayoutClickListener(private val action : (Context) -> Unit, private val layout : FrameLayout, mode: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        action(layout.context)
    }
}
