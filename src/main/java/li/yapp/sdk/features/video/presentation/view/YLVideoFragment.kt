/*
 * Shows the video tab: a header with a label, a button and two style buttons, above a RecyclerView
 * of video titles. The view model is created from the tab link's href and holds the list, the
 * chosen video, the style and a load-failure flag as LiveData; onViewCreated binds each of them to
 * the views. Tapping a row calls updateVideo, which records the choice and fetches that video's
 * feed, handing the result or error to VideoRedirectConsumer. Header clicks go to
 * VideoClickListener, with 0 for the style buttons and 1 for the button.
 */
package li.yapp.sdk.features.video.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.callbacks.VideoRedirectConsumer
import app.video.listeners.VideoClickListener
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import li.yapp.sdk.R
import li.yapp.sdk.databinding.ViewVideoHeaderTabBinding
import li.yapp.sdk.features.video.domain.entry.YLVideoData
import li.yapp.sdk.features.video.presentation.viewmodel.YLVideoViewModel

/** The video tab: a header (title or chosen video, list styles) over the videos; a video opens in the player or in YouTube. */
@AndroidEntryPoint
class YLVideoFragment : Hilt_YLVideoFragment() {
    @Inject
    lateinit var viewModelFactory: YLVideoViewModel.Factory

    /**
     * Created lazily on first access in onViewCreated, after YLBaseFragment.onCreate has set
     * tabbarLink.href from the arguments.
     */
    private val viewModel by viewModels<YLVideoViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = viewModelFactory.create(tabbarLink.href) as T
        }
    }
    /**
     * Set only between onCreateView and onDestroyView, so onViewCreated returns early if it is
     * null.
     */
    private var header: ViewVideoHeaderTabBinding? = null
    /**
     * The pending video-feed request, disposed with the view so that its consumers no longer run.
     */
    private var opening: Disposable? = null
    /**
     * Lives as long as the fragment, so it keeps its videos when the view is recreated.
     */
    val adapter = Adapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        val header = ViewVideoHeaderTabBinding.inflate(inflater, root, true).also { header = it }
        // Each button's tag holds its Style; the style observer compares the current Style against
        // these tags to mark the selected button.
        header.contentTabButton1.tag = YLVideoData.Style.LIST
        header.contentTabButton2.tag = YLVideoData.Style.GRID
        header.contentTabButton1.setOnClickListener(VideoClickListener(this, 0))
        header.contentTabButton2.setOnClickListener(VideoClickListener(this, 0))
        header.btn.setOnClickListener(VideoClickListener(this, 1))
        // The fixed id lets onViewCreated find the list again.
        root.addView(RecyclerView(inflater.context).apply { id = R.id.video_list; adapter = this@YLVideoFragment.adapter })
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val header = header ?: return
        val list = view.findViewById<RecyclerView>(R.id.video_list)
        // A chosen video's title takes precedence over the list title, and the button shows only
        // while a video is chosen. Example: with no video chosen and a list titled T, the label
        // shows T and the button is gone.
        fun showHeader() {
            val video = viewModel.video.value
            header.label.text = video?.title ?: viewModel.data.value?.title
            header.btn.visibility = if (video == null) View.GONE else View.VISIBLE
        }
        viewModel.data.observe(viewLifecycleOwner) {
            adapter.videos = it.videos
            adapter.notifyDataSetChanged()
            showHeader()
        }
        viewModel.video.observe(viewLifecycleOwner) { showHeader() }
        viewModel.style.observe(viewLifecycleOwner) { style ->
            list.layoutManager = GridLayoutManager(list.context, style.spanCount)
            header.contentTabButton1.isSelected = style == header.contentTabButton1.tag
            header.contentTabButton2.isSelected = style == header.contentTabButton2.tag
        }
        viewModel.loadFailed.observe(viewLifecycleOwner) { if (it) showReloadDataErrorSnackbar() }
        // Loads only when no data is held yet, so a recreated view reuses the view model's list.
        if (viewModel.data.value == null) reloadData()
    }

    override fun onDestroyView() {
        opening?.dispose()
        // Cleared so the binding is not kept past the view's life.
        header = null
        super.onDestroyView()
    }

    /**
     * Delegates to the view model, whose result reaches the data and loadFailed observers.
     */
    override fun reloadData() = viewModel.load()

    fun selectStyle(style: YLVideoData.Style) {
        viewModel.style.value = style
    }

    /** Chooses a video and opens it (its feed says where), or with null goes back to the list's title. */
    fun updateVideo(video: YLVideoData.Video?) {
        viewModel.video.value = video
        // Choosing null only resets the header; nothing is opened.
        if (video == null) return
        val activity = requireActivity()
        // videoJSON already observes on the main thread, so both consumers run there; the result
        // goes to the one built with 0 and the error to the one built with 1.
        opening = viewModel.videoJSON(video).subscribe({ VideoRedirectConsumer(activity, 0).accept(it) }, { VideoRedirectConsumer(activity, 1).accept(it) })
    }

    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var videos: List<YLVideoData.Video> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            TextView(parent.context).apply { setPadding(48, 36, 48, 36); textSize = 16f }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val video = videos[position]
            (holder.itemView as TextView).text = video.title
            // Each bind sets a new listener that captures the video at that position.
            holder.itemView.setOnClickListener { updateVideo(video) }
        }

        override fun getItemCount() = videos.size
    }
}
