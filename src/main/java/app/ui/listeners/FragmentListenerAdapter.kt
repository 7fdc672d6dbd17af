/*
 * Routes several unrelated callbacks to one owner object, casting the owner to the type each
 * callback expects. Activity results go to a list fragment and player events to a Player.
 * Overscroll goes to a description fragment and toolbar menu clicks to a lite detail fragment. If
 * a callback fires on an adapter whose owner is a different type, it throws ClassCastException, so
 * each instance must be registered only for the callback matching its owner.
 */
package app.ui.listeners

import android.app.Activity
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import com.google.android.exoplayer2.ExoPlayerImplInternal
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.util.MutableFlags
import li.yapp.sdk.features.valvilia.domain.entity.SearchParam
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaDescriptionFragment
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaListFragment
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaLiteDetailFragment
import me.everything.android.ui.overscroll.IOverScrollDecor
import me.everything.android.ui.overscroll.IOverScrollUpdateListener

class FragmentListenerAdapter(val owner: Any) :
    ListenerSet.IterationFinishedEvent<Any?, MutableFlags>,
    ExoPlayerImplInternal.PlaybackInfoUpdateListener,
    IOverScrollUpdateListener,
    ActivityResultCallback<Any?>,
    Toolbar.OnMenuItemClickListener {

    /**
     * 結果がOKで変更後の検索条件が返された場合に反映する
     * @param result 起動した画面からの結果
     */
    override fun onActivityResult(result: Any?) {
        // Both casts throw if the owner is not YLValviLiaListFragment or the result is not an
        // ActivityResult.
        val fragment = owner as YLValviLiaListFragment
        val activityResult = result as ActivityResult
        YLValviLiaListFragment.Companion.let {
            // Any other result code, such as a cancel, leaves the search parameters unchanged.
            if (activityResult.resultCode == Activity.RESULT_OK) {

                // The data intent is null when the launched screen sets none, and a missing extra
                // also yields null; either way nothing is updated.
                val modifiedSearchParam = activityResult.data.let { data ->
                    @Suppress("DEPRECATION")
                    data?.getParcelableExtra<SearchParam>("KEY_MODIFIED_SEARCH_PARAM")
                }

                if (modifiedSearchParam != null) {
                    fragment.getViewModel().updateSearchParam(modifiedSearchParam)
                }
            }
        }
    }

    override fun invoke(listener: Any?, eventFlags: MutableFlags) {
        // The owner must be a Player and the flags must actually be a Player.Events instance, or
        // the casts throw.
        val actualPlayer = owner as Player
        (listener as Player.EventListener).onEvents(actualPlayer, eventFlags as Player.Events)
    }

    /**
     * オーバースクロール量がしきい値を超えたら説明を閉じる（一度だけ）
     */
    override fun onOverScrollUpdate(overScrollDecor: IOverScrollDecor?, state: Int, offset: Float) {
        val fragment = owner as YLValviLiaDescriptionFragment
        YLValviLiaDescriptionFragment.Companion.let { companion ->
            if (fragment.closeThreshold.value.toInt() < offset && !fragment.isClosing) {
                fragment.isClosing = true
                fragment.closeDescription()
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val fragment = owner as YLValviLiaLiteDetailFragment
        YLValviLiaLiteDetailFragment.Companion.let {
            // A null item gives a null id, which does not match, so it returns false. Only id 0 is
            // handled.
            return when (item?.itemId) {
                0 -> {
                    // If the fragment is detached, activity is null and nothing finishes, yet true
                    // is still returned, marking the click as consumed.
                    fragment.activity?.finish()
                    true
                }
                else -> false
            }
        }
    }
}
