/*
 * Shows one photo. newInstance packs a cell into the arguments, and onViewCreated rebuilds it,
 * loads its image into the zoomable view and fills the navigation bar's title and share item.
 * saveImage writes the displayed bitmap to the media store, and changeOverlayVisibility fades the
 * bar in or out.
 */
package li.yapp.sdk.features.photo.presentation.view

import android.Manifest
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.photo.listeners.PhotoAssetClickListener
import app.photo.listeners.ShareClickListener
import coil.load
import li.yapp.sdk.R
import li.yapp.sdk.features.photo.domain.entity.YLPhotoDetailCell
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.view.YLImageViewTouch
import li.yapp.sdk.view.YLNavigationBar
import li.yapp.sdk.view.dialog.YLShareMenuDialog

/** One photo, zoomable, under an overlay navigation bar whose menu shares it; a tap shows or hides the overlay. */
class YLPhotoAssetFragment : Fragment() {
    /**
     * Read when a fade ends to pick the bar's final visibility, so it must already hold the target
     * state when changeOverlayVisibility is called.
     */
    var isOverlayVisible = true
    var navigationBar: YLNavigationBar? = null
    private var image: YLImageViewTouch? = null

    /** The share menu's save item saves the shown photo to the gallery. */
    class ShareMenuListener(private val fragment: YLPhotoAssetFragment) : YLShareMenuDialog.Listener {
        override fun onSaveImageClick() = fragment.saveImage()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_photo_asset, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // orEmpty lets a bundle without an image url still build the cell, whose imageUrl is
        // non-null.
        val cell = YLPhotoDetailCell(args.getString(ARGS_TITLE), args.getString(ARGS_ID), args.getString(ARGS_IMAGE_URL).orEmpty())
        navigationBar = view.findViewById(R.id.photo_asset_navigation_bar)
        image = view.findViewById<YLImageViewTouch>(R.id.photo_asset_image).apply {
            setOnClickListener(PhotoAssetClickListener(this@YLPhotoAssetFragment, 1))
            // Single taps are forwarded as clicks, so the PhotoAssetClickListener set above
            // receives them.
            setSingleTapListener { performClick() }
            load(cell.imageUrl)
        }
        showItemData(cell, args.getString(ARGS_SHARE_SUBJECT))
    }

    private fun showItemData(cell: YLPhotoDetailCell, shareSubject: String?) {
        navigationBar?.title = cell.title
        navigationBar?.menuItems = listOf(YLNavigationBar.MenuItem(getString(R.string.photo_share), ShareClickListener(cell, shareSubject, cell.imageUrl, this)))
    }

    fun changeOverlayVisibility(visible: Boolean, duration: Long) {
        val bar = navigationBar ?: return
        // Made visible first so a fade-in from an invisible bar can be seen.
        bar.visibility = View.VISIBLE
        bar.animate().alpha(if (visible) 1f else 0f).setDuration(duration)
            .withEndAction { bar.visibility = if (isOverlayVisible) View.VISIBLE else View.INVISIBLE }
    }

    fun saveImage() {
        val context = context ?: return
        // Before Android Q, saving needs the storage write permission. When it is missing, the
        // permission is requested and this call ends without saving.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !YLPermissionHelper.hasPermissions(context, STORAGE)) {
            YLPermissionHelper.requestPermissions(this, STORAGE, true)
            return
        }
        // Nothing is saved when the image has not yet loaded into a BitmapDrawable.
        val bitmap = (image?.drawable as? BitmapDrawable)?.bitmap ?: return
        // insertImage returns null on failure, which selects the error toast; the bar's title
        // names the saved image.
        val saved = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, navigationBar?.title?.toString(), null) != null
        Toast.makeText(context, if (saved) R.string.photo_saved else R.string.photo_save_error, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val ARGS_TITLE = "title"
        private const val ARGS_ID = "id"
        private const val ARGS_IMAGE_URL = "image_url"
        private const val ARGS_SHARE_SUBJECT = "share_subject"
        private val STORAGE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        fun newInstance(cell: YLPhotoDetailCell, shareSubject: String) = YLPhotoAssetFragment().apply {
            arguments = bundleOf(ARGS_TITLE to cell.title, ARGS_ID to cell.id, ARGS_IMAGE_URL to cell.imageUrl, ARGS_SHARE_SUBJECT to shareSubject)
        }
    }
}
