/*
 * Handles an activity result by reading a destination URL from the returned intent and passing it
 * to YLRouter.redirectToFakeEntry. When that call returns an Error, it shows a long Snackbar over
 * the activity's content view. The mode given at construction decides which extras are read: mode
 * 0 reads "EX_TRANSITION_URL" directly, and any other mode first requires "EX_IS_VALID_BARCODE"
 * and then reads "EX_BARCODE_COMPLETION". Results other than RESULT_OK are ignored in both modes.
 */
package app.ui.callbacks

import android.app.Activity
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.material.snackbar.Snackbar
import android.view.View
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.core.presentation.extension.makeSnackbar

class ActivityResultRouter(
    private val activity: Activity,
    private val mode: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    // A missing intent or extra becomes an empty string, which the next check
                    // treats as no destination, so nothing is redirected.
                    val destinationUrl = result.data?.getStringExtra("EX_TRANSITION_URL") ?: ""
                    if (destinationUrl.isNotEmpty()) {
                        // This result shadows the ActivityResult parameter. Only the Error case
                        // has a visible effect; every other redirect result is left alone.
                        when (val result = YLRouter.redirectToFakeEntry(activity, destinationUrl)) {
                            is YLRouterRedirectResult.Error -> {
                                val view = activity.findViewById<View>(android.R.id.content)
                                // The message is resolved against the activity, so it is shown in
                                // the activity's current language.
                                val snackbar = activity.makeSnackbar(view, result.errorMessage.get(activity), Snackbar.LENGTH_LONG)
                                snackbar.show()
                            }
                            else -> {}
                        }
                    }
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    // Comparing with true makes a null intent count as an invalid barcode, so it
                    // ends in the invalid-code toast.
                    if (result.data?.getBooleanExtra("EX_IS_VALID_BARCODE", false) == true) {
                        val destinationUrl = result.data?.getStringExtra("EX_BARCODE_COMPLETION") ?: ""
                        if (destinationUrl.isNotEmpty()) {
                            when (val result = YLRouter.redirectToFakeEntry(activity, destinationUrl)) {
                                is YLRouterRedirectResult.Error -> {
                                    val view = activity.findViewById<View>(android.R.id.content)
                                    val snackbar = activity.makeSnackbar(view, result.errorMessage.get(activity), Snackbar.LENGTH_LONG)
                                    snackbar.show()
                                }
                                else -> {}
                            }
                        }
                    } else {
                        // Shown only for an OK result whose barcode flag is false or absent; a
                        // valid flag with an empty completion URL shows nothing at all.
                        Toast.makeText(activity, R.string.invalid_code, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }
}
