package li.yapp.sdk.view

import android.content.Context
import android.util.AttributeSet
import it.sephiroth.android.library.imagezoom.ImageViewTouch

class YLImageViewTouch : ImageViewTouch {

    interface OnZoomListener {
        fun OnZoom(scale: Float)
        fun OnZoomAnimationCompleted(scale: Float)
    }

    private var zoomListener: OnZoomListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setZoomListener(listener: OnZoomListener) {
        zoomListener = listener
    }

    /**
     * The listener is optional; zoom events pass through only when one is set.
     */
    override fun onZoom(scale: Float) {
        if (zoomListener != null) {
            zoomListener!!.OnZoom(scale)
        }
    }

    override fun onZoomAnimationCompleted(scale: Float) {
        // Zooming out below minScale snaps back to it, and only then is the listener told the
        // undershot scale.
        if (scale < minScale) {
            zoomTo(minScale, 50)
            if (zoomListener != null) {
                zoomListener!!.OnZoomAnimationCompleted(scale)
            }
        }
    }
}
