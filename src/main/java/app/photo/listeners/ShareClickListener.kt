/*
 * On each click, opens the share menu dialog for a photo cell. It attaches the fragment's share
 * menu listener and shows the dialog through the fragment's child fragment manager.
 */
package app.photo.listeners

import android.view.View
import li.yapp.sdk.features.photo.domain.entity.YLPhotoDetailCell
import li.yapp.sdk.features.photo.presentation.view.YLPhotoAssetFragment
import li.yapp.sdk.view.dialog.YLShareMenuDialog

class ShareClickListener(
    private val cell: YLPhotoDetailCell?,
    private val shareSubject: String?,
    private val shareText: String?,
    private val fragment: YLPhotoAssetFragment
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // A null cell still opens the dialog, with a null title and id.
        YLShareMenuDialog.newInstance(
            true,
            cell?.title,
            cell?.id,
            shareSubject,
            shareText,
            ""
        ).apply {
            setListener(YLPhotoAssetFragment.ShareMenuListener(fragment))
        }.show(fragment.childFragmentManager, "SHARE_MENU_DIALOG_TAG")
    }
}
