package li.yapp.sdk.rx.request

import android.content.Context
import app.ui.handlers.ViewModelResultConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.model.gson.YLCommonJSON

/**
 * A screen's JSON request: bind sets the url and the consumers, the screen's base fragment runs it
 * (YLBaseFragment.setRequestObservable). Each response says whether it differs from the last one.
 */
class RequestObservable2<T : YLCommonJSON>(private val clazz: Class<T>) {
    var url: String = ""
    var lastJson: YLCommonJSON? = null
    var consumer: Consumer<in StateCacheResponse<T>>? = null
    var errorConsumer: Consumer<in Throwable>? = null

    fun bind(url: String, consumer: Consumer<in StateCacheResponse<T>>, errorConsumer: Consumer<in Throwable>) {
        this.url = url
        this.consumer = consumer
        this.errorConsumer = errorConsumer
    }

    fun request(observable: RequestCacheObservable, context: Context): Disposable =
        observable.request(context, url, clazz)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ViewModelResultConsumer(this, 10), { e -> errorConsumer?.accept(e) })
}
