package li.yapp.sdk.support

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.R
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.util.YLAPIUtil
import okhttp3.HttpUrl
import okhttp3.Request

object YLFirebase {
    /** The push sender that tokens are registered under. */
    var senderId: String = ""
        private set

    /**
     * Asks for this install's push token and registers it with the API server under the activation
     * code given, else the stored one, and not at all without one.
     */
    @JvmStatic
    fun registerToken(context: Context, activationCode: String?, requestCacheObservable: RequestCacheObservable) {
        senderId = context.getString(R.string.push_sender_id)
        // The work of CompositeTaskCallback's gms task listener, which takes this over once it compiles.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            val token = if (task.isSuccessful) task.result else null
            val code = activationCode.takeUnless { it.isNullOrEmpty() } ?: YLActivationCodeManager.getInstance(context).activationCode
            if (token.isNullOrEmpty() || code.isNullOrEmpty()) return@addOnCompleteListener
            val endpoint = YLAPIUtil.endpoint(context)
            val url = HttpUrl.Builder().scheme(endpoint.scheme).host(endpoint.host).port(endpoint.port)
                .addPathSegment("api").addPathSegment("device").addPathSegment("register")
                .addQueryParameter("token", token).addQueryParameter("fcm_token", token)
                .addQueryParameter("type", "fcm").addQueryParameter("sender_id", senderId).build().toString()
            requestCacheObservable.create(Request.Builder().url(url).get())
                .subscribeOn(Schedulers.io()).subscribe({ it.close() }, {})
        }
    }
}
