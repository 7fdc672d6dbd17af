/*
 * Routes one outcome of a favorite request to a CompletableObserver. Type 0 receives the Retrofit
 * Response and type 1 the error, matching the success and error slots of ConsumerSingleObserver.
 */
package app.favorite

import io.reactivex.CompletableObserver
import io.reactivex.functions.Consumer
import retrofit2.Response

class FavoriteObserverConsumer(
    @JvmField val observer: CompletableObserver,
    @JvmField val type: Int
) : Consumer<Any> {

    override fun accept(result: Any) {

        when (type) {
            0 -> {
                (result as Response<*>).let { response ->

                    when {
                        // isSuccessful means a code in 200–299. A 404, for example, becomes an
                        // Exception with the status message and goes to onError.
                        response.isSuccessful -> {
                            "[remoteDataSource][success] response=$response"
                            observer.onComplete()
                        }
                        else -> {
                            val error = Exception(response.message())
                            observer.onError(error)
                        }
                    }
                }
            }
            else -> {
                // Any type other than 0 casts result to Throwable.
                observer.onError(result as Throwable)
            }
        }
    }
}
