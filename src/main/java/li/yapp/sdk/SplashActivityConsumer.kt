/*
 * Handles the outcomes of the splash screen's bootstrap requests, chosen by kind. Kind 0 takes a
 * loaded tabbar, kind 1 reports an activation error with a no-data toast, and any other kind
 * reports a connection error with a toast. Every kind other than 0 expects t to be a non-null
 * Throwable, as its message is read with !!.
 */
package li.yapp.sdk

import android.widget.Toast

import io.reactivex.functions.Consumer

import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.features.introduction.domain.usecase.WelcomeUseCase
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON

class SplashActivityConsumer(val activity: YLSplashActivity, val kind: Int)
    : Consumer<Any> {
    override fun accept(t: Any?) {
        when (kind) {
            0 -> {
                val result = t as YLTabbarJSON?
                if (result == null) {
                    // A null tabbar clears the stored activation code and closes the splash
                    // screen, so nothing further runs.
                    YLActivationCodeManager.getInstance(activity).clear()
                    activity.finish()
                    return
                }
                val application = activity.application as YLApplication
                // The tabbar is stored on the application before the welcome check and the sign-in
                // check run.
                application.setTabbarJson(result)
                val hasWelcome = WelcomeUseCase().hasWelcome(activity, result.feed.link)
                // The welcome flag and the activity's intent are handed to the callback that
                // receives the sign-in result.
                activity.authenticationManager.isSignedIn(
                    ActivationCenterDidFinishActivating(hasWelcome, activity, activity.intent)
                )
            }
            1 -> {
                val e = t as Throwable?
                "[activationCenter][error] e.message=${e!!.message}".logging()
                Toast.makeText(
                    activity,
                    R.string.no_data_found, Toast.LENGTH_LONG
                ).show()
            }
            else -> {
                val throwable = t as Throwable?
                "[applicationDidBecomeActive][requestBootstrap][error] throwable.message=${throwable!!.message}".logging()
                Toast.makeText(
                    activity,
                    activity.getString(R.string.boot_connection_error_message), Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
