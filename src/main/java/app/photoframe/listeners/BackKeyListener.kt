/*
 * Intercepts the back key for one of two fragments, chosen by kind. Returning true consumes the
 * event, and returning false lets it pass on. Kind 0 hands each back-key release to the photo
 * frame view model. Other kinds step the shop map's bottom sheet down one state per release.
 */
package app.photoframe.listeners

import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameFragment
import li.yapp.sdk.features.shop.presentation.view.YLShopMapFragment

class BackKeyListener(private val target: Fragment, private val kind: Int) :
    View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean = when (kind) {
        0 -> {
            var result = false
            // Only the release of the back key is consumed. The press and all other keys return
            // false.
            if(event!!.action == KeyEvent.ACTION_UP) {
                if(keyCode == KeyEvent.KEYCODE_BACK ) {
                    // Overrides the back process
                    (target as YLPhotoFrameFragment).viewModel.onKey()
                    result = true
                }
            }
            result
        }
        else -> {
            // ShopMapFragmentの場合
            var result = false
            if (event == null) {
                result
            } else {
                if(keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {

                    // Expanded goes through the fragment's own handler, and collapsed is set to
                    // hidden directly. Hidden returns false, so the key falls through. Any other
                    // state is consumed, including a null state when there is no behavior.
                    when ((target as YLShopMapFragment).bottomSheetBehavior?.state) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            target.changeDisplayFromExpand()
                            result = true
                        }
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            target.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                            result = true
                        }
                        BottomSheetBehavior.STATE_HIDDEN -> {}
                        else -> result = true
                    }
                }
                result
            }
        }
    }
}
