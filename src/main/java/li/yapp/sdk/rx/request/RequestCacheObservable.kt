package li.yapp.sdk.rx.request

import android.content.Context
import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Singleton
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.rx.Gsonizer
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/** Requests of the app to its API server, through the one client of the app. */
@Singleton
class RequestCacheObservable @Inject constructor(@JvmField val client: OkHttpClient) {

    /** Each subscription runs the request once, blocking the subscribing thread. */
    fun create(builder: Request.Builder): Observable<Response> = Observable.create { emitter ->
        // Same work as BoundHandler's ObservableOnSubscribe, which can replace this once it compiles.
        if (!emitter.isDisposed) {
            try {
                val response = client.newCall(builder.build()).execute()
                if (response.isSuccessful) {
                    emitter.onNext(response)
                    emitter.onComplete()
                } else {
                    response.close()
                    emitter.onError(Throwable("Cant connect"))
                }
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    /** GETs url with the activation code (the stored one unless given) and parses the body as clazz. */
    fun <T> request(context: Context, url: String, clazz: Class<T>,
                    code: String? = YLActivationCodeManager.getInstance(context).activationCode): Observable<T> {
        val builder = Request.Builder().url(url)
        if (!code.isNullOrEmpty()) {
            builder.header(YLActivationCodeManager.HEADER_ACTIVATION_CODE, code)
        }
        return create(builder).map(Gsonizer(clazz))
    }
}
