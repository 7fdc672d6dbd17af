/*
 * Maps an upstream result to the next reactive source in one of two chains; the constructor used
 * decides which. The favorite constructor expects an Int deleted-record count and returns a
 * CompletableCreate over SyncOnSubscribe that deletes the item remotely when isForced. The bio
 * constructor expects a YLBioJSON and returns a MaybeCreate over SyncOnSubscribe that emits the
 * feed only when it is new or forced. The returned source is built here but not subscribed.
 */
package app.favorite

import io.reactivex.functions.Function
import io.reactivex.internal.operators.completable.CompletableCreate
import io.reactivex.internal.operators.maybe.MaybeCreate
import java.util.Objects
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository
import li.yapp.sdk.features.freelayout.YLBioRemoteDataSource
import li.yapp.sdk.model.gson.fragmented.YLBioJSON

class SourceMapper : Function<Any, Any> {

    @JvmField
    val source: Any
    @JvmField
    val key: String
    @JvmField
    val isForced: Boolean
    @JvmField
    val type: Int

    constructor(remoteDataSource: YLBioRemoteDataSource, key: String, isForced: Boolean) {
        type = BIO
        source = remoteDataSource
        this.key = key
        this.isForced = isForced
    }

    constructor(isForced: Boolean, repository: YLFavoriteRepository, itemId: String) {
        type = FAVORITE
        this.isForced = isForced
        source = repository
        key = itemId
    }

    /**
     * The cast of from must match the mode; for example, passing a YLBioJSON in FAVORITE mode
     * throws ClassCastException.
     */
    override fun apply(from: Any): Any {

        when (type) {
            FAVORITE -> {
                (from as Int).let { deletedRecordCount ->
                    "[localDataSource][success] deletedRecordCount=$deletedRecordCount"
                    return SyncOnSubscribe(isForced, source as YLFavoriteRepository, key).let { subscribe ->
                        CompletableCreate(subscribe)
                    }
                }
            }
            else -> {
                (from as YLBioJSON).let { content ->
                    Objects.toString(content)
                    return SyncOnSubscribe(source as YLBioRemoteDataSource, isForced, content).let { subscribe ->
                        MaybeCreate(subscribe)
                    }
                }
            }
        }
    }


    companion object {

        /**
         * type is set only by the constructors, so it is always 1 or 0.
         */
        private const val BIO = 1
        private const val FAVORITE = 0
    }
}
