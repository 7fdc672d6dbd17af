package li.yapp.sdk.config

import android.content.Context
import androidx.annotation.StringRes

/** What a redirect through YLRedirectConfig came to. */
abstract class YLRouterRedirectResult {
    object Success : YLRouterRedirectResult()
    class Error(val errorMessage: Message) : YLRouterRedirectResult()

    class Message(@StringRes private val resId: Int) {
        fun get(context: Context): String = context.getString(resId)
    }
}
