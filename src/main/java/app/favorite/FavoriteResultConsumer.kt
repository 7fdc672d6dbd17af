/*
 * Uses the same routing as FavoriteObserverConsumer, but into a CompletableEmitter, which
 * SyncOnSubscribe uses for the remote delete. Type 0 handles the Retrofit Response and type 1 the
 * error.
 */
package app.favorite

import io.reactivex.CompletableEmitter
import io.reactivex.functions.Consumer
import retrofit2.Response

class FavoriteResultConsumer(
    @JvmField val emitter: CompletableEmitter,
    @JvmField val type: Int
) : Consumer<Any> {

    override fun accept(result: Any) {

        when (type) {
            0 -> {
                (result as Response<*>).let { response ->

                    when {
                        response.isSuccessful -> {
                            "[remoteDataSource][success] response=$response"
                            emitter.onComplete()
                        }
                        else -> {
                            // A code outside 200–299 becomes an Exception with the status message.
                            // For example, a 500 ends the Completable with onError.
                            val error = Exception(response.message())
                            emitter.onError(error)
                        }
                    }
                }
            }
            else -> {
                // Any type other than 0 treats result as the failure Throwable.
                emitter.onError(result as Throwable)
            }
        }
    }
}
