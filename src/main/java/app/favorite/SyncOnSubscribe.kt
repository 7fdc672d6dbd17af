/*
 * Performs the work behind the two sources SourceMapper builds. As a CompletableOnSubscribe it
 * deletes a favorite remotely; as a MaybeOnSubscribe it decides whether freshly loaded bio JSON is
 * emitted. Each subscribe overload casts source and payload to the types one constructor stores,
 * so only the overload that matches the constructor works.
 */
package app.favorite

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.MaybeEmitter
import io.reactivex.MaybeOnSubscribe
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository
import li.yapp.sdk.features.freelayout.YLBioRemoteDataSource
import li.yapp.sdk.model.gson.fragmented.YLBioJSON

class SyncOnSubscribe : CompletableOnSubscribe, MaybeOnSubscribe<Any> {

    @JvmField
    val isForced: Boolean
    @JvmField
    val source: Any
    @JvmField
    val payload: Any

    constructor(
        remoteDataSource: YLBioRemoteDataSource,
        isForced: Boolean,
        content: YLBioJSON
    ) {
        source = remoteDataSource
        this.isForced = isForced
        payload = content
    }

    constructor(isForced: Boolean, repository: YLFavoriteRepository, itemId: String) {
        this.isForced = isForced
        source = repository
        payload = itemId
    }

    override fun subscribe(emitter: CompletableEmitter) {
        (source as YLFavoriteRepository).let { repository ->
            val itemId = payload as String

            // When isForced is false, nothing is deleted remotely and the Completable completes at
            // once. When it is true, the outcome of the Retrofit response drives the emitter
            // through FavoriteResultConsumer.
            if (isForced) {
                repository.remoteDataSource
                    .deleteFavorite(itemId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(ConsumerSingleObserver(FavoriteResultConsumer(emitter, 0), FavoriteResultConsumer(emitter, 1)))
            } else {
                emitter.onComplete()
            }
        }
    }

    override fun subscribe(emitter: MaybeEmitter<Any>) {

        (source as YLBioRemoteDataSource).let { remoteDataSource ->
            val content = payload as YLBioJSON

            // cachedJson on the remote data source is state shared across subscriptions. The first
            // content is always cached and emitted, and within this class it is replaced only when
            // it is also emitted.
            val current = remoteDataSource.cachedJson

            if (current == null) {
                remoteDataSource.cachedJson = content
                return emitter.onSuccess(content.feed)
            }

            // emit again only when forced or when the content has changed
            if (isForced || current.signature() != content.signature()) {
                remoteDataSource.cachedJson = content
                return emitter.onSuccess(content.feed)
            }

            // Unchanged, unforced content ends the Maybe empty, so downstream receives no feed.
            return emitter.onComplete()
        }
    }
}
