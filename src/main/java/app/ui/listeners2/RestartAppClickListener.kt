/*
 * Restarts the app through the router on click, then dismisses the activity's snackbar if one
 * exists.
 */
package app.ui.listeners2

import android.view.View
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.view.activity.YLMainActivity

class RestartAppClickListener(val mainActivity: YLMainActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        YLRouter.restartApp(mainActivity)
        mainActivity.snackbar?.dismiss()
    }
}
