package li.yapp.sdk.rx.request

import io.reactivex.functions.Consumer
import li.yapp.sdk.model.gson.YLCommonJSON

/** A request of url's JSON whose result goes to consumer as is (the older form of RequestObservable2). */
fun <T : YLCommonJSON> RequestObservable(url: String, clazz: Class<T>, consumer: Consumer<in T>, errorConsumer: Consumer<in Throwable>) =
    RequestObservable2(clazz).apply { bind(url, Consumer { consumer.accept(it.json) }, errorConsumer) }
