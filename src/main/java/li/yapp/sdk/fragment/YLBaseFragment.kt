package li.yapp.sdk.fragment

import android.os.Bundle
import app.callbacks.FragmentRetryClickListener
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.model.gson.YLLink

/** Base of the content screens: the link they show, reloading, and the warning snackbars. */
open class YLBaseFragment : Fragment() {
    var tabbarLink = YLLink()

    private var networkWarningSnackbar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabbarLink.href = arguments?.getString(YLRouter.ARGS_URL) ?: ""
    }

    /** Fetches the screen's content again; each screen overrides it. */
    open fun reloadData() {
    }

    fun showNetworkWarningSnackbar(target: SnackbarWarningTarget) {
        val host = if (target == SnackbarWarningTarget.PARENT_FRAGMENT) parentFragment ?: this else this
        val view = host.view ?: return
        val activity = activity ?: return
        networkWarningSnackbar = activity.makeSnackbar(view, getString(R.string.network_warning_message), Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.retry, FragmentRetryClickListener(this, 1))
            .also { it.show() }
    }

    fun hideNetworkWarningSnackbar() {
        networkWarningSnackbar?.dismiss()
        networkWarningSnackbar = null
    }

    fun showReloadDataErrorSnackbar() {
        val view = view ?: return
        val activity = activity ?: return
        activity.makeSnackbar(view, getString(R.string.reload_data_error_message), Snackbar.LENGTH_LONG)
            .setAction(R.string.retry, FragmentRetryClickListener(this, 0))
            .show()
    }
}
