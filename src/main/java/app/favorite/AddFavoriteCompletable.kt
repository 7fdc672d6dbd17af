/*
 * Adds an item to favorites as a Completable source, or completes at once when isAddFavorite is
 * false. On subscribe it hands the observer a ConsumerSingleObserver as its disposable, then
 * starts the remote add request on the io scheduler; two FavoriteObserverConsumer instances map
 * the outcome (type 0 for the response, type 1 for the error).
 */
package app.favorite

import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.internal.disposables.EmptyDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository

class AddFavoriteCompletable(
    @JvmField val isAddFavorite: Boolean,
    @JvmField val repository: YLFavoriteRepository,
    @JvmField val itemId: String
) : CompletableSource {

    override fun subscribe(observer: CompletableObserver) {
        if (isAddFavorite) {
            // The observer is handed the request's subscription, so disposing it cancels the
            // request.
            val requestObserver = ConsumerSingleObserver(FavoriteObserverConsumer(observer, 0), FavoriteObserverConsumer(observer, 1))
            observer.onSubscribe(requestObserver)
            repository.remoteDataSource
                .addFavorite(itemId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(requestObserver)
        } else {
            // EmptyDisposable.complete calls onSubscribe before onComplete, so this branch keeps
            // the same call order as the request branch.
            EmptyDisposable.complete(observer)
        }
    }
}
