/*
 * Routes photo frame clicks by kind. Kind 1 asks the view model to reload data. Kind 0 and every
 * other kind finish the host activity, which does nothing when the fragment has no activity.
 */
package app.photoframe.listeners

import android.view.View
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameFragment

class PhotoFrameClickListener(private val fragment: YLPhotoFrameFragment, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                fragment.activity?.finish()
            }
            1 -> {
                // ロードリトライ時
                fragment.viewModel.reloadData()
            }
            else -> {
                fragment.activity?.finish()
            }
        }
    }
}
