package li.yapp.sdk.core.domain

import android.content.Context
import li.yapp.sdk.application.YLApplication

/** Answers whether the user may open the app's content: signed in, or the app asks for no sign-in. */
class YLAuthenticationManager(private val application: YLApplication) {

    fun isSignedIn(callback: (Boolean) -> Unit) {
        val token = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(KEY_TOKEN, null)
        callback(application.getConfig(CONFIG_LOGIN_REQUIRED) != "1" || !token.isNullOrEmpty())
    }

    companion object {
        const val PREFERENCES_NAME = "authentication"
        const val KEY_TOKEN = "token"
        const val CONFIG_LOGIN_REQUIRED = "login-required"
    }
}
