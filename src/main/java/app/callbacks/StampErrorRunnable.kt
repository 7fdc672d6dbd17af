/*
 * Runnable that shows the fragment's stamp error dialog for the given HTTP response when run.
 */
package app.callbacks

import li.yapp.sdk.fragment.YLWeldetorFragment
import okhttp3.Response

class StampErrorRunnable(
    private val fragment: YLWeldetorFragment,
    private val response: Response
) : Runnable {

    override fun run() {
        fragment.showStampErrorDialog(response)
    }
}
