package li.yapp.sdk.rx.request

import android.content.Context
import app.rx.handlers.BoundHandler
import io.reactivex.ObservableOnSubscribe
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
    fun create(builder: Request.Builder): Observable<Response> = Observable.create(BoundHandler(builder, this, 0) as ObservableOnSubscribe<Response>)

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
