/*
 * On click, this either hides or toggles the fragment's overlay. It updates the fragment's
 * visibility flag and then calls the fragment's change method with the new value, always passing
 * 300 as the second argument.
 */
package app.photo.listeners

import android.view.View
import li.yapp.sdk.features.photo.presentation.view.YLPhotoAssetFragment

class PhotoAssetClickListener(private val fragment: YLPhotoAssetFragment, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // Kind 0 only hides the overlay, so a click while it is already hidden does
                // nothing.
                if (fragment.isOverlayVisible) {
                    fragment.isOverlayVisible = false
                    fragment.changeOverlayVisibility(false, 300)
                }
            }
            1 -> {
                // Kind 1 and any other kind flip the flag first and pass the new value, so visible
                // becomes hidden and hidden becomes visible.
                fragment.isOverlayVisible = !fragment.isOverlayVisible
                fragment.changeOverlayVisibility(fragment.isOverlayVisible, 300)
            }
            else -> {
                fragment.isOverlayVisible = !fragment.isOverlayVisible
                fragment.changeOverlayVisibility(fragment.isOverlayVisible, 300)
            }
        }
    }
}
