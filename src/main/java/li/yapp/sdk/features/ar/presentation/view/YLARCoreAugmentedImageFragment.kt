/*
 * Runs an ARCore session for images that YLARCoreAugmentedImageViewModel loads from the tab link's
 * url. The view is a black TextView that shows either the names of images whose clips are playing
 * or a hint. While resumed, a main-looper runnable updates the session about every 33 ms and
 * starts or stops one renderer per image index. Renderers are stopped on pause, and they are
 * released along with the session when the view is destroyed.
 */
package li.yapp.sdk.features.ar.presentation.view

import li.yapp.sdk.core.presentation.view.DispatchObserver
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.movieclip.MovieClipRendererAction
import com.google.ar.core.AugmentedImage
import com.google.ar.core.AugmentedImageDatabase
import com.google.ar.core.Config
import com.google.ar.core.Session
import com.google.ar.core.TrackingState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import li.yapp.sdk.R
import li.yapp.sdk.features.ar.presentation.YLMovieClipRenderer
import li.yapp.sdk.features.ar.presentation.viewmodel.YLARCoreAugmentedImageViewModel

/** The AR tab: the camera session looks for the feed's images, and an image in view plays its movie clip over it. */
@AndroidEntryPoint
class YLARCoreAugmentedImageFragment : Hilt_YLARCoreAugmentedImageFragment() {
    /**
     * Set by injection during onAttach, before viewModel is first read in onViewCreated.
     */
    @Inject
    lateinit var viewModelFactory: YLARCoreAugmentedImageViewModel.Factory

    /**
     * Reads tabbarLink.href only when the view model is first created; later lookups return the
     * stored instance.
     */
    private val viewModel by viewModels<YLARCoreAugmentedImageViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = viewModelFactory.create(tabbarLink.href) as T
        }
    }
    /**
     * Created on demand by session(), and closed and cleared in onDestroyView so the next view
     * gets a new one.
     */
    var session: Session? = null
    /** The renderer of each image found so far, by its index in the session's image database. */
    val renderers = HashMap<Int, YLMovieClipRenderer>()
    /**
     * Points at the current view and is cleared on destroy, so showStatus writes nothing after
     * that.
     */
    private var status: TextView? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every 33 ms, roughly 30 frames a second, until onPause removes it.
     */
    private val drawFrame = object : Runnable {
        override fun run() {
            onDrawFrame()
            handler.postDelayed(this, 33)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            setBackgroundColor(Color.BLACK)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            status = this
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.images.observe(viewLifecycleOwner, DispatchObserver(this, 1))
        viewModel.loadFailed.observe(viewLifecycleOwner) { if (it) showReloadDataErrorSnackbar() }
        // Loads only when no images are held yet; a recreated view reuses the images the view
        // model kept.
        if (viewModel.images.value == null) reloadData()
        showStatus()
    }

    override fun reloadData() = viewModel.load()

    /**
     * Returns the existing session, or creates and stores a new one.
     */
    private fun session() = session ?: Session(requireContext()).also { session = it }

    /** Has the session look for the feed's images. */
    fun configureSession() {
        val session = session()
        val database = AugmentedImageDatabase(session)
        // Images are added in list order, so each database index equals the image's index in
        // images, which onDrawFrame relies on. With no images loaded, the database is empty.
        viewModel.images.value?.forEach { database.addImage(it.name, it.bitmap) }
        session.configure(Config(session).setAugmentedImageDatabase(database))
    }

    override fun onResume() {
        super.onResume()
        // Recreates the session here if onDestroyView closed it.
        session().resume()
        handler.post(drawFrame)
    }

    override fun onPause() {
        // Frame updates stop first, so update is not called on a paused session.
        handler.removeCallbacks(drawFrame)
        renderers.forEach(MovieClipRendererAction.STOP)
        session?.pause()
        showStatus()
        super.onPause()
    }

    override fun onDestroyView() {
        // Every player is released and the map is emptied, so a new view starts with no renderers.
        renderers.forEach(MovieClipRendererAction.RELEASE)
        renderers.clear()
        session?.close()
        session = null
        status = null
        super.onDestroyView()
    }

    /** A found image starts its clip, a lost one stops it. */
    private fun onDrawFrame() {
        // Frames are skipped until the images have loaded.
        val images = viewModel.images.value ?: return
        val frame = session?.update() ?: return
        for (image in frame.getUpdatedTrackables(AugmentedImage::class.java)) {
            if (image.trackingState == TrackingState.TRACKING) {
                // An image's first tracked frame creates its renderer, which is kept and reused.
                // For example, database index 2 plays images[2].movieUrl.
                renderers.getOrPut(image.index) { YLMovieClipRenderer(images[image.index].movieUrl) }.start()
            } else {
                // An image that was never tracked has no renderer, so nothing happens.
                renderers[image.index]?.stop()
            }
            // The text is refreshed for each updated image, so it follows every start and stop.
            showStatus()
        }
    }

    private fun showStatus() {
        val images = viewModel.images.value.orEmpty()
        // Joins the playing images' names with ", ": with A and C playing it shows "A, C", and
        // with none playing it shows the hint.
        status?.text = images.filterIndexed { i, _ -> renderers[i]?.player?.isPlaying == true }.joinToString { it.name }.ifEmpty { getString(R.string.ar_hint) }
    }
}
