/*
 * Records which home entry a touch started on in the fragment, then passes the raw event to the
 * fragment's shared gesture detector so that its handlers can act on that entry.
 */
package app.home.listeners

import android.view.MotionEvent
import android.view.View
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeVerticalFragment

class HomeEntryTouchListener(
    val fragment: YLHomeVerticalFragment,
    val entry: YLHomeJSON.Entry,
) : View.OnTouchListener {
    override fun onTouch(
        view: View,
        event: MotionEvent,
    ): Boolean {
        // タッチされたエントリを保持してからジェスチャ判定に渡す
        fragment.touchedEntry = entry
        fragment.gestureDetector.onTouchEvent(event)
        // Returning true consumes each event, so the view's own touch handling never runs.
        return true
    }
}
