package li.yapp.sdk.support

import android.content.Context
import app.background.tasks.CompositeTaskCallback
import app.rx.handlers.CallbackDispatcher
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import li.yapp.sdk.R
import li.yapp.sdk.rx.request.RequestCacheObservable

object YLFirebase {
    /** The push sender that tokens are registered under. */
    var senderId: String = ""
        private set

    /**
     * Asks for this install's push token and registers it with the API server under the activation
     * code given, else the stored one, and not at all without one; Marketing Cloud is handed it too.
     */
    @JvmStatic
    fun registerToken(context: Context, activationCode: String?, requestCacheObservable: RequestCacheObservable) {
        senderId = context.getString(R.string.push_sender_id)
        (FirebaseMessaging.getInstance().token as Task<Any>).addOnCompleteListener(CompositeTaskCallback(activationCode, context, requestCacheObservable, 0))
            .addOnCompleteListener(CallbackDispatcher(0))
    }
}
