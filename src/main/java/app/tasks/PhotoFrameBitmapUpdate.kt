package app.tasks

import android.graphics.Bitmap
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameFragment
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON

/** Kind 9: hands the fetched tab bar to its listener; kind 14: shows a captured photo in the photo frame. */
class PhotoFrameBitmapUpdate(private val target: Any, private val value: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            9 -> (target as YLApplication.OnRetrieveTabbarJSONListener).onRetrieveTabbarJSON(value as YLTabbarJSON)
            else -> (target as YLPhotoFrameFragment).showCapturedImage(value as Bitmap)
        }
    }
}
