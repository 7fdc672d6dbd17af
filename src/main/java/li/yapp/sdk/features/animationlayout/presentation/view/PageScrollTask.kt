package li.yapp.sdk.features.animationlayout.presentation.view

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent

/** type 0 starts the flip pager's demo drag (a down, then UpdateThread's moves); any other type fades the hint out. */
class PageScrollTask(val fragment: YLHomeFlipAnimationFragment, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val handler = Handler(Looper.getMainLooper())
                val downTime = SystemClock.uptimeMillis()
                val view = fragment.touchEventChanger
                try {
                    view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 10f, 0f, 0))
                } catch (ignore: IllegalArgumentException) {
                }
                handler.post(fragment.UpdateThread(view.height / 2, downTime, fragment, handler))
            }
            else -> fragment.fadeOut(fragment.infoImageView)
        }
    }
}
