/*
 * Turns each captured camera frame into a square bitmap for the photo frame screen. The first
 * plane's bytes are decoded as an encoded image and rotated by the fragment's rotation. The image
 * is mirrored when the selected camera is not the back camera. It is then cropped to a centred
 * square and passed to the UI thread through an update task.
 */
package app.photoframe.listeners

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ImageReader
import app.tasks.PhotoFrameBitmapUpdate
import java.nio.ByteBuffer
import kotlin.math.max
import kotlin.math.min
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameFragment

class PhotoFrameImageListener(private val fragment: YLPhotoFrameFragment) :
    ImageReader.OnImageAvailableListener {
    override fun onImageAvailable(reader: ImageReader) {
        // use closes the image once processing ends, so the reader can supply the next one. A null
        // image skips the frame.
        reader.acquireNextImage()?.use { image ->
            val planes = image.planes
            val buffer: ByteBuffer = planes[0].buffer
            val bitmapBytes = ByteArray(buffer.remaining())
            buffer.get(bitmapBytes)
            val bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.size)

            // 参照するカメラIDと端末の背面カメラIDが異なる場合は鏡映しにしてやる
            val isSameCameraId = (fragment.cameraId == fragment.backCameraId)
            val width = bitmap.width
            val height = bitmap.height

            // 画像を回転・鏡映しする
            val rotateAndFlipMatrix = Matrix()
            rotateAndFlipMatrix.postRotate(fragment.imageRotation)
            if (!isSameCameraId) {
                // Because the scale is applied after the rotation, the mirror is horizontal in the
                // rotated frame.
                rotateAndFlipMatrix.postScale(-1.0f, 1.0f)
            }
            val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, rotateAndFlipMatrix, true)

            // 画像を拡縮して正方形に切り出す
            val scale = max(
                    height.toFloat() / width,
                    (height.toFloat() / height)
            )
            // A centred square of the shorter source side is cut, so 1920x1080 gives 1080x1080.
            val rectSize = min(width, height)
            val matrix = Matrix()
            // The second term of the max is always 1, so scale is never below 1. A 1920x1080
            // source gives 1.0, while a 1080x1920 source gives about 1.78, which enlarges the
            // square.
            matrix.postScale(scale, scale)
            // Offsets use the rotated size. If 1920x1080 is rotated by 90, it becomes 1080x1920,
            // giving an x offset of 0 and a y offset of 420.
            val scaledBitmap = Bitmap.createBitmap(rotatedBitmap, (rotatedBitmap.width - rectSize) / 2, (rotatedBitmap.height - rectSize) / 2, rectSize, rectSize, matrix, true)

            // 撮像結果を UI に反映する
            fragment.activity?.runOnUiThread(PhotoFrameBitmapUpdate(fragment, scaledBitmap, 14))
        }
    }
}
