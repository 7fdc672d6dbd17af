package li.yapp.sdk.features.form2.presentation.view.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A field group whose first child is its label: large in the field's place while the group is
 * unfocused (expanded), small above it while focused or locked collapsed.
 */
class FloatingLabelLayout(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var lockCollapsed = false
    val isCollapsed get() = lockCollapsed || hasFocus()

    init {
        orientation = VERTICAL
    }

    fun setLockCollapsed(lock: Boolean) {
        lockCollapsed = lock
        update()
    }

    override fun requestChildFocus(child: View?, focused: View?) {
        super.requestChildFocus(child, focused)
        update()
    }

    override fun clearChildFocus(child: View?) {
        super.clearChildFocus(child)
        update()
    }

    private fun update() {
        (getChildAt(0) as? TextView)?.textSize = if (isCollapsed) 12f else 16f
    }
}
