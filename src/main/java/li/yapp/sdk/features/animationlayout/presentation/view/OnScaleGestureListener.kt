/*
 * Multiplies every scale factor the detector reports during one pinch and decides at the end.
 * onScaleBegin resets the product to 1, onScale folds in each factor, and onScaleEnd compares the
 * total with 0.8 and 1.25. Those bounds are reciprocals, so closing and opening need the same
 * relative change; for example, factors 0.9 and 0.85 give 0.765, a pinch in.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import android.view.ScaleGestureDetector

/** Tells a pinch in (fingers closing) or a pinch out (opening) once the gesture ends. */
class OnScaleGestureListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    interface OnPinchInListener {
        fun onPinchIn()
    }

    interface OnPinchOutListener {
        fun onPinchOut()
    }

    private var pinchInListener: OnPinchInListener? = null
    private var pinchOutListener: OnPinchOutListener? = null
    private var scale = 1f

    fun setOnPinchInListener(listener: OnPinchInListener) {
        pinchInListener = listener
    }

    fun setOnPinchOutListener(listener: OnPinchOutListener) {
        pinchOutListener = listener
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        scale = 1f
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        scale *= detector.scaleFactor
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        if (scale < 0.8f) pinchInListener?.onPinchIn() else if (scale > 1.25f) pinchOutListener?.onPinchOut()
    }
}
