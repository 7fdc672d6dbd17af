/*
 * Tells the parent music fragment when a finger lifts from a control button, which ends a
 * long-press action; both variant branches behave the same.
 */
package app.music.listeners

import android.view.MotionEvent
import android.view.View
import li.yapp.sdk.features.music.presentation.view.YLMusicChildFragment

/**
 * 音楽プレーヤーコントロールボタン群のタッチリスナー
 */
class MusicChildTouchListener (
    /** 対象のフラグメント */
    val fragment: YLMusicChildFragment,
    /** パターン変分 */
    val variant: Int
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (variant) {
            0 -> {
                // Only ACTION_UP is handled; ACTION_CANCEL and every other action are ignored.
                when (event.action) {
                    MotionEvent.ACTION_UP -> fragment.parentMusicFragment()?.onLongClickTouchUp()
                }
            }
            else -> {
                when (event.action) {
                    MotionEvent.ACTION_UP -> fragment.parentMusicFragment()?.onLongClickTouchUp()
                }
            }
        }
        // Returning false leaves the event to the view, so its normal click and long-click
        // handling still run.
        return false
    }

}
