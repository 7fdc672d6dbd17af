// Stand-in for compose-ui's TextInputServiceAndroid: watches the view's layout while text input runs.
package androidx.compose.ui.text.input

import android.view.View
import app.input.layout.InputLayoutListener

class TextInputServiceAndroid(val view: View) {
    private val layoutListener = InputLayoutListener(this)

    fun startInput() = view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

    fun stopInput() = view.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
}
