/*
 * Runs a camera2 preview in a square as wide as the screen, lists frame images from
 * YLPhotoFrameViewModel in a horizontal strip, and loads the tapped frame into the overlay view.
 * The camera is opened in onResume once the camera permission is held and closed in onPause, so
 * device, session and reader exist only while the fragment is resumed. Stills go to a one-image
 * JPEG ImageReader whose listener is PhotoFrameImageListener. showCapturedImage routes a bitmap
 * through the view model's captured LiveData, whose observer shows or hides it.
 */
package li.yapp.sdk.features.photoframe.presentation.view

import li.yapp.sdk.core.presentation.view.DispatchObserver
import app.photoframe.listeners.BackKeyListener
import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.media.ImageReader
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.photoframe.listeners.PhotoFrameClickListener
import app.photoframe.listeners.PhotoFrameImageListener
import coil.load
import li.yapp.sdk.R
import li.yapp.sdk.features.photoframe.presentation.viewmodel.YLPhotoFrameViewModel
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.model.gson.YLCommonEntry

/** A square camera preview (mirrored for the front camera) under the chosen frame; the shutter shows the square photo taken. */
class YLPhotoFrameFragment : YLBaseFragment() {
    val viewModel by viewModels<YLPhotoFrameViewModel>()
    val adapter = Adapter()
    /**
     * The camera to open next. closeCamera leaves it set, so a camera picked by switchCamera is
     * reopened after a pause and resume.
     */
    var cameraId: String? = null
    var backCameraId: String? = null
    var imageRotation = 0f
    private var camera: CameraDevice? = null
    private var session: CameraCaptureSession? = null
    private var reader: ImageReader? = null
    /**
     * Camera and session callbacks arrive on the main thread through this handler, so they can set
     * the fields below and touch views without locking.
     */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var preview: TextureView
    private lateinit var captured: ImageView
    private lateinit var frame: ImageView

    /**
     * Binds each frame entry to a 72 dp square thumbnail; a tap loads the same image link into the
     * overlay. An entry without an image link passes null to both loads.
     */
    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val cells: MutableList<YLCommonEntry> = mutableListOf()

