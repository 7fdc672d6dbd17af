/*
 * Passes a long press on a music control to the parent music fragment: fast-forward for variant 0,
 * fast-backward for any other value.
 */
package app.music.listeners

import android.view.View
import li.yapp.sdk.features.music.presentation.view.YLMusicChildFragment

/**
 * 音楽プレーヤーコントロールボタン群のロングクリックリスナー
 */
class MusicChildLongClickListener (
    /** 対象のフラグメント */
    val fragment: YLMusicChildFragment,
    /** パターン変分 */
    val variant: Int
) : View.OnLongClickListener {

    /**
     * ロングタッチイベント
     */
    override fun onLongClick(view: View): Boolean {
        return when (variant) {
            0 -> {
                fragment.parentMusicFragment()?.onFastForwardLongClickListener()
                // Returns true even when there is no parent fragment, so the long press is
                // consumed either way.
                true
            }
            else -> {
                fragment.parentMusicFragment()?.onFastBackwardLongClickListener()
                true
            }
        }
    }

}
