package li.yapp.sdk.exception

import android.content.Context

/** An app error whose text, a string resource when given, can be shown to the user. */
class YLException(message: String? = null, private val messageResId: Int = 0) : Exception(message) {
    fun getMessage(context: Context): String? = if (messageResId != 0) context.getString(messageResId) else message
}