        override fun getItemCount() = cells.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val size = (parent.resources.displayMetrics.density * 72).toInt()
            return object : RecyclerView.ViewHolder(ImageView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(size, size) }) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val href = cells[position].findImageLink()?.href
            (holder.itemView as ImageView).load(href)
            holder.itemView.setOnClickListener { frame.load(href) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_photo_frame, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preview = view.findViewById(R.id.photo_frame_preview)
        captured = view.findViewById(R.id.photo_frame_captured)
        frame = view.findViewById(R.id.photo_frame_overlay)
        // Sets the square container's height to the screen width in pixels, for example 1080 px on
        // a 1080 px wide screen.
        val size = resources.displayMetrics.widthPixels
        view.findViewById<View>(R.id.photo_frame_square).layoutParams.height = size
        view.findViewById<RecyclerView>(R.id.photo_frame_list).also {
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = adapter
        }
        val retry = view.findViewById<View>(R.id.photo_frame_retry)
        view.findViewById<View>(R.id.photo_frame_close).setOnClickListener(PhotoFrameClickListener(this, 0))
        retry.setOnClickListener(PhotoFrameClickListener(this, 1))
        view.findViewById<View>(R.id.photo_frame_shutter).setOnClickListener { capture() }
        view.findViewById<View>(R.id.photo_frame_switch).setOnClickListener { switchCamera() }
        // An OnKeyListener receives key events only while its view has focus, so the root is made
        // focusable and focused before BackKeyListener is set.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener(BackKeyListener(this, 0))
        viewModel.frames.observe(viewLifecycleOwner, DispatchObserver(this, 12))
        viewModel.loadFailed.observe(viewLifecycleOwner) { retry.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.captured.observe(viewLifecycleOwner) {
            captured.setImageBitmap(it)
            captured.visibility = if (it == null) View.GONE else View.VISIBLE
        }
        viewModel.finish.observe(viewLifecycleOwner) { if (it) activity?.finish() }
        viewModel.url = tabbarLink.href
        // Frames are fetched only when none are held, so a view recreated over a surviving view
        // model reuses them. After a failed load frames stays null, and the next view creation
        // fetches again.
        if (viewModel.frames.value == null) reloadData()
    }

    override fun reloadData() = viewModel.reloadData()

    override fun onResume() {
        super.onResume()
        // Without the permission it is requested here and the camera stays closed. Only a later
        // onResume with the permission held opens it.
        if (YLPermissionHelper.hasPermissions(requireContext(), CAMERA)) openCamera() else YLPermissionHelper.requestPermissions(this, CAMERA, true)
    }

    override fun onPause() {
        closeCamera()
        super.onPause()
    }

    fun showCapturedImage(bitmap: Bitmap) {
        viewModel.captured.value = bitmap
    }

    @SuppressLint("MissingPermission")
    private fun openCamera() {
        val manager = requireContext().getSystemService(CameraManager::class.java)
        val ids = manager.cameraIdList
        backCameraId = ids.firstOrNull { manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK }
        // A camera already chosen wins, then the back camera, then the first one listed. With no
        // cameras the method returns before creating a reader.
        val id = cameraId ?: backCameraId ?: ids.firstOrNull() ?: return
        cameraId = id
        imageRotation = (manager.getCameraCharacteristics(id).get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0).toFloat()
        preview.scaleX = if (id == backCameraId) 1f else -1f
        // maxImages is 1, so the reader holds one JPEG at a time, and each image must be closed
        // before the next capture can be acquired.
        val imageReader = ImageReader.newInstance(CAPTURE_WIDTH, CAPTURE_HEIGHT, ImageFormat.JPEG, 1)
        imageReader.setOnImageAvailableListener(PhotoFrameImageListener(this), null)
        reader = imageReader
        manager.openCamera(id, object : CameraDevice.StateCallback() {
            override fun onOpened(device: CameraDevice) {
                camera = device
                // Null while the TextureView's surface texture is not yet available. The session
                // then gets only the reader's surface, and no repeating preview starts.
                val previewSurface = preview.surfaceTexture?.let(::Surface)
                device.createCaptureSession(listOfNotNull(previewSurface, imageReader.surface), object : CameraCaptureSession.StateCallback() {
                    override fun onConfigured(captureSession: CameraCaptureSession) {
                        session = captureSession
                        previewSurface ?: return
                        captureSession.setRepeatingRequest(device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply { addTarget(previewSurface) }.build(), null, null)
                    }

                    override fun onConfigureFailed(captureSession: CameraCaptureSession) {}
                }, handler)
            }

            override fun onDisconnected(device: CameraDevice) = device.close()

            override fun onError(device: CameraDevice, error: Int) = device.close()
        }, handler)
    }

    private fun closeCamera() {
        session?.close()
        camera?.close()
        reader?.close()
        session = null
        camera = null
        reader = null
    }

    private fun capture() {
        // Returns without capturing when no camera or reader is open. The still request targets
        // only the reader, so the preview stream keeps running.
        val device = camera ?: return
        val surface = reader?.surface ?: return
        session?.capture(device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE).apply { addTarget(surface) }.build(), null, null)
    }

    private fun switchCamera() {
        val ids = requireContext().getSystemService(CameraManager::class.java).cameraIdList
        // Steps to the next id and wraps round: with ids [0, 1] and cameraId 1, (1 + 1) % 2 = 0. A
        // cameraId not in the list gives indexOf -1 and so the first id.
        cameraId = ids.getOrNull((ids.indexOf(cameraId) + 1) % ids.size) ?: return
        closeCamera()
        openCamera()
    }

    companion object {
        private val CAMERA = arrayOf(Manifest.permission.CAMERA)
        private const val CAPTURE_WIDTH = 1920
        private const val CAPTURE_HEIGHT = 1080
    }
}
