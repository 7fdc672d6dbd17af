package li.yapp.sdk.config

import android.content.Context
import androidx.annotation.StringRes

/** What a redirect through YLRedirectConfig came to. */
abstract class YLRouterRedirectResult {
    object Success : YLRouterRedirectResult()
    class Error(val errorMessage: Message) : YLRouterRedirectResult()
    /** The url opens no screen of the app: the caller shows it itself. */
    object NotRedirected : YLRouterRedirectResult()

    class Message(@StringRes private val resId: Int) {
        fun get(context: Context): String = context.getString(resId)
    }
}
