/*
 * Click handler that reloads the fragment's data; action index 0 only reloads, while any other
 * index also hides the network warning snackbar.
 */
package app.callbacks

import android.view.View
import li.yapp.sdk.fragment.YLBaseFragment

class FragmentRetryClickListener(
    private val fragment: YLBaseFragment,
    private val actionIndex: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionIndex) {
            0 -> {
                fragment.reloadData()
            }
            else -> {
                fragment.reloadData()
                fragment.hideNetworkWarningSnackbar()
            }
        }
    }
}
