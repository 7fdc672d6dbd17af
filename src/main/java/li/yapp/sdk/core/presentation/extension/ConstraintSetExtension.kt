package li.yapp.sdk.core.presentation.extension

import androidx.constraintlayout.widget.ConstraintSet

/** Pins the view's four sides to the same sides of the target. */
fun ConstraintSet.connectAll(viewId: Int, targetId: Int) {
    for (side in intArrayOf(ConstraintSet.LEFT, ConstraintSet.TOP, ConstraintSet.RIGHT, ConstraintSet.BOTTOM)) {
        connect(viewId, side, targetId, side)
    }
}
