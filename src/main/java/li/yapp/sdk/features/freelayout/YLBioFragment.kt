/*
 * Shows a free-layout page as a list backed by YLBioAdapter with a centred progress bar over it,
 * and acts as the YLBioViewModel's callback for errors, loading, analytics and links. The view
 * model's cells and brightness are observed for the view's lifetime; brightness changes the
 * activity window and is reset when the view goes. The companion's openLink tries a YLLink in a
 * fixed order: dialog links, then an activity route, then a fragment route, then an outside
 * ACTION_VIEW.
 */
package li.yapp.sdk.features.freelayout

import li.yapp.sdk.core.presentation.view.DispatchObserver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import app.rx.handlers.BoundHandler
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.features.freelayout.data.YLBioCell
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLBioJSON

/** A free-layout page: its cells, the page's screen brightness, links to pages or to a dialog. */
class YLBioFragment : YLBaseFragment(), YLBioViewModel.Callback {
    /**
     * Set to the adapter made in onCreateView, a new one each time the view is built.
     */
    var adapter: ListAdapter<YLBioCell, *>? = null
    private val viewModel: YLBioViewModel by viewModels()
    private var progressBar: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = YLBioAdapter().also { this@YLBioFragment.adapter = it }
        }
        // The progress bar is visible from the start until hideLoadingDialog hides it.
        progressBar = ProgressBar(inflater.context)
        return FrameLayout(inflater.context).apply {
            addView(list)
            addView(progressBar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is set before observing and loading, so calls that the load triggers have a
        // receiver.
        viewModel.callback = this
        viewModel.cells.observe(viewLifecycleOwner, DispatchObserver(this, 6))
        viewModel.brightness.observe(viewLifecycleOwner) { setBrightness(it) }
        reloadData()
    }

    override fun onDestroyView() {
        // 0 falls outside 1..100, so the window returns to the system brightness when the page's
        // view goes.
        setBrightness(0)
        // Cleared before the view is destroyed, so the view model does not call into a fragment
        // without a view.
        viewModel.callback = null
        super.onDestroyView()
    }

    override fun reloadData() {
        // Loads the tab link's href without forcing.
        viewModel.reloadData(tabbarLink.href, false)
    }

    /** 1 to 100 sets that percentage of full brightness, anything else leaves it to the system. */
    private fun setBrightness(brightness: Int) {
        val window = activity?.window ?: return
        val attributes = window.attributes
        // For example 75 gives 0.75, while 0, negatives and values over 100 give
        // BRIGHTNESS_OVERRIDE_NONE.
        attributes.screenBrightness = if (brightness in 1..100) brightness / 100f else WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        // Assigning the attributes back is what makes the window apply the change.
        window.attributes = attributes
    }

    override fun showErrorSnackbar(message: String) {
        // Without a view there is no anchor for the snackbar, so nothing is shown.
        val view = view ?: return
        activity?.makeSnackbar(view, message, Snackbar.LENGTH_LONG)?.show()
    }

    override fun hideLoadingDialog() {
        progressBar?.visibility = View.GONE
    }

    override fun showNetworkWarning() = showNetworkWarningSnackbar(SnackbarWarningTarget.CHILD_FRAGMENT)

    override fun sendScreen(title: String, id: String) {
        YLAnalytics.setScreenName(title, id)
    }

    override fun openLink(link: YLLink) = openLink(this, link)

    companion object {
        const val REL_DIALOG = "dialog"

        /** A dialog link shows its page in YLFreeLayoutDialog, a page of the app opens its activity or replaces the fragment, any other url opens outside. */
        fun openLink(fragment: Fragment, link: YLLink) {
            val activity = fragment.activity ?: return
            // The dialog page is fetched through the request cache off the main thread and shown
            // on it; on failure, only a YLBaseFragment shows its reload error.
            if (link.rel == REL_DIALOG) {
                (activity.application as YLApplication).requestCacheObservable.request(activity, link.href, YLBioJSON::class.java)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ showDialog(fragment, activity, it) }, { (fragment as? YLBaseFragment)?.showReloadDataErrorSnackbar() })
                return
            }
            // An activity route wins; startActivity returns Unit, which is also this function's
            // result.
            YLRouter.getActivityIntent(activity, link.href)?.let { return activity.startActivity(it) }
            val route = YLRouter.getFragmentClassWithArgument(activity, link.href)
            val target = route?.first?.newInstance()
            // target is null when no fragment route exists, and then the href is opened with
            // ACTION_VIEW.
            if (target == null) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.href)))
                return
            }
            // route is known to be non-null here because target came from it.
            target.arguments = route.second
            // Replaces this fragment in its container, whose id is fragment.id, and adds the
            // change to the back stack so Back returns to this page.
            fragment.parentFragmentManager.beginTransaction().replace(fragment.id, target).addToBackStack(null).commit()
        }

        private fun showDialog(fragment: Fragment?, context: Context, json: YLBioJSON) = BoundHandler(fragment, context, 1).accept(json)
    }
}
