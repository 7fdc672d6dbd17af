package li.yapp.sdk.fragment

import android.view.View

internal class WeldetorDelayedAction(
    private val target: Any,
    private val kind: Int
) : Runnable {

    /**
     * The kind picks the action. 0, 1 and 2 need target to be a YLWeldetorFragment. Any other
     * value needs a View, which is re-enabled. A target of the wrong type makes the cast throw.
     */
    override fun run() {
        when (kind) {
            0 -> (target as YLWeldetorFragment).dismissWaitDialog()
            1 -> (target as YLWeldetorFragment).updateRefreshState(true)
            2 -> (target as YLWeldetorFragment).updateLatestStamp()
            else -> (target as View).isEnabled = true
        }
    }
}
