/*
 * Wraps a Compose text input service in a global-layout callback whose layout hook leaves the
 * service untouched.
 */
package app.input.layout

import android.view.ViewTreeObserver
import androidx.compose.ui.text.input.TextInputServiceAndroid

class InputLayoutListener(
    val service: TextInputServiceAndroid
): ViewTreeObserver.OnGlobalLayoutListener {
  override fun onGlobalLayout() {
    // Intentionally empty.
  }
}
