package app.form.listeners

import android.view.MotionEvent
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import li.yapp.sdk.databinding.ItemForm2SelectorComponentBinding

/** Handles touches for selector and text input components. */
class TouchInterceptListener(
    private val target: Any,
    private val mode: Int
) : View.OnTouchListener {

    /**
     * Both modes return false, so the view's own touch handling still runs after this.
     */
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        // Mode 0 needs target to be the selector binding; any other mode needs a
        // TextInputEditText, or the cast throws.
        when (mode) {
            0 -> {
                // Moves focus to the selected-items view on touch down
                val binding = target as ItemForm2SelectorComponentBinding
                if (event.action == MotionEvent.ACTION_DOWN) {
                    binding.selectedItems.requestFocus()
                }
                return false
            }
            else -> {
                // Keeps the parent from intercepting touches until the gesture
                // ends or is cancelled
                val editText = target as TextInputEditText
                val action = event.action
                // Re-sent on every event, so the parent is released as soon as UP or CANCEL
                // arrives.
                editText.parent.requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP &&
                    action != MotionEvent.ACTION_CANCEL
                )
                return false
            }
        }
    }
}
