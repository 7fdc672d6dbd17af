/*
 * Shared base for content fragments. In onCreate it reads the screen's URL from the arguments into
 * tabbarLink. It runs bound requests whose disposables are cleared in onDestroy. It also shows
 * snackbars whose retry action goes to FragmentRetryClickListener. The network warning stays until
 * hideNetworkWarningSnackbar dismisses it, while the reload error snackbar is long and not
 * tracked. reloadData does nothing here.
 */
package li.yapp.sdk.fragment

import android.os.Bundle
import app.callbacks.FragmentRetryClickListener
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import io.reactivex.disposables.CompositeDisposable
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.logging
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.rx.request.RequestObservable2

/** Base of the content screens: the link they show, reloading, and the warning snackbars. */
open class YLBaseFragment : Fragment() {
    var tabbarLink = YLLink()
    /**
     * Returns a new empty Bundle when no arguments are set, so callers never get null.
     */
    val args: Bundle get() = arguments ?: Bundle()

    private var networkWarningSnackbar: Snackbar? = null
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing URL argument leaves href as an empty string.
        tabbarLink.href = arguments?.getString(YLRouter.ARGS_URL) ?: ""
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /** Runs the screen's bound request through the app's client. */
    fun setRequestObservable(requestObservable: RequestObservable2<*>) {
        // Without an activity whose application is a YLApplication, the request is not started.
        val application = activity?.application as? YLApplication ?: return
        disposables.add(requestObservable.request(application.requestCacheObservable, application))
    }

    fun handleRequestError(throwable: Throwable) {
        "[reloadData] throwable.message=${throwable.message}".logging()
        showReloadDataErrorSnackbar()
    }

    /** Fetches the screen's content again; each screen overrides it. */
    open fun reloadData() {
    }

    /** Whether the screen, as a scroll menu page, keeps clear of the navigation bar and of the tab bar. */
    open fun needsScrollMenuNavigationBarMargin() = true

    open fun needsScrollMenuTabBarMargin() = true

    fun showNetworkWarningSnackbar(target: SnackbarWarningTarget) {
        // PARENT_FRAGMENT targets the parent's view when there is a parent, and otherwise this
        // fragment's own view.
        val host = if (target == SnackbarWarningTarget.PARENT_FRAGMENT) parentFragment ?: this else this
        // Returns without showing anything when the host has no view or this fragment has no
        // activity.
        val view = host.view ?: return
        val activity = activity ?: return
        // Indefinite, so it stays until hideNetworkWarningSnackbar. Its retry passes 1 to the
        // listener, while the error snackbar passes 0.
        networkWarningSnackbar = activity.makeSnackbar(view, getString(R.string.network_warning_message), Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.retry, FragmentRetryClickListener(this, 1))
            .also { it.show() }
    }

    fun hideNetworkWarningSnackbar() {
        networkWarningSnackbar?.dismiss()
        // Nulled so that a later hide does nothing.
        networkWarningSnackbar = null
    }

    fun showReloadDataErrorSnackbar() {
        // Returns without showing anything when the view or activity is gone, so a failure after
        // onDestroyView is silent.
        val view = view ?: return
        val activity = activity ?: return
        activity.makeSnackbar(view, getString(R.string.reload_data_error_message), Snackbar.LENGTH_LONG)
            .setAction(R.string.retry, FragmentRetryClickListener(this, 0))
            .show()
    }
}
