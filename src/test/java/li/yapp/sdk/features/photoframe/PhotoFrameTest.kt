/*
 * Tests the photo frame camera screen and the router's link to it under Robolectric with native
 * graphics. Two fake cameras are registered, back as id "0" and front as id "1", and the shadowed
 * ImageReader hands out an 8x4 two-colour image so the capture path can be checked pixel by pixel.
 * The frame list loads from a stub server; the capture is fed straight into
 * PhotoFrameImageListener and its bitmap read back from the view. The router test needs no server,
 * as only the started intent is checked.
 */
package li.yapp.sdk.features.photoframe

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.BitmapDrawable
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.Image
import android.media.ImageReader
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import app.photoframe.listeners.PhotoFrameImageListener
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.file.Paths
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameActivity
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameFragment
import li.yapp.sdk.util.YLAPIUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowImageReader
import stub.server.StubServer

/**
 * NATIVE graphics makes Bitmap pixels and PNG compression real, and the config installs PngReader
 * for every ImageReader in these tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PhotoFrameTest.PngReader::class])
class PhotoFrameTest {
    /** The reader hands out one 8x4 image: left half red, right half blue. */
    @Implements(ImageReader::class)
    class PngReader : ShadowImageReader() {
        @Implementation
        fun acquireNextImage(): Image = object : Image() {
            val bytes = ByteArrayOutputStream().also {
                // Index i sits in column i % 8: i = 3 is red, i = 4 and i = 12 are blue, giving
                // four red and four blue columns on each of the four rows.
                Bitmap.createBitmap(IntArray(32) { i -> if (i % 8 < 4) Color.RED else Color.BLUE }, 8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
            }.toByteArray()
            // A JPEG image carries one plane holding the whole compressed file, which here is the
            // PNG built above, so strides are 0.
            override fun getFormat() = ImageFormat.JPEG
            override fun getWidth() = 8
            override fun getHeight() = 4
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun getPlanes() = arrayOf<Plane>(object : Plane() {
                override fun getRowStride() = 0
                override fun getPixelStride() = 0
                override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
            })
            override fun close() {}
        }
    }

    @Test
    fun framesAndTheFrontCamerasPhotoAsAMirroredCentredSquareThatBackDismisses() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The list index becomes the camera id: back is "0" and front is "1".
        listOf(CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.LENS_FACING_FRONT).forEachIndexed { i, facing ->
            val chars = ShadowCameraCharacteristics.newCameraCharacteristics().also { shadowOf(it).set(CameraCharacteristics.LENS_FACING, facing) }
            shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("$i", chars)
        }
        val server = StubServer.start(Paths.get("data/example"), 0)
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, server.url())
        try {
            val activity = Robolectric.buildActivity(YLPhotoFrameActivity::class.java, Intent().setData(Uri.parse(server.url() + "/api/tab/photoframe/1"))).setup().get()
            val fragment = activity.supportFragmentManager.fragments.single() as YLPhotoFrameFragment
            val deadline = System.currentTimeMillis() + 10000
            // The frame list loads off the main thread, so the looper is polled for up to 10 s
            // until cells arrive.
            while (fragment.adapter.itemCount == 0 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(listOf("White", "Pink"), fragment.adapter.cells.map { it.title })
            val view = fragment.requireView()
            view.findViewById<View>(R.id.photo_frame_switch).performClick()
            // Switching turns to the front camera while the remembered back camera id stays "0".
            assertEquals("0" to "1", fragment.backCameraId to fragment.cameraId)
            // The reader's shadow is PngReader, so the listener receives the 8x4 image.
            PhotoFrameImageListener(fragment).onImageAvailable(ImageReader.newInstance(8, 4, ImageFormat.JPEG, 1))
            shadowOf(Looper.getMainLooper()).idle()
            val photo = (view.findViewById<ImageView>(R.id.photo_frame_captured).drawable as BitmapDrawable).bitmap
            // Centring a square in 8x4 keeps columns 2 to 5 (red, red, blue, blue); mirroring for
            // the front camera reverses them, so x = 0 is blue and x = 3 is red.
            assertEquals(listOf(4, 4, Color.BLUE, Color.RED), listOf(photo.width, photo.height, photo.getPixel(0, 0), photo.getPixel(3, 0)))
            // The first back press only clears the captured photo; the second finishes the
            // activity.
            view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            assertEquals(null to false, fragment.viewModel.captured.value to activity.isFinishing)
            view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            assertTrue(activity.isFinishing)
        } finally {
            server.stop()
            System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
        }
    }

    @Test
    fun aPhotoframeLinkOpensTheCameraWithItsUrl() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = Fragment().also { activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
        // The photoframe path is routed to the camera activity with the URL passed as intent data.
        assertEquals(YLRouterRedirectResult.Success, YLRouter.redirectToUrl(fragment, "http://localhost:8080/api/tab/photoframe/1"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(YLPhotoFrameActivity::class.java.name, started.component!!.className)
        assertEquals("http://localhost:8080/api/tab/photoframe/1", started.dataString)
    }
}
