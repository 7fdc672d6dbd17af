/*
 * Hosts the music screen. It starts YLMusicService, keeps a YLMusicViewModel scoped to this
 * fragment and passes each loaded album to DispatchObserver. reloadData fetches the tab's album
 * feed into the view model. The first view creation loads only when the model has no album yet.
 * Child fragments call it to open the full player and to run long-press seeking through the
 * model's session.
 */
package li.yapp.sdk.features.music.presentation.view

import li.yapp.sdk.core.presentation.view.DispatchObserver
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.analytics.YLYappliAnalytics
import li.yapp.sdk.features.music.YLMusicService
import li.yapp.sdk.features.music.data.api.YLMusicJSON
import li.yapp.sdk.features.music.presentation.viewmodel.YLMusicViewModel
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.rx.request.RequestObservable2
import li.yapp.sdk.rx.request.StateCacheResponse

/** The music tab: an album (the tab's feed) played through YLMusicService. */
class YLMusicFragment : YLBaseFragment() {
    var viewModel: YLMusicViewModel? = null
    var childFragment: YLMusicChildFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so every child fragment reaches the same model through its
        // parent.
        viewModel = ViewModelProvider(this).get(YLMusicViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // Runs on every view creation; starting an already running service just delivers another
        // start command.
        context.startService(Intent(context, YLMusicService::class.java))
        val model = viewModel ?: return
        model.musicData.observe(viewLifecycleOwner, DispatchObserver(this, 8))
        // A retained model with an album already loaded is reused without a new request.
        if (model.musicData.value == null) reloadData()
    }

    override fun reloadData() {
        setRequestObservable(RequestObservable2(YLMusicJSON::class.java).apply {
            // The parsed album goes to the view model, and request errors go to the base
            // fragment's handleRequestError.
            bind(tabbarLink.href, Consumer<StateCacheResponse<YLMusicJSON>> { viewModel?.setData(it.json) }, Consumer { handleRequestError(it) })
        })
    }

    /** The full player over the list; Back returns to the list. */
    fun openPlayer() {
        val child = YLMusicChildFragment.newInstance(YLMusicChildFragment.State.Player)
        // Added over the list and put on the back stack, so Back pops it.
        childFragmentManager.beginTransaction().add(R.id.container, child).addToBackStack(null).commit()
        childFragment = child
        // The player opens even before an album has loaded; only the tracking is skipped then.
        val data = viewModel?.musicData?.value ?: return
        sendPlayerScreenTracking(data.albumName, viewModel?.currentCell?.title, data.id)
    }

    fun sendPlayerScreenTracking(albumName: String, title: String?, id: String) {
        // albumName "Live" and title "Intro" give "Live - Intro"; a null title leaves just "Live".
        val name = listOfNotNull(albumName, title).joinToString(" - ")
        YLAnalytics.setScreenName(name, id)
        // When detached, the screen name is already set and only the second tracking call is
        // skipped.
        val context = context?.applicationContext ?: return
        // Sent in lifecycleScope, so it is cancelled if the fragment is destroyed first.
        lifecycleScope.launch { YLYappliAnalytics(context).sendScreenTracking(name, id) }
    }

    /**
     * Starts repeated seeking forward on the shared session; nothing happens without a view model.
     */
    fun onFastForwardLongClickListener() = viewModel?.session?.onFastForward()

    /**
     * Starts repeated seeking backward on the shared session.
     */
    fun onFastBackwardLongClickListener() = viewModel?.session?.onRewind()

    /**
     * Releasing the touch stops whichever seek is running.
     */
    fun onLongClickTouchUp() = viewModel?.session?.onStopSeek()
}
