// Stand-in for ConstraintLayout 2's MotionLayout (its resources need aapt2): the progress, without the animation engine.
package androidx.constraintlayout.motion.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

open class MotionLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    var progress = 0f

    /** A new scene starts at its start state. */
    @Suppress("UNUSED_PARAMETER")
    fun loadLayoutDescription(id: Int) {
        progress = 0f
    }

    fun transitionToStart() {
        progress = 0f
    }
}
