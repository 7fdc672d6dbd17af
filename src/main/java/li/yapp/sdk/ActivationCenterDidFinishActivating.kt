package li.yapp.sdk

import android.content.Intent
import li.yapp.sdk.features.auth.presentation.view.YLAuthActivity
import li.yapp.sdk.features.introduction.presentation.view.YLWelcomeActivity
import li.yapp.sdk.view.activity.YLMainActivity

/**
 * Opens the screen after the splash once the sign-in state is known: the welcome pages on first
 * launch, the sign-in screen when not signed in, else the main screen with the splash intent's url.
 */
class ActivationCenterDidFinishActivating(
    val hasWelcome: Boolean,
    val activity: YLSplashActivity,
    val intent: Intent
) : (Boolean) -> Unit {
    override fun invoke(isSignedIn: Boolean) {
        val next = when {
            hasWelcome -> YLWelcomeActivity::class.java
            !isSignedIn -> YLAuthActivity::class.java
            else -> YLMainActivity::class.java
        }
        activity.startActivity(Intent(activity, next).setData(intent.data))
        activity.finish()
    }
}
