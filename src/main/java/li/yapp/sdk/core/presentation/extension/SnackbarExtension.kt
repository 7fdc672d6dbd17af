/*
 * Builds snackbars on a view the caller gives; the request-error one stays until dismissed and
 * offers a retry wired to the caller's listener.
 */
package li.yapp.sdk.core.presentation.extension

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar
import li.yapp.sdk.R

/** Which fragment's view hosts a warning snackbar. */
enum class SnackbarWarningTarget {
    CHILD_FRAGMENT,
    PARENT_FRAGMENT
}

/**
 * Neither helper calls show, so the caller must.
 */
fun Activity.makeSnackbar(view: View, text: String, duration: Int = Snackbar.LENGTH_LONG): Snackbar = Snackbar.make(view, text, duration)

fun Activity.makeRequestErrorSnackbar(view: View, listener: View.OnClickListener): Snackbar =
    makeSnackbar(view, getString(R.string.reload_data_error_message), Snackbar.LENGTH_INDEFINITE).setAction(R.string.retry, listener)
